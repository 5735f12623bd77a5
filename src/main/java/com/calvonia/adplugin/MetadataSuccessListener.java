/*
 * Keeps a file's path, name, local directory and cached flag until its storage metadata arrives,
 * then reads one custom value as a long and passes everything to AdPlugIn.handleCachedFile.
 */
package com.calvonia.adplugin;

import android.util.Log;

import com.bigpanda.bbball.StringDecoder;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.StorageMetadata;

final class MetadataSuccessListener implements OnSuccessListener {

    final String path;
    final String fileName;
    final String localDir;
    final boolean isCached;

    MetadataSuccessListener(String path, String fileName, String localDir, boolean isCached) {
        this.path = path;
        this.fileName = fileName;
        this.localDir = localDir;
        this.isCached = isCached;
    }


    public void handleMetadata(StorageMetadata storageMetadata) {
        Log.i(StringDecoder.decode(""), StringDecoder.decode(""));
        // If this custom value is missing or not numeric, parseLong throws NumberFormatException
        // and handleCachedFile is not called.
        long num = Long.parseLong(storageMetadata.getCustomMetadata(StringDecoder.decode("")));

        AdPlugIn.handleCachedFile(path,fileName,localDir,num, isCached);
    }

    @Override
    public void onSuccess(Object o) {
        // The listener uses the raw type, so the result is cast here, and a result that is not a
        // StorageMetadata throws ClassCastException.
        handleMetadata((StorageMetadata) o);
    }
}
