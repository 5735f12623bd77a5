/*
 * Passes interstitial ad lifecycle callbacks to the owning AdManager, logging each one. Closing
 * records the close time, drops the manager's full-screen ad and signals a hide. A load or a
 * failed load reports the fetch result, and opening signals a show. Leaving the application is
 * only logged.
 */
package com.calvonia.adplugin;

import android.util.Log;

import com.bigpanda.bbball.StringDecoder;
import com.google.android.gms.ads.AdListener;

class AdEventListener extends AdListener {
        final AdManager owner;

        AdEventListener(AdManager owner) {
            super();
            this.owner = owner;
        }

        @Override
        public void onAdClosed() {
            Log.d(StringDecoder.decode(""),
                    StringDecoder.decode(""));
            // The close time in epoch milliseconds is stored before the reference is cleared.
            owner.lastInterstitialShownTime = System.currentTimeMillis();
            owner.admobFullScreen = null;
            owner.notifyHideAd();
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            // The errorCode is not read, so every failure reports the same way.
            Log.d(StringDecoder.decode(""),
                    StringDecoder.decode(""));
            owner.notifyFetchFailed();
        }

        @Override
        public void onAdLeftApplication() {
            Log.d(StringDecoder.decode(""),
                    StringDecoder.decode(""));
        }

        @Override
        public void onAdLoaded() {
            Log.d(StringDecoder.decode(""),
                    StringDecoder.decode(""));
            owner.notifyFetchSucceeded();
        }

        @Override
        public void onAdOpened() {
            Log.d(StringDecoder.decode(""),
                    StringDecoder.decode(""));
            owner.notifyShowAd();
        }
    }
