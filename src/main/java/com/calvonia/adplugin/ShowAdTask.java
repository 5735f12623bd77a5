/*
 * Shows the rewarded video mapped to a placement key: it sets showingRewarded and shows a loading
 * view first, then marks the placement not ready by storing 0 in the ready map.
 */
package com.calvonia.adplugin;

import android.util.Log;

import com.mopub.mobileads.MoPubRewardedVideos;

import com.bigpanda.bbball.StringDecoder;

class ShowAdTask implements Runnable {
    final AdManager manager;
    final String placementKey;

    ShowAdTask(AdManager manager, String placementKey) {
        this.manager = manager;
        this.placementKey = placementKey;
    }

    @Override
    public void run() {
        try {
            String adUnitId = manager.rewardUnitMap.get(placementKey);
            // An unknown or empty placement only logs an error and leaves the manager's flags and
            // views untouched.
            if (adUnitId == null || adUnitId.isEmpty()) {
                Log.e(StringDecoder.decode(""), StringDecoder.decode("") + placementKey);
                return;
            }
            manager.showingRewarded = true;
            manager.showLoadingView();
            MoPubRewardedVideos.showRewardedVideo(adUnitId);
            if (manager.rewardReadyMap != null) {
                manager.rewardReadyMap.put(placementKey, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
