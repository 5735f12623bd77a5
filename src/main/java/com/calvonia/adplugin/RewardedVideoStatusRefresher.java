/*
 * Rebuilds rewardReadyMap from every entry of rewardUnitMap.
 */
package com.calvonia.adplugin;

import com.mopub.mobileads.MoPubRewardedVideos;

import java.util.Map;

class RewardedVideoStatusRefresher implements Runnable {
    final AdManager manager;

    RewardedVideoStatusRefresher(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        for (Map.Entry<String, String> entry : manager.rewardUnitMap.entrySet()) {
            String unitId = entry.getValue();
            // The map value is the MoPub unit id that is checked, while the readiness flag, 1 or
            // 0, is stored under the map key.
            if (MoPubRewardedVideos.hasRewardedVideo(unitId)) {
                manager.rewardReadyMap.put(entry.getKey(), 1);
            } else {
                manager.rewardReadyMap.put(entry.getKey(), 0);
            }
        }
    }
}
