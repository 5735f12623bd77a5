/*
 * Reports a failed Google Play services task to GameCenterHelper: it logs the exception message
 * under the helper's tag, then sends status 0 with an empty payload.
 */
package com.calvonia.adplugin;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;

import com.bigpanda.bbball.StringDecoder;

class FailureResultListener implements OnFailureListener {
    final GameCenterHelper callback;

    FailureResultListener(GameCenterHelper callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(Exception e) {
        Log.d(callback.logTag, StringDecoder.decode("") + e.getMessage());
        callback.sendScoresToCallback(0, "");
    }
}
