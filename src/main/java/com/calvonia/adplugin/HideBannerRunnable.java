package com.calvonia.adplugin;

import android.view.View;

class HideBannerRunnable implements Runnable {
        final AdManager owner;

        HideBannerRunnable(AdManager owner) {
            this.owner = owner;
        }

        @Override
        public void run() {
            if (owner.loadingLayout != null) {
                owner.loadingLayout.setVisibility(View.GONE);
            }
        }

    }
