// Stand-in for MoPub's MoPubNative (an ad service): a request fills a native ad unless the unit id is empty;
// the ad is drawn by the first renderer registered. The listener hears loaded or failed on the main looper.
package com.mopub.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class MoPubNative {
	public interface MoPubNativeNetworkListener {
		void onNativeLoad(NativeAd nativeAd);
		void onNativeFail(NativeErrorCode errorCode);
	}

	private final Context context;
	private final String adUnitId;
	private final MoPubNativeNetworkListener listener;
	private final List<MoPubAdRenderer> renderers = new ArrayList<>();

	public MoPubNative(Context context, String adUnitId, MoPubNativeNetworkListener listener) {
		this.context = context;
		this.adUnitId = adUnitId;
		this.listener = listener;
	}

	public void registerAdRenderer(MoPubAdRenderer renderer) {
		renderers.add(renderer);
	}

	public void makeRequest(RequestParameters requestParameters) {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (adUnitId.isEmpty()) listener.onNativeFail(NativeErrorCode.EMPTY_AD_RESPONSE);
			else listener.onNativeLoad(new NativeAd(context, renderers.get(0)));
		});
	}
}
