/*
 * Application subclass that prepares each process before the app starts. Below Lollipop, in any
 * process whose name lacks a marker string, it installs MultiDex; first, if the version read from
 * the APK manifest differs from the one saved in shared preferences, it starts LoadResActivity and
 * waits. saveVersion stores the current version, and a saved value that matches ends the wait.
 * onCreate initializes Firebase only on Lollipop or later, and only once a stored counter is at
 * least 2.
 */
package com.calvonia.adplugin;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.bigpanda.bbball.StringDecoder;

import java.util.List;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

public class WfApp extends Application {

    /**
     * True when the process name contains the decoded marker; a name that cannot be found is null,
     * so that process counts as unmarked.
     */
    private boolean isMarkedProcess() {
        String currentProcessName = getCurrentProcessName(this);
        return currentProcessName != null && currentProcessName.contains(StringDecoder.decode(""));
    }

    /**
     * Returns false when the APK gives no version, so a missing attribute never causes a wait.
     * Otherwise it compares against the stored value, which defaults to "": an APK version "7"
     * with nothing stored gives true.
     */
    private boolean isVersionChanged(Context context) {
        boolean result = false;
        String sourceVersion = readSourceVersion(context);
        if (sourceVersion == null || sourceVersion.isEmpty()) {
            return false;
        }
        // MODE_MULTI_PROCESS makes the preferences reload from disk, so a value saved by another
        // process is seen on the next poll.
        String storedVersion = context.getSharedPreferences(StringDecoder.decode(""), Context.MODE_MULTI_PROCESS).getString(StringDecoder.decode(""), "");
        if (!sourceVersion.contentEquals(storedVersion)) {
            result = true;
        }
        return result;
    }

    private String readSourceVersion(Context context) {
        // sourceDir is the installed APK path, which is opened as a jar to read its manifest.
        String sourceDir = context.getApplicationInfo().sourceDir;
        try {
            JarFile jarFile = new JarFile(sourceDir);
            Manifest manifest = jarFile.getManifest();
            // getManifest has already parsed the manifest into an object, so the jar can be closed
            // before its entries are read.
            jarFile.close();
            Map<String, Attributes> entries = manifest.getEntries();
            Attributes attributes = entries.get(StringDecoder.decode(""));
            // A null manifest or a missing section throws, and the catch returns ""; a missing
            // attribute gives null. isVersionChanged treats both as no version.
            return attributes.getValue(StringDecoder.decode(""));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Finds this process's name by matching its pid in the running app process list; it returns
     * null when no entry matches or when any call throws.
     */
    private static String getCurrentProcessName(Context context) {
        try {
            int myPid = android.os.Process.myPid();
            ActivityManager activityManager = (ActivityManager) context.getSystemService(StringDecoder.decode(""));
            List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo processInfo : processes) {
                if (processInfo.pid == myPid) {
                    return processInfo.processName;
                }
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    private void waitForLoadRes(Context context) {
        Intent intent = new Intent();
        // The explicit component targets LoadResActivity in this package; FLAG_ACTIVITY_NEW_TASK
        // is required because the start comes from a non-activity context.
        ComponentName componentName = new ComponentName(getPackageName(), LoadResActivity.class.getName());
        intent.setComponent(componentName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        long startTime = System.currentTimeMillis();
        // The timeout is 20000 ms below HONEYCOMB_MR1 and 10000 ms otherwise; with 200 ms sleeps,
        // that allows about 100 or about 50 checks.
        long timeoutDuration = Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR1 ? 20000L : 10000L;
        // Poll until the stored version matches or the timeout passes
        while (isVersionChanged(context)) {
            try {
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed >= timeoutDuration) {
                    break;
                }
                // This blocks the thread running attachBaseContext until the versions match or the
                // timeout passes; an interrupt is printed and polling goes on.
                Thread.sleep(200L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Log.d(StringDecoder.decode(""), StringDecoder.decode(""));
        // Lollipop and later load every dex file natively, so MultiDex is installed only on older
        // releases, and marked processes skip it.
        if (!isMarkedProcess() && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            if (isVersionChanged(base)) {
                // The wait finishes, by a match or by timeout, before MultiDex.install runs.
                waitForLoadRes(base);
            }
            androidx.multidex.MultiDex.install(this);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        android.content.SharedPreferences prefs = getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
        // A missing counter reads as 0, so Firebase stays uninitialized until the stored value
        // reaches 2.
        long launchCount = prefs.getLong(StringDecoder.decode(""), 0L);
        boolean shouldInitFirebase = launchCount >= 2;
        if (shouldInitFirebase) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // A failure here is printed and ignored, and startup continues without
                    // Firebase.
                    com.google.firebase.FirebaseApp.initializeApp(this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (isMarkedProcess()) {
        }
    }

    /**
     * Writes the APK manifest version using the same preference name and key that isVersionChanged
     * reads, so later checks return false. apply writes in the background, and a failed read
     * stores "".
     */
    public void saveVersion(Context context) {
        context.getSharedPreferences(StringDecoder.decode(""), Context.MODE_MULTI_PROCESS)
                .edit()
                .putString(StringDecoder.decode(""), readSourceVersion(context))
                .apply();
    }
}
