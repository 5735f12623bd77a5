/*
 * Passes the stored values to AdManager.setInterstitialUnitsRoot when run, printing and swallowing
 * any exception.
 */
package com.calvonia.adplugin;

final class LoadInterstitialsRunnable implements Runnable {
    final String[] values;

    LoadInterstitialsRunnable(String[] values) {
        this.values = values;
    }

    @Override
    public void run() {
        try {
            AdManager adManager = AdManager.getInstance();
            adManager.setInterstitialUnitsRoot(this.values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
