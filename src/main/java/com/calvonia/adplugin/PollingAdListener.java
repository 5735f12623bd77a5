/*
 * AdMob listener that reaches AdManager through an InterstitialLoadThread and applies interstitial
 * events the same way FcAdListener does. Load results call notifyFetchSucceeded or
 * notifyFetchFailed. Opening sets loadingDuration to 30000 ms and calls notifyShowAd. Closing
 * records the close time, clears admobInterstitial and calls notifyHideAd.
 */
package com.calvonia.adplugin;

import android.util.Log;

import com.bigpanda.bbball.StringDecoder;
import com.google.android.gms.ads.AdListener;

class PollingAdListener extends AdListener {

    final InterstitialLoadThread thread;

    PollingAdListener(InterstitialLoadThread thread) {
        this.thread = thread;
    }

    @Override
    public void onAdClosed() {
        Log.d(StringDecoder.decode(""), StringDecoder.decode(""));
        // Both fields take the close time; the nonzero loadingTimestamp arms AdTimeoutThread's
        // hide check.
        this.thread.manager.loadingTimestamp = System.currentTimeMillis();
        this.thread.manager.lastInterstitialShownTime = System.currentTimeMillis();
        this.thread.manager.admobInterstitial = null;
        this.thread.manager.notifyHideAd();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        Log.d(StringDecoder.decode(""), StringDecoder.decode(""));
        this.thread.manager.notifyFetchFailed();
    }

    @Override
    public void onAdLeftApplication() {
        Log.d(StringDecoder.decode(""), StringDecoder.decode(""));
    }

    @Override
    public void onAdLoaded() {
        Log.d(StringDecoder.decode(""), StringDecoder.decode(""));
        this.thread.manager.notifyFetchSucceeded();
    }

    @Override
    public void onAdOpened() {
        Log.d(StringDecoder.decode(""), StringDecoder.decode(""));
        this.thread.manager.loadingDuration = 30000L;
        this.thread.manager.notifyShowAd();
    }

}
