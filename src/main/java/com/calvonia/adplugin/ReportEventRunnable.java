package com.calvonia.adplugin;

final class ReportEventRunnable implements Runnable {
        final String key;
        final String strValue;

        ReportEventRunnable(String key, String strValue) {
            this.key = key;
            this.strValue = strValue;
        }

        public void run() {
            try {
                AdManager.getInstance().reportTgaEvent(key, strValue);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
