/*
 * Fetches the time once by connecting to a URL and reading the response's Date header into
 * AdPlugIn.serverDate; a device whose locale country matches a set code uses an alternative URL.
 */
package com.calvonia.adplugin;

import android.content.res.Configuration;
import android.util.Log;

import java.net.URL;
import java.net.URLConnection;

import com.bigpanda.bbball.StringDecoder;

final class ServerTimeFetchThread extends Thread {
    @Override
    public void run() {
        try {
            URL url = new URL(StringDecoder.decode(""));
            Configuration cfg = AdPlugIn.context.getResources().getConfiguration();
            String country = cfg.locale.getCountry();
            if (country.contentEquals(StringDecoder.decode(""))) {
                url = new URL(StringDecoder.decode(""));
            }
            URLConnection conn = url.openConnection();
            conn.connect();
            // Date header of the response, stored in seconds
            AdPlugIn.serverDate = conn.getDate();
            // Example: a header of 1700000000123 ms becomes 1700000000; a response without a Date
            // header yields 0.
            AdPlugIn.serverDate = AdPlugIn.serverDate / 1000;
            Log.d(StringDecoder.decode(""), StringDecoder.decode(""));
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
        }
    }
}
