/*
 * Sends one key and value event through AdManager's reportTgaEventUtc with a fixed decoded third
 * argument. Any exception is caught and printed, so it never escapes run.
 */
package com.calvonia.adplugin;

import com.bigpanda.bbball.StringDecoder;

final class ReportEventRunnable implements Runnable {
        final String key;
        final String strValue;

        ReportEventRunnable(String key, String strValue) {
            this.key = key;
            this.strValue = strValue;
        }

        public void run() {
            try {
                AdManager.getInstance().reportTgaEventUtc(key, strValue, StringDecoder.decode(""));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
