/*
 * Shows the MoPub interstitial registered for an ad unit id, or the manager's AdMob interstitial
 * when the MoPub one is not ready. An id with no registered interstitial does nothing. Before
 * either show it displays the loading view and marks the ad as non-rewarded.
 */
package com.calvonia.adplugin;

import com.mopub.mobileads.MoPubInterstitial;

class InterstitialShower implements Runnable {
    final AdManager manager;
    final String adUnitId;

    InterstitialShower(AdManager manager, String adUnitId) {
        this.manager = manager;
        this.adUnitId = adUnitId;
    }

    @Override
    public void run() {
        try {
            MoPubInterstitial interstitial = manager.interstitialsByUnit.get(adUnitId);
            if (interstitial != null) {
                if (interstitial.isReady()) {
                    manager.showLoadingView();
                    // Records which MoPub ad is on screen, for other manager code to read.
                    manager.currentInterstitial = interstitial;
                    manager.showingRewarded = false;
                    interstitial.show();
                    if (manager.interstitialReady != null) {
                        // After showing, the unit's cached ready flag becomes 0, so status readers
                        // do not offer it again until a refresh finds it ready.
                        manager.interstitialReady.put(adUnitId, 0);
                    }
                } else {
                    // The fallback needs only a non-null admobInterstitial; its readiness is not
                    // checked here, and currentInterstitial is left unchanged.
                    if (manager.admobInterstitial != null) {
                        manager.showLoadingView();
                        manager.showingRewarded = false;
                        manager.admobInterstitial.show();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
