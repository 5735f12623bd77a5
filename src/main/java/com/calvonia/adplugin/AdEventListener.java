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
            owner.lastInterstitialShownTime = System.currentTimeMillis();
            owner.admobFullScreen = null;
            owner.hideAd();
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            Log.d(StringDecoder.decode(""),
                    StringDecoder.decode(""));
            owner.onFetchFailed();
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
            owner.onFetchSucceeded();
        }

        @Override
        public void onAdOpened() {
            Log.d(StringDecoder.decode(""),
                    StringDecoder.decode(""));
            owner.showAd();
        }
    }
