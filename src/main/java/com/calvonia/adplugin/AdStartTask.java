package com.calvonia.adplugin;

final class AdStartTask implements Runnable {

    AdStartTask() { }

    @Override
    public void run() {
        try {
            AdManager adManager = AdManager.getInstance();
            adManager.hideBannerIfExpired();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

}
