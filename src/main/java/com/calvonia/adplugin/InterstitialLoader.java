/*
 * Runnable that starts loading one MoPub interstitial so the load can be posted to a chosen
 * thread; run does not read the manager.
 */
package com.calvonia.adplugin;

import com.mopub.mobileads.MoPubInterstitial;

class InterstitialLoader implements Runnable {
    final AdManager manager;
    final MoPubInterstitial interstitial;

    InterstitialLoader(AdManager manager, MoPubInterstitial interstitial) {
        this.manager = manager;
        this.interstitial = interstitial;
    }

    @Override
    public void run() {
        interstitial.load();
    }
}
