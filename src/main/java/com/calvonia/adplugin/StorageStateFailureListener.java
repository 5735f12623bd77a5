/*
 * When a storage task fails, logs the exception message (printed as null if absent) and sets
 * AdPlugIn's storage state to 2.
 */
package com.calvonia.adplugin;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;

import com.bigpanda.bbball.StringDecoder;

final class StorageStateFailureListener implements OnFailureListener {
    @Override
    public void onFailure(Exception e) {
        String msg = e.getMessage();
        Log.e(StringDecoder.decode(""), StringDecoder.decode("") + msg);
        AdPlugIn.setStorageState(2);
    }
}
