/*
 * Runs on the UI thread to request a native ad with the manager's stored parameters, after
 * clearing retryEnabled and recording the current time as lastRetryTime.
 */
package com.calvonia.adplugin;

class LoadAdTask implements Runnable {
    final AdRequestThread thread;

    LoadAdTask(AdRequestThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        thread.manager.retryEnabled = false;
        thread.manager.lastRetryTime = System.currentTimeMillis();
        thread.manager.nativeAd.makeRequest(thread.manager.nativeRequestParameters);
    }
}
