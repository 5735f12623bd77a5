/*
 * Handles a successful Firebase Storage download by storing the timestamp given at construction in
 * private SharedPreferences, then calling AdPlugIn.onFileDownloaded. The key is AdPlugIn.userId
 * plus a fixed suffix. AdPlugIn.context must already be set when the callback fires.
 */
package com.calvonia.adplugin;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.bigpanda.bbball.StringDecoder;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FileDownloadTask;

final class DownloadSuccessListener implements OnSuccessListener {

    final long timestamp;

    DownloadSuccessListener(long ts) {
        this.timestamp = ts;
    }

    public void saveDownloadedTimestamp(FileDownloadTask.TaskSnapshot taskSnapshot) {
        Log.i(StringDecoder.decode(""), StringDecoder.decode(""));
        Context context = AdPlugIn.context;
        SharedPreferences.Editor editor = context.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE).edit();
        // Clearing first removes every other entry in this preferences file, so only the latest
        // download timestamp remains.
        editor.clear();
        editor.putLong(AdPlugIn.userId + StringDecoder.decode(""), this.timestamp);
        editor.apply();
        AdPlugIn.onFileDownloaded();
    }

    @Override
    public void onSuccess(Object result) {
        FileDownloadTask.TaskSnapshot taskSnapshot = (FileDownloadTask.TaskSnapshot) result;
        this.saveDownloadedTimestamp(taskSnapshot);
    }

}
