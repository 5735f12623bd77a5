/*
 * Background loop that hides the manager's loading view once loadingTimestamp has been set for
 * longer than hideLoadingDelay, and rechecks every loadingDelayLimit milliseconds without end.
 */
package com.calvonia.adplugin;

class AdTimeoutThread extends Thread {

    final AdManager manager;

    AdTimeoutThread(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        super.run();
        while(true) {
            try {
                // Zero means no loading view is pending. Resetting the timestamp before hiding
                // stops the same view from being hidden again on the next pass.
                if(0L < this.manager.loadingTimestamp) {
                    if(System.currentTimeMillis() - this.manager.loadingTimestamp > this.manager.hideLoadingDelay) {
                        this.manager.loadingTimestamp = 0L;
                        this.manager.hideLoadingView();
                    }
                }
                sleep(this.manager.loadingDelayLimit);
            }
            catch(InterruptedException interruptedException) {
                interruptedException.printStackTrace();
            }
        }
    }

}
