package com.calvonia.adplugin;

final class AdManagerCallRunnable implements Runnable {
    final String key;
    final String value;

    AdManagerCallRunnable(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public void run() {
        try {
            AdManager adManager = AdManager.getInstance();
            adManager.reportTgaEventWithUtc(this.key, this.value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
