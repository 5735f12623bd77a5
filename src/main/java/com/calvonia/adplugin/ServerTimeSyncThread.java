/*
 * Keeps AdPlugIn.serverTime as a running clock in seconds. When the shared tickCounter is 0 it
 * reads the Date header from one of three URLs in rotation, and on other passes it adds one second
 * per one-second sleep. Each successful fetch also hands date, country and device properties to
 * AdPlugIn.setTGARoiUserPropertiesOnce, and saves firstLaunchTime while it is still 0. A failed
 * fetch adds 10 seconds to a running clock and sleeps 10 seconds.
 */
package com.calvonia.adplugin;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.util.Log;

import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONObject;

import com.bigpanda.bbball.StringDecoder;

final class ServerTimeSyncThread extends Thread {
    @Override
    public void run() {
        String[] urlStrings = {
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
        };
        // Index of the next URL to try; it advances after each connect and after each failure,
        // wrapping to 0 after the third.
        int urlIndex = 0;
        while (true) {
            long sleepTime;
            try {
                // Fetch the time from the network when the tick counter wraps to 0,
                // otherwise advance the clock locally by one second
                if (AdPlugIn.tickCounter == 0) {
                    URL url = new URL(urlStrings[urlIndex]);
                    Configuration cfg = AdPlugIn.context.getResources().getConfiguration();
                    String country = cfg.locale.getCountry();
                    if (country.contentEquals(StringDecoder.decode(""))) {
                        url = new URL(StringDecoder.decode(""));
                    }
                    URLConnection conn = url.openConnection();
                    conn.connect();
                    if (++urlIndex >= urlStrings.length) {
                        urlIndex = 0;
                    }
                    long dateHeader = conn.getDate();
                    // URLConnection.getDate returns 0 when the response carries no Date header.
                    if (0 == dateHeader) {
                        // With no clock yet, the thread retries in 10 seconds without moving
                        // tickCounter, so the next pass fetches again.
                        if (0 == AdPlugIn.serverTime) {
                            if (0 != AdPlugIn.serverTime) {
                                AdPlugIn.serverTime += 10;
                            }
                            sleepTime = 10000L;
                        } else {
                            // With a clock already running, this second is counted locally and
                            // tickCounter leaves 0, so the next fetch waits for the wrap.
                            AdPlugIn.serverTime++;
                            AdPlugIn.tickCounter++;
                            if (AdPlugIn.tickCounter >= 60) {
                                AdPlugIn.tickCounter = 0;
                            }
                            sleepTime = 1000L;
                        }
                    } else {
                        AdPlugIn.serverTime = dateHeader;
                        // Milliseconds to seconds: 1700000000999 becomes 1700000000.
                        AdPlugIn.serverTime = AdPlugIn.serverTime / 1000;
                        // tickCounter goes to 1, and after 59 local one-second passes it wraps
                        // from 60 back to 0, so fetches come about every 60 seconds.
                        AdPlugIn.tickCounter++;
                        long timestamp = conn.getDate();
                        Date netDate = new Date(timestamp);
                        SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder.decode(""));
                        sdf.setTimeZone(TimeZone.getTimeZone(StringDecoder.decode("")));
                        String dateStr = sdf.format(netDate);
                        JSONObject propJson = new JSONObject();
                        propJson.put(StringDecoder.decode(""), dateStr);
                        String countryCode = AdPlugIn.countryCode;
                        // An empty stored country code falls back to the device locale's country.
                        if (countryCode.isEmpty()) {
                            Configuration config = AdPlugIn.context.getResources().getConfiguration();
                            countryCode = config.locale.getCountry();
                        }
                        propJson.put(StringDecoder.decode(""), countryCode);
                        propJson.put(StringDecoder.decode(""),
                                StringDecoder.decode(""));
                        propJson.put(StringDecoder.decode(""), Build.BRAND + " " + Build.MODEL);
                        propJson.put(StringDecoder.decode(""),
                                StringDecoder.decode("") + Build.VERSION.RELEASE
                                + StringDecoder.decode("") + Build.VERSION.SDK_INT
                                + StringDecoder.decode("") + Build.CPU_ABI);
                        AdPlugIn.setTGARoiUserPropertiesOnce(propJson);
                        // firstLaunchTime is set and written to preferences only while it is still
                        // 0 in memory, so the first fetched time is kept.
                        if (0 == AdPlugIn.firstLaunchTime) {
                            AdPlugIn.firstLaunchTime = AdPlugIn.serverTime;
                            SharedPreferences.Editor editor =
                                    AdPlugIn.context.getSharedPreferences(
                                            StringDecoder.decode(""), Context.MODE_PRIVATE).edit();
                            editor.putLong(StringDecoder.decode(""), AdPlugIn.serverTime);
                            editor.apply();
                        }
                        Log.d(StringDecoder.decode(""), StringDecoder.decode(""));
                        sleepTime = 1000L;
                    }
                } else {
                    AdPlugIn.serverTime++;
                    AdPlugIn.tickCounter++;
                    // Wrapping at 60 back to 0 makes the next pass fetch from the network.
                    if (AdPlugIn.tickCounter >= 60) {
                        AdPlugIn.tickCounter = 0;
                    }
                    sleepTime = 1000L;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
                // On any failure, including a bad URL or a failed connect, the retry moves on to
                // the next URL.
                if (++urlIndex >= urlStrings.length) {
                    urlIndex = 0;
                }
                // A running clock is pushed forward 10 seconds to match the 10-second sleep, and
                // an unset clock stays 0; tickCounter is untouched, so a failed connect leaves it
                // at 0 and the next pass fetches again.
                if (0 != AdPlugIn.serverTime) {
                    AdPlugIn.serverTime += 10;
                }
                sleepTime = 10000L;
            }
            try {
                Thread.sleep(sleepTime);
            } catch (InterruptedException e2) {
                e2.printStackTrace();
            }
        }
    }
}
