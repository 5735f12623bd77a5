package com.calvonia.adplugin;

final class SessionRunnable implements Runnable {
    @Override
    public void run() {
        try {
            AdManager.getInstance().showNativeAd();
        } catch (Exception err) {
            err.printStackTrace();
        }
    }
}
