/*
 * Schedules and cancels broadcast alarms aimed at this app's own package. Each alarm is a
 * PendingIntent identified by the request code alarmId plus the Intent's action and package.
 * Extras take no part in that match, so cancelAlarm, which builds its Intent without extras, still
 * finds an alarm set by either schedule method with the same action and id.
 */
package com.calvonia.adplugin;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.bigpanda.bbball.StringDecoder;

import java.io.Serializable;
import java.util.Map;

public class AlarmScheduler {
	// The alarms' and notifications' PendingIntents are immutable where the platform has the flag (API 23).
	static final int IMMUTABLE = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;

	/**
	 * Uses the most exact alarm the API level offers: exact even while idle on 23 and up, an alarm
	 * clock on 21 and 22, exact on 19 and 20, and plain set below that. time is wall-clock
	 * milliseconds, as RTC_WAKEUP requires.
	 */
	static public void scheduleAlarm(Context context, int alarmId, long time, String action, Map<String, Serializable> datas) {
		Intent intent = new Intent();
		intent.setAction(action);
		intent.setPackage(context.getPackageName());
		// 0x01000000: also deliver to receivers in the background
		intent.addFlags(16777216);
		// Each map entry becomes an extra under its own key, and a null map adds none.
		if(datas != null) {
			for(String key : datas.keySet()) {
				intent.putExtra(key, datas.get(key));
			}
		}
		PendingIntent pi = PendingIntent.getBroadcast(context, alarmId, intent, IMMUTABLE);
		AlarmManager am = (AlarmManager)context.getSystemService(StringDecoder.decode(""));
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
		    am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time, pi);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
		    am.setAlarmClock(new AlarmManager.AlarmClockInfo(time, pi), pi);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
		    am.setExact(AlarmManager.RTC_WAKEUP, time, pi);
		} else {
		    am.set(AlarmManager.RTC_WAKEUP, time, pi);
		}		
	}
	
	/**
	 * Fires first at time and then once a day; from API 19 repeating alarms are inexact.
	 */
	static public void scheduleRepeatingAlarm(Context context, int alarmId, long time, String action, Map<String, Serializable> datas) {
		Intent intent = new Intent();
		intent.setAction(action);
		intent.setPackage(context.getPackageName());
		// 0x01000000: also deliver to receivers in the background
		intent.addFlags(16777216);
		if(datas != null) {
			for(String key : datas.keySet()) {
				intent.putExtra(key, datas.get(key));
			}
		}
		PendingIntent pi = PendingIntent.getBroadcast(context, alarmId, intent, IMMUTABLE);
		AlarmManager am = (AlarmManager)context.getSystemService(StringDecoder.decode(""));
		am.setRepeating(AlarmManager.RTC_WAKEUP, time, AlarmManager.INTERVAL_DAY, pi);
	}

	static public void cancelAlarm(Context context, String action, int alarmId) {
		Intent intent = new Intent();
		intent.setAction(action);
		intent.setPackage(context.getPackageName());
		PendingIntent pi = PendingIntent.getBroadcast(context, alarmId, intent, IMMUTABLE);
		AlarmManager am = (AlarmManager)context.getSystemService(StringDecoder.decode(""));
		am.cancel(pi);
	}
}
