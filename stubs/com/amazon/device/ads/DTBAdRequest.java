// Stand-in for Amazon APS's DTBAdRequest (an ad service): setSizes sets the slot, loadAd asks for a bid. Once
// the app is registered the bid comes back with keywords naming the slot, else the request fails; the
// callback hears it on the main looper.
package com.amazon.device.ads;

import android.os.Handler;
import android.os.Looper;

public class DTBAdRequest {
	private DTBAdSize size;

	public void setSizes(DTBAdSize size) {
		this.size = size;
	}

	public void loadAd(DTBAdCallback callback) {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (AdRegistration.appKey == null || AdRegistration.appKey.isEmpty()) callback.onFailure(new AdError("app not registered"));
			else callback.onSuccess(new DTBAdResponse("slot=" + size.slotId + "&size=" + size.width + "x" + size.height));
		});
	}
}
