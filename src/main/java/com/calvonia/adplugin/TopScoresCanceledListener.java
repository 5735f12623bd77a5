/*
 * When the top-scores task is cancelled, logs under the helper's tag and sends zero and an empty
 * string to the helper's callback.
 */
package com.calvonia.adplugin;

import android.util.Log;

import com.bigpanda.bbball.StringDecoder;

class TopScoresCanceledListener implements com.google.android.gms.tasks.OnCanceledListener {
    final GameCenterHelper helper;

    TopScoresCanceledListener(GameCenterHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onCanceled() {
        Log.d(this.helper.logTag, StringDecoder.decode(""));
        this.helper.sendScoresToCallback(0, "");
    }
}
