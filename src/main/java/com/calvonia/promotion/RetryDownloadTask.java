/*
 * Runs a download for FileDownloader.startWithCallback and reports to both the weak AppWall
 * callback and the DownloadListener. It calls downloadFile up to numTries times, stopping at the
 * first positive length, and accepts the file only if its size equals that length. On success the
 * callback gets the path and the done flag before onComplete runs, and the file may be stored as
 * the second cached copy. On failure the callback gets a null path with done set, followed by
 * onError code 1.
 */
package com.calvonia.promotion;

import android.util.Log;

import java.io.File;

import com.bigpanda.bbball.StringDecoder;

class RetryDownloadTask implements Runnable
{
    final FileDownloader owner;
    final boolean copyToCache;
    final int version;
    final String packageName;

    RetryDownloadTask(FileDownloader owner, boolean copyToCache, String packageName, int version)
    {
        this.owner = owner;
        this.copyToCache = copyToCache;
        this.packageName = packageName;
        this.version = version;
    }

    public void run()
    {
        // With one try the loop runs exactly once; a larger value retries, rewriting the same
        // cache file each time.
        int numTries = 1;
        int remoteFileLength = 0;
        while (numTries > 0)
        {
            remoteFileLength = owner.downloadFile(owner.url, this.copyToCache, this.packageName, this.version);
            if(remoteFileLength > 0) {
                break;
            }

            numTries--;
        }

        // If no exception and file length matches, call the onComplete method.
        if (remoteFileLength > 0)
        {
            final File file = PromotionFiles.getCacheFile(owner.activityRef.get(), owner.url);
            final long localFileLength = file.length();
            // Files over 153600 bytes are only logged.
            if (localFileLength > 153600)
            {
                Log.e(StringDecoder.decode(""), StringDecoder.decode("") + localFileLength + StringDecoder.decode(""));
            }
            if (localFileLength == remoteFileLength)
            {
            	// The path is set before the done flag.
            	owner.callbackRef.get().setImagePath(file.getAbsolutePath());
            	owner.callbackRef.get().setDownloadDone(true);
            	owner.listener.onComplete(owner.url, file.getAbsolutePath());
                if (this.copyToCache)
                {
                    // Stored after the listener is told, and into the second cache rather than the
                    // first one that DownloadTask uses.
                    PromotionFiles.storeSecondCacheFile(owner.activityRef, file, this.packageName, this.version);
                }
                return;
            }
            // A size mismatch still sets done, with a null path, so the callback learns the
            // attempt ended without a usable file.
            owner.callbackRef.get().setImagePath(null);
            owner.callbackRef.get().setDownloadDone(true);
            Log.e(StringDecoder.decode(""), StringDecoder.decode("") + remoteFileLength + StringDecoder.decode("") + localFileLength);
        }
        else
        {
            owner.callbackRef.get().setImagePath(null);
            owner.callbackRef.get().setDownloadDone(true);
            Log.e(StringDecoder.decode(""), StringDecoder.decode("") + remoteFileLength);
        }

        owner.listener.onError(owner.url, 1);
    }
}
