/*
 * Updates one rewarded-video readiness flag. The key is looked up in rewardUnitMap to get the
 * MoPub unit id, and rewardReadyMap for that key becomes 1 if MoPub has a video for the id, else
 * 0.
 */
package com.calvonia.adplugin;

import android.util.Log;

import com.bigpanda.bbball.StringDecoder;
import com.mopub.mobileads.MoPubRewardedVideos;

class RewardedVideoStatusUpdater implements Runnable {
    final AdManager manager;
    final String adUnitId;

    RewardedVideoStatusUpdater(AdManager manager, String adUnitId) {
        this.manager = manager;
        this.adUnitId = adUnitId;
    }

    @Override
    public void run() {
        String mappedId = manager.rewardUnitMap.get(adUnitId);
        // A missing or empty mapping writes nothing and only logs the key as an error, so any
        // earlier flag stays as it was.
        if (mappedId != null && !mappedId.isEmpty()) {
            if (MoPubRewardedVideos.hasRewardedVideo(mappedId)) {
                manager.rewardReadyMap.put(adUnitId, 1);
            } else {
                manager.rewardReadyMap.put(adUnitId, 0);
            }
        } else {
            Log.e(StringDecoder.decode(""), StringDecoder.decode("") + adUnitId);
        }
    }
}
