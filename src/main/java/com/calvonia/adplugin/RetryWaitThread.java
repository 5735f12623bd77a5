/*
 * Waits in 10-second steps until AdPlugIn reports ready for the given limit or the shared static
 * retry count reaches 5; starting from 0 that is at most 50 seconds.
 */
package com.calvonia.adplugin;

final class RetryWaitThread extends Thread {
    final int retryLimit;

    RetryWaitThread(int limit) {
        this.retryLimit = limit;
    }

    @Override
    public void run() {
        while (!AdPlugIn.isReady(retryLimit) && AdPlugIn.retryCount < 5) {
            AdPlugIn.retryCount++;
            try {
                Thread.sleep(10000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
