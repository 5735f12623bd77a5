// Stand-in for MoPub's MoPubInterstitial (an ad service): load() fills the ad unless its unit id is empty;
// show() plays it: the listener hears loaded (or failed), shown and dismissed on the main looper.
// isCanFetch() and resetPlayStatus() are the fork's: a load may start unless the ad is loading, loaded or
// playing, and resetPlayStatus() ends a play.
package com.mopub.mobileads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.mopub.network.ImpressionsEmitter;

public class MoPubInterstitial {
	public interface InterstitialAdListener {
		void onInterstitialLoaded(MoPubInterstitial interstitial);
		void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);
		void onInterstitialShown(MoPubInterstitial interstitial);
		void onInterstitialClicked(MoPubInterstitial interstitial);
		void onInterstitialDismissed(MoPubInterstitial interstitial);
	}

	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	private final String adUnitId;
	private InterstitialAdListener listener;
	private volatile boolean loading, ready, playing;

	public MoPubInterstitial(Activity activity, String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setInterstitialAdListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	public boolean isCanFetch() {
		return !loading && !ready && !playing;
	}

	public boolean isReady() {
		return ready;
	}

	public void load() {
		if (!isCanFetch()) return;
		loading = true;
		MAIN.post(() -> {
			loading = false;
			if (adUnitId.isEmpty()) {
				listener.onInterstitialFailed(this, MoPubErrorCode.MISSING_AD_UNIT_ID);
				return;
			}
			ready = true;
			listener.onInterstitialLoaded(this);
		});
	}

	public void show() {
		if (!ready) return;
		ready = false;
		playing = true;
		MAIN.post(() -> {
			listener.onInterstitialShown(this);
			ImpressionsEmitter.emit(adUnitId, "interstitial");
		});
		MAIN.post(() -> {
			playing = false;
			listener.onInterstitialDismissed(this);
		});
	}

	public void resetPlayStatus() {
		playing = false;
	}
}
