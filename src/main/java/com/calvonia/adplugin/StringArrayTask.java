package com.calvonia.adplugin;

final class StringArrayTask implements Runnable {

    final String[] args;

    StringArrayTask(String[] args) {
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
