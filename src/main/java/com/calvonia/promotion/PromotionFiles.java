/*
 * Manages promotion files on the device: it decodes bitmaps at a reduced sample size, maps URLs to
 * files in the cache directory, copies source files into private app storage under names that
 * encode a key and version, and rebuilds two in-memory indexes of those files by scanning the
 * files directory. The two static maps are shared state: the store methods add entries after a
 * successful copy, and the load methods clear and refill them from disk. It also starts an
 * activity for an intent built from decoded strings, preferring handlers from two decoded package
 * names.
 */
package com.calvonia.promotion;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import com.bigpanda.bbball.StringDecoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PromotionFiles {

    /**
     * Index of first-kind files keyed by their key; a later put with the same key replaces the
     * earlier entry, so only one version per key is kept.
     */
    public static Map<String, CachedFile> firstCache = new HashMap<String, CachedFile>();
    /**
     * Index of second-kind files, filled the same way as firstCache but from files carrying
     * SECOND_CACHE_PREFIX.
     */
    public static Map<String, CachedFile> secondCache = new HashMap<String, CachedFile>();
    
    /**
     * Turns the raw ratio into a sample size: ratios up to 8 round up to a power of two, and
     * larger ones round up to a multiple of 8. For example, a ratio of 3 becomes 4 and a ratio of
     * 12 becomes (12 + 7) / 8 * 8 = 16.
     */
    private static int calculateSampleSize(BitmapFactory.Options option, int minSideLength, int maxNumOfPixels) {
        int result = computeRatio(option, minSideLength, maxNumOfPixels);
        if (result <= 8) {
            int resultTmp = 1;
            // Doubles from 1 until it reaches the ratio, so a ratio of 1 or less stays 1 and a
            // ratio of 5 becomes 8.
            while (resultTmp < result) {
                resultTmp = resultTmp << 1;
            }
            return resultTmp;
        }
        return ((result + 7) / 8) * 8;
    }

    /**
     * Returns null if decoding fails, because every exception is caught and logged instead of
     * thrown.
     */
    public static Bitmap loadBitmap(String pathName) {
        Bitmap bitmap = null;
        FileInputStream fis = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inDither = false;
            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inTempStorage = new byte[256 * 1024];
            // The first decode only fills outWidth and outHeight, which computeRatio needs before
            // the real decode.
            options.inJustDecodeBounds = true;
            // decode only the image bounds
            BitmapFactory.decodeFile(pathName, options);
            // Passing -1 for the side length means only the pixel cap applies. For a 2048 x 1536
            // image, sqrt(2048 * 1536 / 262144) = sqrt(12), about 3.46, which rounds up to 4, so
            // the bitmap decodes at 512 x 384.
            options.inSampleSize = calculateSampleSize(options, -1, 256 * 1024);
            // Must be reset, or the second decode would also return no pixels.
            options.inJustDecodeBounds = false;

            File file = new File(pathName);
            fis = new FileInputStream(file);
            bitmap = BitmapFactory.decodeFileDescriptor(fis.getFD(), null, options);
        } catch (Exception ex) {
            logException(ex);
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * The file name is the decimal hashCode of the URL, so URLs with equal hash codes share one
     * file, and a negative hash gives a name starting with a minus sign.
     */
    public static File getCacheFile(Context context, String url) {
        File root = context.getCacheDir();
        if(!root.exists())
        {
            root.mkdirs();
        }
        return new File(root, String.valueOf(url.hashCode()));
    }

    /**
     * Queries activities that can handle the intent and picks the first one whose package matches
     * either decoded name, or else the first one found. If none resolve, nothing is started.
     */
    public static void launchStore(Activity parent) {
        try {
            Intent marketIntent = new Intent();
            marketIntent.setAction(StringDecoder.decode(""));
            marketIntent.setData(Uri.parse(StringDecoder.decode("")));
            PackageManager packageManager = parent.getApplicationContext().getPackageManager();
            Intent supportedIntent = new Intent();
            supportedIntent.setAction(StringDecoder.decode(""));
            supportedIntent.addCategory(StringDecoder.decode(""));
            
            List<ResolveInfo> list = packageManager.queryIntentActivities(marketIntent, PackageManager.GET_RESOLVED_FILTER);
            if (list.size() > 0) {
                ResolveInfo result = null;
                final String[] supportedStore = {StringDecoder.decode(""), StringDecoder.decode("")};
                for (int i = 0; i < list.size(); i++) {
                    String packageName = list.get(i).activityInfo.applicationInfo.packageName;
                    if (packageName.equals(supportedStore[0]) || packageName.equals(supportedStore[1])) {
                        result = list.get(i);
                        break;
                    }
                }

                if (null == result) {
                    result = list.get(0);
                }
                // Pins the intent to the chosen activity, so the system does not show a chooser.
                marketIntent.setClassName(result.activityInfo.applicationInfo.packageName, result.activityInfo.name);
                parent.startActivity(marketIntent);
            }
        } catch (ActivityNotFoundException ex) {
            Intent marketIntent = new Intent();
            marketIntent.setAction(StringDecoder.decode(""));
            marketIntent.setData(Uri.parse(StringDecoder.decode("")));
            marketIntent.setComponent(new ComponentName(StringDecoder.decode(
                    ""), StringDecoder.decode("")));
            parent.startActivity(marketIntent);
        }
    }

    /**
     * Works the same way as launchStore, but appends app to the decoded data string before parsing
     * it as a Uri.
     */
    public static void launchStoreUri(Activity parent, String app) {
        try {
            Intent marketIntent = new Intent();
            marketIntent.setAction(StringDecoder.decode(""));
            marketIntent.setData(Uri.parse(StringDecoder.decode("") + app));
            PackageManager packageManager = parent.getApplicationContext().getPackageManager();
            Intent supportedIntent = new Intent();
            supportedIntent.setAction(StringDecoder.decode(""));
            supportedIntent.addCategory(StringDecoder.decode(""));
            
            List<ResolveInfo> list = packageManager.queryIntentActivities(marketIntent, PackageManager.GET_RESOLVED_FILTER);
            if (list.size() > 0) {
                ResolveInfo result = null;
                final String[] supportedStore = {StringDecoder.decode(""), StringDecoder.decode("")};
                for (int i = 0; i < list.size(); i++) {
                    String packageName = list.get(i).activityInfo.applicationInfo.packageName;
                    if (packageName.equals(supportedStore[0]) || packageName.equals(supportedStore[1])) {
                        result = list.get(i);
                        break;
                    }
                }

                if (null == result) {
                    result = list.get(0);
                }
                marketIntent.setClassName(result.activityInfo.applicationInfo.packageName, result.activityInfo.name);
                parent.startActivity(marketIntent);
            }
        } catch (ActivityNotFoundException ex) {
            Intent marketIntent = new Intent();
            marketIntent.setAction(StringDecoder.decode(""));
            marketIntent.setData(Uri.parse(StringDecoder.decode("") + app));
            marketIntent.setComponent(new ComponentName(StringDecoder.decode(
                    ""), StringDecoder.decode("")));
            parent.startActivity(marketIntent);
        }
    }
    
    /**
     * Clearing first drops entries whose files no longer exist, then scanning the files directory
     * refills the map.
     */
    public static void loadFirstCache(Context context) {
        firstCache.clear();
        scanDirectory(context.getFilesDir().getAbsolutePath(), PromotionFiles.firstCache);
    }
    
    /**
     * Writes the full stack trace into a string, so the whole trace goes into one error log entry.
     */
    private static void logException(Exception exception) {
        StringWriter stringWriter = new StringWriter();
        exception.printStackTrace(new PrintWriter(stringWriter));
        Log.e(StringDecoder.decode(""), stringWriter.toString());
    }

    /**
     * Walks rootPath recursively and indexes every file whose name has the form header, separator,
     * key, separator, version, four trailing characters. Only files whose header matches the
     * prefix for the map passed in are added. Because the maps are matched by identity, any map
     * other than firstCache or secondCache gets no entries.
     */
    public static void scanDirectory(String rootPath, Map<String, CachedFile> cacheTarget) {
        if ((new File(rootPath)).exists()) {
            File[] subFiles = new File(rootPath).listFiles();
            if (0 == subFiles.length) {
                Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
            } else {
                for (File subFile : subFiles) {
                    if (subFile.isDirectory()) {
                        Log.e(StringDecoder.decode(""), StringDecoder.decode("") + subFile.getAbsolutePath() + StringDecoder.decode("") + subFile.getName());
                        scanDirectory(subFile.getAbsolutePath(), cacheTarget);
                    } else {
                        Log.e(StringDecoder.decode(""), StringDecoder.decode("") + subFile.getAbsolutePath() + StringDecoder.decode("") + subFile.getName());
                        String subFileName = subFile.getName();
                        int indexOfSeparator = subFileName.indexOf(PromotionStrings.SEPARATOR);
                        if (-1 == indexOfSeparator) {
                            // Names without a separator are not promotion files and are skipped.
                            continue;
                        }
                        String subFileNameHeader = subFileName.substring(0, indexOfSeparator);

                        if (cacheTarget == firstCache && subFileNameHeader.equals(PromotionStrings.FIRST_CACHE_PREFIX)) {
                            // Skips two characters past the start of the first separator to reach
                            // the key, then looks for the second separator.
                            String token = subFileName.substring(indexOfSeparator + 2, subFileName.length());
                            int indexOfSecondSeparator = token.indexOf(PromotionStrings.SEPARATOR);
                            if (-1 == indexOfSecondSeparator) {
                                continue;
                            }
                            String key = token.substring(0, indexOfSecondSeparator);
                            // Drops the last four characters of the name, which are the suffix the
                            // store methods append after the version.
                            String version = token.substring(indexOfSecondSeparator + 2, token.length() - 4);
                            CachedFile cache = new CachedFile();
                            cache.fileName = subFile.getName();
                            cache.key = key;
                            // A version that is not a decimal integer throws
                            // NumberFormatException, and nothing in this method catches it.
                            cache.version = Integer.parseInt(version);
                            Log.e(StringDecoder.decode(""), StringDecoder.decode("") + cache.key + StringDecoder.decode("") + cache.version);
                            // If several versions of one key are on disk, the file listed last
                            // wins, since listFiles gives no order.
                            cacheTarget.put(cache.key, cache);
                        } else if (cacheTarget == secondCache && subFileNameHeader.equals(PromotionStrings.SECOND_CACHE_PREFIX)) {
                            String token = subFileName.substring(indexOfSeparator + 2, subFileName.length());
                            int indexOfSecondSeparator = token.indexOf(PromotionStrings.SEPARATOR);
                            if (-1 == indexOfSecondSeparator) {
                                continue;
                            }
                            String key = token.substring(0, indexOfSecondSeparator);
                            String version = token.substring(indexOfSecondSeparator + 2, token.length() - 4);
                            CachedFile cache = new CachedFile();
                            cache.fileName = subFile.getName();
                            cache.key = key;
                            cache.version = Integer.parseInt(version);
                            Log.e(StringDecoder.decode(""), StringDecoder.decode("") + cache.key + StringDecoder.decode("") + cache.version);
                            cacheTarget.put(cache.key, cache);
                        }
                    }
                }
            }
        } else {
            Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
        }
    }

    /**
     * Copies the source file into private storage under the name that scanDirectory parses, then
     * records it in firstCache. A cleared activity reference or an I/O failure is caught and
     * logged, and the map is left unchanged.
     */
    public static void storeFirstCacheFile(WeakReference<Activity> activity, File sourceFileHandle, String key, int version) {
        try {
            String fileName = PromotionStrings.FIRST_CACHE_PREFIX + PromotionStrings.SEPARATOR + key + PromotionStrings.SEPARATOR + version + StringDecoder.decode("");
            FileOutputStream outputStream = activity.get().openFileOutput(fileName, Context.MODE_PRIVATE);
            FileInputStream inputStream = new FileInputStream(sourceFileHandle);
            boolean copied = PromotionFiles.copyStream(inputStream, outputStream);
            // Both streams are closed before the result is checked, because copyStream does not
            // close them.
            inputStream.close();
            outputStream.close();
            // On a failed copy the partial output file stays on disk but is not indexed until a
            // later scan finds it.
            if (!copied)
                return;
            CachedFile cache = new CachedFile();
            cache.fileName = fileName;
            cache.key = key;
            cache.version = version;
            PromotionFiles.firstCache.put(cache.key, cache);
            Log.e(StringDecoder.decode(""), StringDecoder.decode("") + cache.fileName + StringDecoder.decode(""));
        } catch (Exception ex) {
            logException(ex);
        }
    }

    /**
     * Copies in 1 KB chunks until read returns -1. Neither stream is closed, and any exception
     * makes it return false after some bytes may already have been written.
     */
    public static boolean copyStream(InputStream reader, OutputStream writer) {
        boolean result = true;
        try {
            byte[] buffer = new byte[1024];
            while (true) {
                int read = reader.read(buffer, 0, 1024);
                if (-1 == read) {
                    break;
                }
                writer.write(buffer, 0, read);
            }
        } catch (Exception ex) {
            logException(ex);
            result = false;
        }
        if (result) {
            Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
        } else {
            Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        return result;
    }

    /**
     * lowerBound is the smallest ratio that keeps the pixel count at or below maxNumOfPixels, and
     * upperBound is the largest ratio that keeps both sides at least minSideLength. A value of -1
     * turns off the matching limit.
     */
    private static int computeRatio(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;
        int lowerBound = (-1 == maxNumOfPixels) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        int upperBound = (-1 == minSideLength) ? 128 : (int) Math.min(Math.floor(w / minSideLength),
                Math.floor(h / minSideLength));

        // When the two limits conflict, the pixel cap wins.
        if (upperBound < lowerBound) {
            return lowerBound;
        }

        // With no limits, the image decodes at full size.
        if ((-1 == maxNumOfPixels) && (-1 == minSideLength)) {
            return 1;
        } else if (-1 == minSideLength) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }
    
    /**
     * Refills secondCache the same way loadFirstCache refills firstCache.
     */
    public static void loadSecondCache(Context context) {
        secondCache.clear();
        scanDirectory(context.getFilesDir().getAbsolutePath(), PromotionFiles.secondCache);
    }
    
    /**
     * Works the same way as storeFirstCacheFile, but uses SECOND_CACHE_PREFIX and records the file
     * in secondCache.
     */
    public static void storeSecondCacheFile(WeakReference<Activity> activity, File sourceFileHandle, String key, int version) {
        try {
            String fileName = PromotionStrings.SECOND_CACHE_PREFIX + PromotionStrings.SEPARATOR + key + PromotionStrings.SEPARATOR + version + StringDecoder.decode("");
            FileOutputStream outputStream = activity.get().openFileOutput(fileName, Context.MODE_PRIVATE);
            FileInputStream inputStream = new FileInputStream(sourceFileHandle);
            boolean copied = PromotionFiles.copyStream(inputStream, outputStream);
            inputStream.close();
            outputStream.close();
            if (!copied)
                return;
            CachedFile cache = new CachedFile();
            cache.fileName = fileName;
            cache.key = key;
            cache.version = version;
            PromotionFiles.secondCache.put(cache.key, cache);
            Log.e(StringDecoder.decode(""), StringDecoder.decode("") + cache.fileName + StringDecoder.decode(""));
        } catch (Exception ex) {
            logException(ex);
        }
    }
    
    /**
     * Any exception from the lookup, including the one for an unknown package name, is reported as
     * not installed.
     */
    public static boolean isPackageInstalled(Context context, String packagename) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (Exception ex) {
            return false;
        }
    }
}
