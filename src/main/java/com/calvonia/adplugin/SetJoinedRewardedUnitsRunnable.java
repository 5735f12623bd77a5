/*
 * Splits a joined list of rewarded units on a decoded separator and hands the parts to the
 * AdManager singleton's setRewardedUnits.
 */
package com.calvonia.adplugin;

import com.bigpanda.bbball.StringDecoder;

final class SetJoinedRewardedUnitsRunnable implements Runnable {
    @Override
    public void run() {
        try {
            // A non-empty AdPlugIn.overrideAdUnits takes precedence, and the text given at
            // construction is used only when it is empty.
            if (AdPlugIn.overrideAdUnits.isEmpty()) {
                String[] parts2 = text.split(StringDecoder.decode(""));
                AdManager.getInstance().setRewardedUnits(parts2);
            } else {
                String[] parts2 = AdPlugIn.overrideAdUnits.split(StringDecoder.decode(""));
                AdManager.getInstance().setRewardedUnits(parts2);
            }

        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    final String text;

    SetJoinedRewardedUnitsRunnable(String text) {
        this.text = text;
    }
}
