/*
 * Handles failure of a Google Play services task for GameCenterHelper by logging the exception
 * message under its tag and reporting status 0 with an empty payload.
 */
package com.calvonia.adplugin;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;

import com.bigpanda.bbball.StringDecoder;

class ResultFailureListener implements OnFailureListener {
    final GameCenterHelper callback;

    ResultFailureListener(GameCenterHelper callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(Exception e) {
        Log.d(callback.logTag, StringDecoder.decode("") + e.getMessage());
        callback.sendScoresToCallback(0, "");
    }
}
