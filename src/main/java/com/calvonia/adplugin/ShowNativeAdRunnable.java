/*
 * When run, calls the AdManager singleton's onDestroyHook, printing and swallowing any exception.
 */
package com.calvonia.adplugin;

final class ShowNativeAdRunnable implements Runnable {
    @Override
    public void run() {
        try {
            AdManager.getInstance().onDestroyHook();
        } catch (Exception err) {
            err.printStackTrace();
        }
    }
}
