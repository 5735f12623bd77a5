/*
 * Hides the shared AdPlugIn.adView with GONE, so it also frees its layout space.
 */
package com.calvonia.adplugin;

final class HideAdViewRunnable implements Runnable {
        public void run() {
            AdPlugIn.adView.setVisibility(android.view.View.GONE);
        }
    }
