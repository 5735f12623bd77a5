/*
 * AdMob listener that turns interstitial lifecycle events into AdManager state changes and
 * notifications. A successful or failed load maps to notifyFetchSucceeded or notifyFetchFailed.
 * Opening sets loadingDuration to 30000 ms and calls notifyShowAd.
 */
package com.calvonia.adplugin;

import android.util.Log;

import com.bigpanda.bbball.StringDecoder;
import com.google.android.gms.ads.AdListener;

class FcAdListener extends AdListener {

    final AdManager manager;

    FcAdListener(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAdClosed() {
        Log.d(StringDecoder.decode(""), StringDecoder.decode(""));
        // Setting loadingTimestamp arms AdTimeoutThread, which later hides the loading view.
        // Nulling admobInterstitial means a new ad must be in place before the next show.
        this.manager.loadingTimestamp = System.currentTimeMillis();
        this.manager.lastInterstitialShownTime = System.currentTimeMillis();
        this.manager.admobInterstitial = null;
        this.manager.notifyHideAd();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        Log.d(StringDecoder.decode(""), StringDecoder.decode(""));
        this.manager.notifyFetchFailed();
    }

    @Override
    public void onAdLeftApplication() {
        Log.d(StringDecoder.decode(""), StringDecoder.decode(""));
    }

    @Override
    public void onAdLoaded() {
        Log.d(StringDecoder.decode(""), StringDecoder.decode(""));
        this.manager.notifyFetchSucceeded();
    }

    @Override
    public void onAdOpened() {
        Log.d(StringDecoder.decode(""), StringDecoder.decode(""));
        this.manager.loadingDuration = 30000L;
        this.manager.notifyShowAd();
    }

}
