/*
 * Hides the owner's loading layout with GONE, and does nothing while that layout is null.
 */
package com.calvonia.adplugin;

import android.view.View;

class HideLoadingViewRunnable implements Runnable {
        final AdManager owner;

        HideLoadingViewRunnable(AdManager owner) {
            this.owner = owner;
        }

        @Override
        public void run() {
            if (owner.loadingLayout != null) {
                owner.loadingLayout.setVisibility(View.GONE);
            }
        }

    }
