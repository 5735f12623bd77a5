/*
 * Refreshes the cached readiness of one interstitial unit, putting 1 in interstitialReady when its
 * MoPub interstitial is ready and 0 when not; an unregistered id leaves the map untouched.
 */
package com.calvonia.adplugin;

import com.mopub.mobileads.MoPubInterstitial;

class InterstitialStateUpdater implements Runnable {
    final AdManager manager;
    final String adUnitId;

    InterstitialStateUpdater(AdManager manager, String adUnitId) {
        this.manager = manager;
        this.adUnitId = adUnitId;
    }

    @Override
    public void run() {
        MoPubInterstitial interstitial = manager.interstitialsByUnit.get(adUnitId);
        if (interstitial != null) {
            if (interstitial.isReady()) {
                // Assumes interstitialReady already exists, since it is written without a null
                // check.
                manager.interstitialReady.put(adUnitId, 1);
            } else {
                manager.interstitialReady.put(adUnitId, 0);
            }
        }
    }
}
