package com.calvonia.adplugin;

final class ConfigSetTask implements Runnable {
    final String key;
    final String value;

    ConfigSetTask(String k, String v) {
        key = k;
        value = v;
    }

    @Override
    public void run() {
        try {
            AdManager.getInstance().initAdMob(key, value);
        }  catch (Exception e) {
            e.printStackTrace();
        }
    }
}
