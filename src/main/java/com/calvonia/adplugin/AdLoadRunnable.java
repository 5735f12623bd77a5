/*
 * Carries a native ad request's unit, size and scale so it can be posted to another thread and
 * later passed to the AdManager singleton's loadNativeAd.
 */
package com.calvonia.adplugin;

final class AdLoadRunnable implements Runnable {
    @Override
    public void run() {
        try {
            // Any exception from the load is printed and swallowed, so it never escapes run().
            AdManager.getInstance().loadNativeAd(adUnit, width, height, scale);
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    final String adUnit;
    final int width;
    final int height;
    final float scale;


    AdLoadRunnable(String adUnit, int width, int height, float scale) {
        this.adUnit = adUnit;
        this.width = width;
        this.height = height;
        this.scale = scale;
    }
}
