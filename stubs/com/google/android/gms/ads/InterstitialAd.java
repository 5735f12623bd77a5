// Stand-in for AdMob's InterstitialAd (play-services-ads 19; an ad service). A load fills the ad unless its
// unit id is empty; the listener hears loaded (or failed), opened and closed on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	private String adUnitId = "";
	private AdListener listener;
	private volatile boolean loading, loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		loading = true;
		MAIN.post(() -> {
			loading = false;
			if (adUnitId.isEmpty()) {
				listener.onAdFailedToLoad(1);
				return;
			}
			loaded = true;
			listener.onAdLoaded();
		});
	}

	public boolean isLoaded() {
		return loaded;
	}

	public boolean isLoading() {
		return loading;
	}

	public void show() {
		if (!loaded) return;
		loaded = false;
		MAIN.post(listener::onAdOpened);
		MAIN.post(listener::onAdClosed);
	}
}
