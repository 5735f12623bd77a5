/*
 * Forwards the stored arguments to AdManager.loadBanners when run; any exception is printed and
 * swallowed.
 */
package com.calvonia.adplugin;

final class LoadBannersRunnable implements Runnable {

    final String[] args;

    LoadBannersRunnable(String[] args) {
        this.args = args;
    }

    @Override
    public void run() {
        try {
            AdManager adManager = AdManager.getInstance();
            adManager.loadBanners(args);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
}
