/*
 * Saves, restores, schedules and shows local notifications. saveNotificationState writes one JSON
 * record per notify id into shared preferences. restoreNotifications reads every stored record
 * back, picks one title and message pair, and moves past times forward. It then passes the
 * entries, keyed by level, to showNotifications, which registers alarms through AlarmScheduler
 * with the serialized entry attached as an extra. scheduleNotification instead posts at once
 * through buildAndNotify, which picks a builder by API level. The two cancel methods clear shown
 * notifications or one scheduled alarm.
 */
package com.calvonia.adplugin;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import java.io.IOException;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

import com.bigpanda.bbball.StringDecoder;

public class NotificationHelper
{
    /**
     * Registers alarms for each entry. An entry with an empty ids list uses its own timestamp,
     * while a non-empty list makes each id a separate alarm time. The enabled field chooses a
     * repeating alarm over a one-shot alarm, and only positive times are scheduled.
     */
    public static void showNotifications(Context activity, Map<Integer, AdConfigData> pushEntries) 
    {
        try 
        {
            NotificationManager manager = (NotificationManager) activity.getSystemService(StringDecoder.decode(""));

            for (Integer eachHour : pushEntries.keySet()) 
            {
                if(!pushEntries.containsKey(eachHour)){
                    return;
                }
                AdConfigData pushEntry = pushEntries.get(eachHour);
                // A null value returns from the whole method, so entries that come later in the
                // map's iteration order are not scheduled.
                if(pushEntry == null){
                    return;
                }

                if(pushEntry.ids.size() <= 0){

                    if (pushEntry.timestamp > 0) 
                    {
                        try 
                        {
                            // Both branches attach the same two extras, the level and the whole
                            // entry serialized, so the alarm carries everything needed to rebuild
                            // the entry.
                            Map<String, Serializable> extras = new HashMap<String, Serializable>();
                            extras.put(StringDecoder.decode(""),
                                    pushEntry.level);
                            extras.put(StringDecoder.decode(""), 
                                    AdConfigData.serialize(pushEntry));

                            if (pushEntry.enabled) {
                                AlarmScheduler.scheduleRepeatingAlarm(activity, pushEntry.level, pushEntry.timestamp,
                                        StringDecoder.decode(""),
                                        extras);
                            }else {
                                AlarmScheduler.scheduleAlarm(activity, pushEntry.level, pushEntry.timestamp,
                                        StringDecoder.decode(""),
                                        extras);
                            }
                        } catch (IOException e) 
                        {
                            // A serialization failure skips only this entry. Any other exception
                            // reaches the outer catch and ends the whole loop.
                            e.printStackTrace();
                        }
                    }
                    continue;
                }
                // Each id becomes its own alarm for the same level and extras, and ids of zero or
                // below are skipped.
                for(long timestamp :pushEntry.ids){

                    if (timestamp > 0)
                    {
                        try
                        {
                            Map<String, Serializable> extras = new HashMap<String, Serializable>();
                            extras.put(StringDecoder.decode(""),
                                    pushEntry.level);
                            extras.put(StringDecoder.decode(""),
                                    AdConfigData.serialize(pushEntry));

                            if (pushEntry.enabled) {
                                AlarmScheduler.scheduleRepeatingAlarm(activity, pushEntry.level, timestamp,
                                        StringDecoder.decode(""),
                                        extras);
                            }else{
                                AlarmScheduler.scheduleAlarm(activity, pushEntry.level, timestamp,
                                        StringDecoder.decode(""),
                                        extras);
                            }
                        } catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } 
        catch (Exception e) 
        {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds entries from the stored records and schedules them. A missing key, bad JSON, a
     * non-string value or an unknown class name throws, and the empty catch then silently ends the
     * restore, including records not yet read.
     */
    public static void restoreNotifications(Context activity) 
    {
        if (activity == null) 
        {
            return;
        }

        try 
        {
            SharedPreferences sharedPref = activity.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
            // Every value in the preferences file is read, and each one is cast to String when
            // parsed below.
            Collection<Object> schedulerEntries = (Collection<Object>) sharedPref.getAll().values();

            Map<Integer, AdConfigData> pushEntries = new HashMap<Integer, AdConfigData>();
            for (Object notification : schedulerEntries) {
                JSONObject info = new JSONObject((String) notification);

                AdConfigData pushEntry = new AdConfigData();
                // The current time is read once per record and serves both as the Random seed and
                // as the reference for moving past times forward.
                long curTime = System.currentTimeMillis();

                // Restored entries are always marked enabled, so showNotifications schedules them
                // as repeating alarms.
                pushEntry.enabled = true;
                pushEntry.level = info.getInt(StringDecoder.decode(""));

                if(info.has(StringDecoder.decode(""))  && info.has(StringDecoder.decode(""))){

                    JSONArray titlesArray = info.getJSONArray(StringDecoder.decode(""));
                    JSONArray messagesArray = info.getJSONArray(StringDecoder.decode(""));

                    // Picks a random pair index. An empty messages array makes nextInt throw and
                    // ends the restore. If the two arrays differ in length, the first pair is
                    // used: for example, with 2 titles and 3 messages the index is 0, while with 3
                    // and 3 it is 0, 1 or 2.
                    int index = new Random(curTime).nextInt(messagesArray.length());
                    if (titlesArray.length() != messagesArray.length() || index >= messagesArray.length()) {
                        index = 0;
                    }

                    pushEntry.title = titlesArray.getString(index);
                    pushEntry.name = messagesArray.getString(index);
                }else {
                    pushEntry.title = info.getString(StringDecoder.decode(""));
                    pushEntry.name = info.getString(StringDecoder.decode(""));
                }

                // The tag is a decoded prefix followed by the level, so each level gets its own
                // tag.
                pushEntry.tag = StringDecoder.decode("") + pushEntry.level;
                long nextTimestamp = info.getLong(StringDecoder.decode(""));
                // A time already past moves on by whole days until it lies ahead
                if(nextTimestamp < curTime){
                    // Integer division counts whole days behind, and one extra day is added. For
                    // example, a time 2.5 days past gives days = 2 and moves forward 3 days,
                    // landing 0.5 days ahead. The day length, 86,400,000 ms, fits in an int.
                    long days = (curTime - nextTimestamp) / (1000 * 60 * 60 * 24);
                    nextTimestamp += (days + 1)*(1000 * 60 * 60 * 24);
                }
                pushEntry.timestamp = nextTimestamp;
                
                // The stored class name is loaded by reflection, and an unknown name throws
                // ClassNotFoundException, ending the restore.
                pushEntry.activityClass = (Class<? extends Activity>) Class.forName(info.getString(StringDecoder.decode("")));

                // buildAndNotify later uses count as the drawable resource id for the notification
                // icons.
                pushEntry.count = info.getInt(StringDecoder.decode(""));
                // Entries are keyed by level, so when two records share a level, the one read
                // later replaces the earlier one.
                pushEntries.put(pushEntry.level, pushEntry);
            }

            if (pushEntries.size() > 0){
                showNotifications(activity, pushEntries);
            }

        } catch (Exception ex) 
        {
        }
    }

    /**
     * Posts a notification right away, using the entry's level as the notification id. Any
     * exception is printed and not rethrown.
     */
    public static void scheduleNotification(Context activity, AdConfigData notificationParams) {
        if (activity == null || notificationParams == null) {
            return;
        }

        try
        {
            NotificationManager manager = (NotificationManager) activity.getSystemService(StringDecoder.decode(""));

            buildAndNotify(activity, notificationParams, notificationParams.level, System.currentTimeMillis(), manager);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Builds a notification suited to the device's API level and posts it under notificationId,
     * which replaces any shown notification with that id. It posts nothing when curTime is zero or
     * less, when the icon bitmap cannot be decoded, or below API 16.
     */
    private static void buildAndNotify(Context activity, AdConfigData notificationParams, int notificationId, long curTime,NotificationManager manager) {

        if (activity == null || notificationParams == null) {
            return;
        }

        if(manager == null){
            manager = (NotificationManager) activity.getSystemService(StringDecoder.decode(""));
        }

        if (curTime <= 0) {
            return;
        }

        Notification notification = null;
        // The intent is first aimed at activityClass, but setClass below replaces that target with
        // NotificationBroadcastReceiver. A tap therefore delivers a broadcast to that receiver,
        // carrying the tag extra.
        Intent notificationIntent = new Intent(activity, notificationParams.activityClass);
        //当点击消息时就会向系统发送一个通知 将该intent通知到
        String tag = notificationParams.tag;
        // The tag extra is added only when the tag is non-null and not blank.
        if (tag != null && tag.trim().length() > 0) {
            notificationIntent.putExtra(StringDecoder.decode(""), notificationParams.tag);
        }
        String message = notificationParams.name;

        notificationIntent.setClass(activity, NotificationBroadcastReceiver.class);
        notificationIntent.setAction(StringDecoder.decode(""));
        // Using notificationId as the request code gives each id its own PendingIntent.
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing PendingIntent with the same id.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, notificationId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | AlarmScheduler.IMMUTABLE);

        // From API 26 a channel is required. Creating a channel with an existing id updates it, so
        // calling this on every post is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            String channelId = StringDecoder.decode("");
            String channelName = StringDecoder.decode("");
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.enableLights(true);
            notificationChannel.setDescription(StringDecoder.decode(""));
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.GREEN);
            notificationChannel.enableVibration(true); //是否振动
            notificationChannel.setVibrationPattern(new long[]{}); //振动的节奏
            notificationChannel.setSound(Uri.parse(StringDecoder.decode("") +
                    activity.getPackageName() + StringDecoder.decode("") +AdPlugIn.notifyAudio), null); //设置通知声音

            manager.createNotificationChannel(notificationChannel); //创建或更新通知渠道
            Notification.Builder notificationBuilder;

            notificationBuilder = new Notification.Builder(activity, channelId);
            notificationBuilder.setAutoCancel(true).setContentIntent(pendingIntent)
                    .setContentTitle(notificationParams.title)
                    .setContentText(message).setOngoing(false)
                    .setWhen(System.currentTimeMillis());

            String url = notificationParams.url;
            if (url != null && url.trim().length() > 0) {
                notificationBuilder.setSubText(notificationParams.url);
            }

            // count is decoded as a drawable resource for both icons. If the bitmap cannot be
            // decoded, the method logs and returns without posting.
            Icon smallIcon = Icon.createWithBitmap(BitmapFactory.decodeResource(activity.getResources(), notificationParams.count));

            Bitmap icon = BitmapFactory.decodeResource(activity.getResources(), notificationParams.count);
            if (smallIcon == null || icon == null) {
                Log.d(StringDecoder.decode(""), StringDecoder.decode(""));
                return;
            }
            notificationBuilder.setSmallIcon(smallIcon);
            notificationBuilder.setLargeIcon(icon);
            notification = notificationBuilder.build();
        }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(activity);
            mBuilder.setContentTitle(notificationParams.title);
            mBuilder.setContentText(message);
            mBuilder.setContentIntent(pendingIntent);
            mBuilder.setAutoCancel(true);
            mBuilder.setOngoing(false);
            mBuilder.setWhen(System.currentTimeMillis());
            mBuilder.setSound(Uri.parse(StringDecoder.decode("") + activity.getPackageName() + StringDecoder.decode("") +AdPlugIn.notifyAudio));

            String url = notificationParams.url;
            if (url != null && url.trim().length() > 0) {
                mBuilder.setSubText(notificationParams.url);
            }

            Bitmap icon = BitmapFactory.decodeResource(activity.getResources(), notificationParams.count);
            if (icon == null) {
                Log.d(StringDecoder.decode(""), StringDecoder.decode(""));
                return;
            }
            mBuilder.setSmallIcon(notificationParams.count);
            mBuilder.setLargeIcon(icon);

            notification = mBuilder.build();
        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1)
        {
            Notification.Builder mBuilder = new Notification.Builder(activity);
            mBuilder.setAutoCancel(true).setContentIntent(pendingIntent)
                    .setContentTitle(notificationParams.title)
                    .setContentText(message).setOngoing(false)
                    .setWhen(System.currentTimeMillis())
                    .setSound(Uri.parse(StringDecoder.decode("") +
                    activity.getPackageName() + StringDecoder.decode("") +AdPlugIn.notifyAudio));

            String url = notificationParams.url;
            if (url != null && url.trim().length() > 0) {
                mBuilder.setSubText(notificationParams.url);
            }

            Bitmap icon = BitmapFactory.decodeResource(activity.getResources(), notificationParams.count);
            if (icon == null) {
                Log.d(StringDecoder.decode(""), StringDecoder.decode(""));
                return;
            }
            mBuilder.setSmallIcon(notificationParams.count);
            mBuilder.setLargeIcon(icon);

            notification = mBuilder.build();
        }

        if (notification != null) {
            manager.notify(notificationId, notification);
        }
    }

    /**
     * Cancels every notification this app has posted. Any failure is logged and not thrown.
     */
    public static void cancelAllNotifications(Context activity)
    {
        try
        {
            NotificationManager notificationManager = (NotificationManager) activity.getSystemService(StringDecoder.decode(""));
            notificationManager.cancelAll();
        }catch(Exception ex)
        {
            Log.e(StringDecoder.decode(""), StringDecoder.decode(""), ex);
        }
    }


    /**
     * Cancels only the alarm with this index through AlarmScheduler. A notification already on
     * screen and the saved record in preferences are left as they are.
     */
    public static void cancelNotification(int index, Context activity) 
    {
        AlarmScheduler.cancelAlarm(activity, StringDecoder.decode(""), index);
    }

    /**
     * Writes one JSON record for notifyId, holding the delay, resource id, first title and
     * message, both full arrays and the activity class name. It returns without saving when
     * resourceId is 0, either array is null or empty, or the two arrays differ in length.
     */
    public static void saveNotificationState(android.app.Activity activity,
                                             int notifyId, long deltaTime, int resourceId, String[] titles, String[] messages)
    {
        if (activity == null || resourceId==0 || titles == null || messages == null || titles.length <= 0
                || messages.length <= 0 || titles.length != messages.length) {
            return;
        }
        try {

            JSONObject info = new JSONObject();
            info.put(StringDecoder.decode(""), notifyId);
            info.put(StringDecoder.decode(""), deltaTime);
            info.put(StringDecoder.decode(""), resourceId);
            info.put(StringDecoder.decode(""), titles[0]);
            info.put(StringDecoder.decode(""), messages[0]);
            info.put(StringDecoder.decode(""), new JSONArray(Arrays.asList(titles)));
            info.put(StringDecoder.decode(""), new JSONArray(Arrays.asList(messages)));

            String actClass = null;
            if (activity.getLocalClassName() != null) {
                actClass = activity.getLocalClassName();
            }

            // getClass() never returns null, so the fully qualified name always replaces the local
            // name. restoreNotifications loads this name with Class.forName.
            if (activity.getClass() != null) {
                actClass = activity.getClass().getName();
            }

            info.put(StringDecoder.decode(""), actClass);

            SharedPreferences notificationPreferences = activity.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = notificationPreferences.edit();
            // The key is a decoded prefix followed by notifyId, so saving again with the same id
            // overwrites the earlier record.
            String infoKey = StringDecoder.decode("")
                    + (notifyId);
            editor.putString(infoKey, info.toString());
            // apply() writes in the background, and any exception in this method is swallowed by
            // the empty catch.
            editor.apply();
        } catch (Exception e) {
        }
    }
}
