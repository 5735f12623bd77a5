package com.calvonia.adplugin;

import com.bigpanda.bbball.StringDecoder;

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
            adManager.reportTgaEventUtc(this.key, this.value, StringDecoder.decode(""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
