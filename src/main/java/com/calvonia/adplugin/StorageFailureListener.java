/*
 * Handles a failed storage download. For error code -13010, it starts the download again through
 * AdPlugIn.downloadStorageFile with the same key, path, tag and force flag, but with 0L as the
 * third argument. Any other code only logs the exception message.
 */
package com.calvonia.adplugin;

import android.util.Log;

import com.bigpanda.bbball.StringDecoder;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.firebase.storage.StorageException;

final class StorageFailureListener implements OnFailureListener {
        final String fileKey;
        final String localPath;
        final String tag;
        final boolean forceDownload;

        StorageFailureListener(String fileKey, String localPath, String tag, boolean forceDownload) {
            this.fileKey = fileKey;
            this.localPath = localPath;
            this.tag = tag;
            this.forceDownload = forceDownload;
        }

        @Override
        public void onFailure(Exception e) {
            // The exception is cast to StorageException to read its error code.
            if (((StorageException) e).getErrorCode() == -13010) {
                AdPlugIn.downloadStorageFile(fileKey, localPath, 0L, tag, forceDownload);
            } else {
                String errorMessage = e.getMessage();
                Log.e(StringDecoder.decode(""),
                        StringDecoder.decode("") + errorMessage);
            }
        }
    }
