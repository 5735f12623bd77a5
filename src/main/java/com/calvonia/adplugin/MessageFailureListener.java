/*
 * When a task fails, logs the exception message with a prefix and resets AdPlugIn's download
 * status to 0.
 */
package com.calvonia.adplugin;

import android.util.Log;

import com.bigpanda.bbball.StringDecoder;
import com.google.android.gms.tasks.OnFailureListener;

final class MessageFailureListener implements OnFailureListener {
    @Override
    public void onFailure(Exception e) {
        String msg = e.getMessage();
        Log.e(StringDecoder.decode(""),StringDecoder.decode("")+msg);
        AdPlugIn.setDownloadStatus(0);
    }
}
