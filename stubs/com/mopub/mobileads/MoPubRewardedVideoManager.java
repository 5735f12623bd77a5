// Stand-in for the fork's MoPubRewardedVideoManager members (an ad service): whether a unit may start
// loading (not while it is loading, loaded or playing), and ending every play.
package com.mopub.mobileads;

public class MoPubRewardedVideoManager {
	public static boolean isCanFetch(String adUnitId) {
		return !MoPubRewardedVideos.loading.contains(adUnitId) && !MoPubRewardedVideos.loaded.contains(adUnitId)
				&& !MoPubRewardedVideos.playing.contains(adUnitId);
	}

	public static void resetPlayStatus() {
		MoPubRewardedVideos.playing.clear();
	}
}
