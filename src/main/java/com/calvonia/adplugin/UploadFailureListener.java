/*
 * Handles a failed storage upload by printing the stack trace and logging a fixed error line.
 * Nothing is retried, and the StorageUploadThread it receives is only stored.
 */
package com.calvonia.adplugin;

import android.util.Log;

import com.bigpanda.bbball.StringDecoder;
import com.google.android.gms.tasks.OnFailureListener;

class UploadFailureListener implements OnFailureListener {
    final StorageUploadThread helper;

    UploadFailureListener(StorageUploadThread helper) {
        this.helper = helper;
    }

    @Override
    public void onFailure(Exception e) {
        e.printStackTrace();
        Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
    }
}
