/*
 * When a task fails, prints the stack trace, logs an error and resets AdPlugIn's download status
 * to 0.
 */
package com.calvonia.adplugin;

import android.util.Log;

import com.bigpanda.bbball.StringDecoder;
import com.google.android.gms.tasks.OnFailureListener;

final class StackTraceFailureListener implements OnFailureListener {
    @Override
    public void onFailure(Exception e) {
        e.printStackTrace();
        Log.e(StringDecoder.decode(""),StringDecoder.decode(""));
        AdPlugIn.setDownloadStatus(0);
    }
}
