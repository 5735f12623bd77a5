// Stand-in for Amazon APS's DTBAdRequest (an ad service): a(n) sets the slot, a(i_2) asks for a bid. Once
// the app is registered the bid comes back with keywords naming the slot, else the request fails; the
// callback hears it on the main looper.
package com.amazon.device.ads;

import android.os.Handler;
import android.os.Looper;

public class l {
	private n size;

	public void a(n size) {
		this.size = size;
	}

	public void a(i_2 callback) {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (g_2.appKey == null || g_2.appKey.isEmpty()) callback.a(new m("app not registered"));
			else callback.a(new f_2("slot=" + size.slotId + "&size=" + size.width + "x" + size.height));
		});
	}
}
