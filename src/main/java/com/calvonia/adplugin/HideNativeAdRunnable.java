/*
 * Runs the AdManager singleton's onStopHook; any exception is printed and goes no further.
 */
package com.calvonia.adplugin;

final class HideNativeAdRunnable implements Runnable {
    @Override
    public void run() {
        try {
            AdManager.getInstance().onStopHook();
        } catch (Exception err) {
            err.printStackTrace();
        }
    }
}
