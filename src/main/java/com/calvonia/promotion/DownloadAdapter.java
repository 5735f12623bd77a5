/*
 * Relays a file download's outcome to its PromotionManager. Success hands the saved path to
 * onDownloadComplete, which marks the manager ready. Failure reports code 2 to the manager's
 * listener. Either way the manager's downloader reference is cleared afterwards.
 */
package com.calvonia.promotion;

import android.util.Log;

import com.bigpanda.bbball.StringDecoder;
import com.calvonia.promotion.FileDownloader.DownloadListener;

class DownloadAdapter implements DownloadListener
{
    final PromotionManager owner;

    DownloadAdapter(PromotionManager owner)
    {
        this.owner = owner;
    }

    public void onComplete(String url, String filePath)
    {
        Log.d(StringDecoder.decode(""), StringDecoder.decode("") + filePath);
        owner.onDownloadComplete(url, filePath);
        owner.downloader = null;
    }

    public void onError(String url, int errorCode)
    {
        Log.d(StringDecoder.decode(""), StringDecoder.decode(""));
        if (owner.listener != null)
        {
            owner.listener.onFailed(owner, 2);
        }
        owner.downloader = null;
    }
}
