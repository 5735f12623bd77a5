/*
 * Runnable that asks MoPub to load the rewarded video for one ad unit id, so the request can be
 * posted to a chosen thread; the manager is kept but unused.
 */
package com.calvonia.adplugin;

import com.mopub.mobileads.MoPubRewardedVideos;

class RewardedVideoLoader implements Runnable {
    final AdManager manager;
    final String adUnitId;

    RewardedVideoLoader(AdManager manager, String adUnitId) {
        this.manager = manager;
        this.adUnitId = adUnitId;
    }

    @Override
    public void run() {
        MoPubRewardedVideos.loadRewardedVideo(adUnitId);
    }
}
