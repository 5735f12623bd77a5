/*
 * Compares a version number from Firebase Storage custom metadata with the one saved locally for
 * the current user, and sets AdPlugIn's storage state to 1 only when the remote value is larger.
 */
package com.calvonia.adplugin;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.StorageMetadata;

import com.bigpanda.bbball.StringDecoder;

final class MetadataListener implements OnSuccessListener {
    @Override
    public void onSuccess(Object o) {
        handleMetadata((StorageMetadata) o);
    }

    public void handleMetadata(StorageMetadata metadata) {
        Log.i(StringDecoder.decode(""), StringDecoder.decode(""));
        SharedPreferences prefs =
                AdPlugIn.context.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
        // The local version defaults to 0 when nothing is saved under the user-specific key, so
        // any positive remote version selects state 1.
        long localVersion = prefs.getLong(AdPlugIn.userId + StringDecoder.decode(""), 0);
        long remoteVersion = Long.parseLong(metadata.getCustomMetadata(StringDecoder.decode("")));
        if (remoteVersion <= localVersion) {
            AdPlugIn.setStorageState(0);
        } else {
            AdPlugIn.setStorageState(1);
        }
    }

    MetadataListener() {
    }
}
