/*
 * Asks the AdManager singleton to hide the banner after the stored seconds; any exception, even
 * from getInstance, is printed and dropped.
 */
package com.calvonia.adplugin;

final class HideNativeAdAfterRunnable implements Runnable {

    final int seconds;

    HideNativeAdAfterRunnable(int seconds) {
        this.seconds = seconds;
    }

    @Override
    public void run() {
        try {
            AdManager.getInstance().hideBannerAfter(this.seconds);
        } catch(Exception x) {
            x.printStackTrace();
        }
    }

}
