/*
 * Defers a rewarded ad load to run later. The keys and values arrays go as given to the AdManager
 * singleton's loadRewardedUnits, and any exception is printed and swallowed.
 */
package com.calvonia.adplugin;

final class LoadPairRunnable implements Runnable {
    @Override
    public void run() {
        try {
            AdManager.getInstance().loadRewardedUnits(keys, values);
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    /**
     * The arrays are held by reference, so the load sees any changes the caller makes before
     * run().
     */
    final String[] keys;
    final String[] values;

    LoadPairRunnable(String[] keys, String[] values) {
        this.keys = keys;
        this.values = values;
    }
}
