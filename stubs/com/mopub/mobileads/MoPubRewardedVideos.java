// Stand-in for MoPub's MoPubRewardedVideos (an ad service): a unit loads unless its id is empty; showing a
// loaded unit plays it to the end. The listener hears loaded (or failed), then started, completed with its
// reward and closed, on the main looper.
package com.mopub.mobileads;

import android.os.Handler;
import android.os.Looper;

import com.mopub.common.MoPubReward;
import com.mopub.network.ImpressionsEmitter;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class MoPubRewardedVideos {
	private static final Handler MAIN = new Handler(Looper.getMainLooper());
	private static MoPubRewardedVideoListener listener;
	static final Set<String> loading = ConcurrentHashMap.newKeySet();
	static final Set<String> loaded = ConcurrentHashMap.newKeySet();
	static final Set<String> playing = ConcurrentHashMap.newKeySet();

	public static void setRewardedVideoListener(MoPubRewardedVideoListener l) {
		listener = l;
	}

	public static boolean hasRewardedVideo(String adUnitId) {
		return loaded.contains(adUnitId);
	}

	public static void loadRewardedVideo(String adUnitId) {
		if (!MoPubRewardedVideoManager.isCanFetch(adUnitId)) return;
		loading.add(adUnitId);
		MAIN.post(() -> {
			loading.remove(adUnitId);
			if (adUnitId.isEmpty()) {
				listener.onRewardedVideoLoadFailure(adUnitId, MoPubErrorCode.MISSING_AD_UNIT_ID);
				return;
			}
			loaded.add(adUnitId);
			listener.onRewardedVideoLoadSuccess(adUnitId);
		});
	}

	public static void showRewardedVideo(String adUnitId) {
		if (!loaded.remove(adUnitId)) return;
		playing.add(adUnitId);
		MAIN.post(() -> {
			listener.onRewardedVideoStarted(adUnitId);
			ImpressionsEmitter.emit(adUnitId, "rewarded");
		});
		MAIN.post(() -> listener.onRewardedVideoCompleted(Collections.singleton(adUnitId), new MoPubReward("", 1)));
		MAIN.post(() -> {
			playing.remove(adUnitId);
			listener.onRewardedVideoClosed(adUnitId);
		});
	}
}
