/*
 * Polls on its own thread for as long as it runs. When the network is up and
 * manager.isReadyForLoad is set, each pass posts MoPub loads for the approved interstitials and
 * loads or creates the AdMob interstitial. It then hides a loading view that has outlived
 * loadingDuration and sleeps manager.timeOut milliseconds.
 */
package com.calvonia.adplugin;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.mopub.mobileads.MoPubInterstitial;

import java.util.Map;

/**
 * Every five seconds requests the interstitials that can be loaded and hides the
 * loading view once it has been shown for longer than the allowed duration.
 */
class InterstitialLoadThread extends Thread {

    final AdManager manager;

    InterstitialLoadThread(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        super.run();
        while(true) {
            try {
                while(true) {
                    this.manager.interstitialIndex = 0;
                    if(AdPlugIn.isNetworkConnected() && this.manager.isReadyForLoad) {
                        for(Map.Entry<String, MoPubInterstitial> entry : this.manager.interstitialsByUnit.entrySet()) {
                            if(this.manager.canShowInterstitialFor(entry.getValue())) {
                                this.manager.activity.runOnUiThread(new MoPubLoadTask(this, entry));
                            }
                        }

                        if(this.manager.admobInterstitial != null) {
                            // An existing AdMob ad is requested again only when it is neither
                            // loaded nor loading, so a ready ad is kept and no two requests
                            // overlap.
                            if(!this.manager.admobInterstitial.isLoaded() && !this.manager.admobInterstitial.isLoading()) {
                                this.manager.admobInterstitial.loadAd(new AdRequest.Builder().build());
                            }
                        } else if(this.manager.admobUnitId != null && !this.manager.admobUnitId.isEmpty()) {
                            this.manager.admobInterstitial = new InterstitialAd(this.manager.activity);
                            this.manager.admobInterstitial.setAdUnitId(this.manager.admobUnitId);
                            this.manager.admobInterstitial.setAdListener(new PollingAdListener(this));
                            this.manager.admobInterstitial.loadAd(new AdRequest.Builder().build());
                        }
                    }

                    // A loadingStartTime of 0 or less means no timer is running. For example, a
                    // start of 1000 and a duration of 3000 hide the view on the first pass after
                    // time 4000.
                    if(0L < this.manager.loadingStartTime) {
                        if(System.currentTimeMillis() - this.manager.loadingStartTime > this.manager.loadingDuration) {
                            this.manager.hideLoadingView();
                        }
                    }

                    sleep(this.manager.timeOut);
                }
            }
            catch(InterruptedException interruptedException) {
                interruptedException.printStackTrace();
            }
        }
    }

}
