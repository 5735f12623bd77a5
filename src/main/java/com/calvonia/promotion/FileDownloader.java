/*
 * Downloads one URL into its cache file on one background thread and reports through a
 * DownloadListener. startSilently queues a DownloadTask. startWithCallback also keeps a weak
 * AppWall callback and queues a RetryDownloadTask, which updates that callback too. Both tasks
 * call downloadFile, compare the declared length with the saved file's size, and then notify the
 * listener.
 */
package com.calvonia.promotion;

import android.app.Activity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.calvonia.appwall.AppWall;

public class FileDownloader
{

    public interface DownloadListener
    {
        void onComplete(String url, String filePath);
        void onError(String url, int errorCode);
    }

    final WeakReference<Activity> activityRef;

    final DownloadListener listener;
    final ExecutorService executor;
    final String url;
    WeakReference<AppWall.AppWallListener> callbackRef;

    public FileDownloader(Activity activity, String url, DownloadListener listener)
    {
        activityRef = new WeakReference<Activity>(activity);
        this.url = url;
        this.listener = listener;
        // Each start method shuts this pool down right after one submit, so a downloader runs a
        // single task.
        executor = Executors.newFixedThreadPool(1);
    }

    /**
     * Streams the response into the cache file for rawUrl and returns the Content-Length header,
     * not the byte count written. That is -1 when no length is sent and 0 when anything throws,
     * including a timeout. The last three parameters are not read here.
     */
    int downloadFile(String rawUrl, boolean copyToCache, String packageName, int version)
    {
        try
        {
            final File file = PromotionFiles.getCacheFile(activityRef.get(), rawUrl);
            final URL javaUrl = new URL(rawUrl);
            final HttpURLConnection connection = (HttpURLConnection) javaUrl.openConnection();
            // Connect and read each time out after 30 seconds.
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setInstanceFollowRedirects(true);
            // Taken from the headers before the body is read, so the tasks can compare it with the
            // file size afterwards.
            final int fileLength = connection.getContentLength();
            final InputStream inputStream = connection.getInputStream();
            final OutputStream outputStream = new FileOutputStream(file);
            PromotionFiles.copyStream(inputStream, outputStream);
            outputStream.close();
            inputStream.close();
            connection.disconnect();
            return fileLength;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return 0;
    }

    public void startWithCallback(AppWall.AppWallListener callback, boolean copyToCache, String packageName, int version)
    {
    	// Set before submitting, because RetryDownloadTask reads it on the worker thread.
    	this.callbackRef = new WeakReference<AppWall.AppWallListener>(callback);
        executor.submit(new RetryDownloadTask(this, copyToCache, packageName, version));
        executor.shutdown();
    }

    void startSilently(boolean copyToCache, String packageName, int version)
    {
        executor.submit(new DownloadTask(this, copyToCache, packageName, version));
        executor.shutdown();
    }

}
