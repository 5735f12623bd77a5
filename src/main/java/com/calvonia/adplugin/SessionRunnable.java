package com.calvonia.adplugin;

final class SessionRunnable implements Runnable {
    @Override
    public void run() {
        try {
            AdManager.getInstance().onDestroyHook();
        } catch (Exception err) {
            err.printStackTrace();
        }
    }
}
