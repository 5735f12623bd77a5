/*
 * Background poller that wakes every nativeAdTimeout milliseconds and posts a LoadAdTask to the UI
 * thread when the network, manager readiness, retry timing and the native ad object all allow a
 * load.
 */
package com.calvonia.adplugin;

class AdRequestThread extends Thread {
    final AdManager manager;

    AdRequestThread(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        super.run();
        while (true) {
            try {
                if (AdPlugIn.isNetworkConnected()
                        && manager.isReadyForLoad
                        && manager.isRetryDue()
                        && manager.nativeAd != null) {
                    manager.activity.runOnUiThread(new LoadAdTask(this));
                }
                // Interruption is only printed, so the loop never exits.
                Thread.sleep(manager.nativeAdTimeout);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
