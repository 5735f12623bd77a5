/*
 * Passes rewarded unit ids to the AdManager singleton. The array given at construction is used
 * only while AdPlugIn.overrideAdUnits is empty; otherwise that string is split on a decoded
 * separator.
 */
package com.calvonia.adplugin;

import com.bigpanda.bbball.StringDecoder;

final class SetRewardedUnitsRunnable implements Runnable {
    @Override
    public void run() {
        try {
            if (AdPlugIn.overrideAdUnits.isEmpty()) {
                AdManager.getInstance().setRewardedUnits(parts);
            } else {
                String[] parts2 = AdPlugIn.overrideAdUnits.split(StringDecoder.decode(""));
                AdManager.getInstance().setRewardedUnits(parts2);
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    final String[] parts;

    SetRewardedUnitsRunnable(String[] parts) {
        this.parts = parts;
    }
}
