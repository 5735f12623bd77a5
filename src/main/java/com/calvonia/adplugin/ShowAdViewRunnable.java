/*
 * Makes the shared AdPlugIn.adView visible again, undoing HideAdViewRunnable.
 */
package com.calvonia.adplugin;

final class ShowAdViewRunnable implements Runnable {
        public void run() {
            AdPlugIn.adView.setVisibility(android.view.View.VISIBLE);
        }
    }
