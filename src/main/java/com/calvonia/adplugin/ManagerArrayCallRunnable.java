package com.calvonia.adplugin;

final class ManagerArrayCallRunnable implements Runnable {
    final String[] values;

    ManagerArrayCallRunnable(String[] values) {
        this.values = values;
    }

    @Override
    public void run() {
        try {
            AdManager adManager = AdManager.getInstance();
            adManager.setInterstitialUnitsRoot(this.values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
