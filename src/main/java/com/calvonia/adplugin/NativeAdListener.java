/*
 * Receives MoPub native ad results for an AdManager: a load marks the ad visible, resets retry
 * state and replaces the container's contents with the rendered ad view, while a failure hides it
 * and enables a retry.
 */
package com.calvonia.adplugin;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.mopub.nativeads.AdapterHelper;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.ViewBinder;

import com.bigpanda.bbball.StringDecoder;

class NativeAdListener implements MoPubNative.MoPubNativeNetworkListener {
    final AdManager manager;

    NativeAdListener(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onNativeLoad(NativeAd nativeAd) {
        Log.d(StringDecoder.decode(""), StringDecoder.decode(""));
        manager.nativeAdVisible = true;
        manager.retryEnabled = false;
        // Resetting retryIndex to 0 undoes the increments made by earlier failures.
        manager.retryIndex = 0;
        manager.nativeShownTime = System.currentTimeMillis();
        // Old views are removed first so the container holds only the new ad.
        manager.nativeAdContainer.removeAllViews();
        AdapterHelper helper = new AdapterHelper(manager.activity, 0, 3);
        View nativeView = helper.getAdView(null, (ViewGroup) manager.activity.findViewById(android.R.id.content), nativeAd, new ViewBinder.Builder(0).build());
        manager.nativeAdContainer.addView(nativeView);
    }

    @Override
    public void onNativeFail(NativeErrorCode errorCode) {
        Log.d(StringDecoder.decode(""), StringDecoder.decode("") + errorCode.toString());
        manager.nativeAdVisible = false;
        manager.retryEnabled = true;
        // Each consecutive failure raises retryIndex by one until the next successful load.
        manager.retryIndex++;
    }
}
