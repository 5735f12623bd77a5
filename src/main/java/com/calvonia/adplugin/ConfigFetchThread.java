/*
 * Downloads the body found at a given URL on its own thread and publishes the outcome through
 * static AdPlugIn fields. On success the text goes into downloadedContent and the finish time into
 * downloadTime; on any exception downloadFailed is set to true. The run method returns nothing, so
 * callers must start the thread and read those fields afterwards.
 */
package com.calvonia.adplugin;

import static com.bigpanda.bbball.StringDecoder.decode;

import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;

final class ConfigFetchThread extends Thread {
    ConfigFetchThread(String string) {
        super();
        this.url = string;
    }

    public void run() {
        try{
            URL url = new URL(this.url);
            URLConnection urlConnection = url.openConnection();
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] byArray = new byte[1024];
            int value = 0;
            // Reads in 1024-byte chunks until read returns -1 at the end of the stream, writing
            // only the count actually read so that a short final chunk is copied without stale
            // bytes.
            while (-1 != (value = urlConnection.getInputStream().read(byArray))) {
                byteArrayOutputStream.write(byArray, 0, value);
            }
            urlConnection.getInputStream().close();
            // The charset name given to toString comes from decode; a name the platform does not
            // support throws, which lands in the catch below and sets downloadFailed.
            AdPlugIn.downloadedContent = byteArrayOutputStream.toString(decode(""));
            AdPlugIn.downloadTime = new Date();
        } catch(Exception e){
            AdPlugIn.downloadFailed = true;
            e.printStackTrace();
        }

    }

    final String url;
}
