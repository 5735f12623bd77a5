/*
 * Calls hideBannerIfExpired on the AdManager singleton, printing and dropping any exception so
 * that none leaves run.
 */
package com.calvonia.adplugin;

final class HideNativeAdIfExpiredRunnable implements Runnable {

    HideNativeAdIfExpiredRunnable() { }

    @Override
    public void run() {
        try {
            AdManager adManager = AdManager.getInstance();
            adManager.hideBannerIfExpired();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

}
