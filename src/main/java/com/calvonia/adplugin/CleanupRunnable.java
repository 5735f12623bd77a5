package com.calvonia.adplugin;

final class CleanupRunnable implements Runnable {
    @Override
    public void run() {
        try {
            AdManager.getInstance().onStopHook();
        } catch (Exception err) {
            err.printStackTrace();
        }
    }
}
