/*
 * Runnable that calls AdPlugIn.launch when run; the FacebookInitTask it stores is never read.
 */
package com.calvonia.adplugin;

class LaunchRunnable implements Runnable {

    final FacebookInitTask host;

    LaunchRunnable(FacebookInitTask task) {
        this.host = task;
    }

    @Override
    public void run() {
        AdPlugIn.launch();
    }

}
