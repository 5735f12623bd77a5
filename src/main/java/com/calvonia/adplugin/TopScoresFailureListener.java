/*
 * When the top-scores task fails, logs its message under the helper's tag and gives the callback
 * zero and an empty string, the same answer as a cancellation.
 */
package com.calvonia.adplugin;

import android.util.Log;

import com.bigpanda.bbball.StringDecoder;

class TopScoresFailureListener implements com.google.android.gms.tasks.OnFailureListener {
    final GameCenterHelper helper;

    TopScoresFailureListener(GameCenterHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onFailure(Exception e) {
        Log.d(this.helper.logTag, StringDecoder.decode("") + e.getMessage());
        this.helper.sendScoresToCallback(0, "");
    }
}
