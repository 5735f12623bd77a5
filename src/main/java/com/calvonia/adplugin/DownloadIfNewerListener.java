/*
 * When a metadata fetch succeeds, reads a timestamp from the file's custom metadata. It passes
 * that timestamp, with the stored key, local path, tag and force flag, to
 * AdPlugIn.downloadStorageFile.
 */
package com.calvonia.adplugin;

import android.util.Log;

import com.bigpanda.bbball.StringDecoder;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.StorageMetadata;

final class DownloadIfNewerListener implements OnSuccessListener<StorageMetadata> {

        final String fileKey;
        final String localPath;
        final String tag;
        final boolean forceDownload;

        DownloadIfNewerListener(String fileKey, String localPath, String tag, boolean forceDownload) {
            this.fileKey = fileKey;
            this.localPath = localPath;
            this.tag = tag;
            this.forceDownload = forceDownload;
        }

        @Override
        public void onSuccess(StorageMetadata metadata) {
            Log.i(StringDecoder.decode(""),
                    StringDecoder.decode(""));

            // parseLong throws NumberFormatException when that metadata entry is absent or is not
            // a decimal number, and the download call is then skipped.
            long timestamp = Long.parseLong(
                    metadata.getCustomMetadata(StringDecoder.decode("")));
            AdPlugIn.downloadStorageFile(fileKey, localPath, timestamp, tag, forceDownload);
        }

    }
