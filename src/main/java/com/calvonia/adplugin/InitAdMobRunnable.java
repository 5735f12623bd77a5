/*
 * Passes the stored app id and interstitial unit to AdManager.initAdMob when run, printing and
 * swallowing any exception so that none leaves run.
 */
package com.calvonia.adplugin;

final class InitAdMobRunnable implements Runnable {
    final String appId;
    final String interstitialUnit;

    InitAdMobRunnable(String appId, String interstitialUnit) {
        this.appId = appId;
        this.interstitialUnit = interstitialUnit;
    }

    @Override
    public void run() {
        try {
            AdManager.getInstance().initAdMob(appId, interstitialUnit);
        }  catch (Exception e) {
            e.printStackTrace();
        }
    }
}
