/*
 * Reports a cancelled Google Play services task to GameCenterHelper by logging under the helper's
 * tag and sending status 0 with an empty payload.
 */
package com.calvonia.adplugin;

import android.util.Log;

import com.google.android.gms.tasks.OnCanceledListener;

import com.bigpanda.bbball.StringDecoder;

class CanceledNoticeListener implements OnCanceledListener {
    final GameCenterHelper callback;

    CanceledNoticeListener(GameCenterHelper callback) {
        this.callback = callback;
    }

    @Override
    public void onCanceled() {
        Log.d(callback.logTag, StringDecoder.decode(""));
        callback.sendScoresToCallback(0, "");
    }
}
