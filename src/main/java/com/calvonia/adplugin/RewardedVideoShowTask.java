/*
 * Shows the first ready rewarded video, then resets lastRewardedLoadTime and removes that id from
 * the ready list; any exception, such as from an empty list, is only printed.
 */
package com.calvonia.adplugin;

import com.mopub.mobileads.MoPubRewardedVideos;

class RewardedVideoShowTask implements Runnable {
    final AdManager manager;

    RewardedVideoShowTask(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        try {
            manager.showingRewarded = true;
            String adId = manager.readyRewardedIds.get(0);
            MoPubRewardedVideos.showRewardedVideo(adId);
            manager.lastRewardedLoadTime = 0;
            manager.readyRewardedIds.remove(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
