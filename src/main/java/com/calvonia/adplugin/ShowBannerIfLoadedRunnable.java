/*
 * Walks the manager's bannerViews and sets each to VISIBLE. Since it changes Android views, it
 * belongs on the UI thread.
 */
package com.calvonia.adplugin;

import android.view.View;

import com.mopub.mobileads.MoPubView;

// Shows the banner views.
class ShowBannerIfLoadedRunnable implements Runnable {
    final AdManager manager;

    ShowBannerIfLoadedRunnable(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        for (MoPubView view : manager.bannerViews) {
            view.setVisibility(View.VISIBLE);
        }
    }
}
