/*
 * Reports one ad event through the AdManager singleton's reportTgaEventUtc, with the stored ad
 * type, the detail and a decoded third argument.
 */
package com.calvonia.adplugin;

import com.bigpanda.bbball.StringDecoder;

final class ReportAdEventUtcRunnable implements Runnable {
    final String adType;
    final String detail;

    ReportAdEventUtcRunnable(String adType, String detail) {
        this.adType = adType;
        this.detail = detail;
    }

    @Override
    public void run() {
        try {
            AdManager adManager = AdManager.getInstance();
            adManager.reportTgaEventUtc(this.adType, this.detail, StringDecoder.decode(""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
