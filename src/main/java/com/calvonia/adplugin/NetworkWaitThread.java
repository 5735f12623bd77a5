/*
 * Polls once a second until the network is connected and the manager's isReadyForLoad flag is set,
 * then loads the banner once and ends.
 */
package com.calvonia.adplugin;

class NetworkWaitThread extends Thread {

    final AdManager adManager;

    NetworkWaitThread(AdManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public void run() {
        super.run();

        boolean waiting = true;

        while(waiting) {
            try {
                if (AdPlugIn.isNetworkConnected() && adManager.isReadyForLoad) {
                    waiting = false;
                    adManager.loadBanner();
                } else {
                    Thread.sleep(1000);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

}
