package com.calvonia.adplugin;

import com.mopub.mobileads.MoPubInterstitial;

// Shows the first ready interstitial of the list path and takes it off the list.
class ShowInterstitialRunnable implements Runnable {
    final AdManager manager;

    ShowInterstitialRunnable(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        try {
            MoPubInterstitial interstitial = manager.readyInterstitials.get(0);
            manager.currentInterstitial = interstitial;
            interstitial.show();
            manager.lastInterstitialLoadTime = 0;
            manager.readyInterstitials.remove(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
