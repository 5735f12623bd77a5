/*
 * Recomputes interstitialReady for each registered interstitial unit, writing 1 for a ready ad and
 * 0 otherwise.
 */
package com.calvonia.adplugin;

import com.mopub.mobileads.MoPubInterstitial;

import java.util.Map;

class InterstitialStatusRefresher implements Runnable {
    final AdManager manager;

    InterstitialStatusRefresher(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // Only keys in interstitialsByUnit are written, so flags for units that are no longer
        // registered keep their old values.
        for (Map.Entry<String, MoPubInterstitial> entry : manager.interstitialsByUnit.entrySet()) {
            MoPubInterstitial interstitial = entry.getValue();
            if (interstitial.isReady()) {
                manager.interstitialReady.put(entry.getKey(), 1);
            } else {
                manager.interstitialReady.put(entry.getKey(), 0);
            }
        }
    }
}
