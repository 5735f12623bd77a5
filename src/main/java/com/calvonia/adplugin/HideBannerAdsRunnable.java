/*
 * Sets each view in manager.bannerViews to GONE, so it takes no layout space but stays attached;
 * an empty list does nothing.
 */
package com.calvonia.adplugin;

import android.view.View;

import com.mopub.mobileads.MoPubView;

// Hides the banner views.
class HideBannerAdsRunnable implements Runnable {
    final AdManager manager;

    HideBannerAdsRunnable(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        for (MoPubView view : manager.bannerViews) {
            view.setVisibility(View.GONE);
        }
    }
}
