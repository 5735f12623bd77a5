/*
 * Handles a broadcast in two steps. When its action equals a decoded action constant, it reads a
 * JSON config extra, deserializes it to AdConfigData and schedules a notification from it. It then
 * asks NotificationHelper to restore stored notifications, and it swallows every exception.
 */
package com.calvonia.adplugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bigpanda.bbball.StringDecoder;

public class AlarmReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (intent == null)
		{
			return;
		}

		try
		{
			if (StringDecoder.decode("").equals(intent.getAction()))
			{
				String configJson = intent.getStringExtra(StringDecoder.decode(""));
				if (configJson == null)
				{
					return;
				}

				AdConfigData config = AdConfigData.deserialize(configJson);
				if (config != null)
				{
					NotificationHelper.scheduleNotification(context, config);
				}
			}

			// Runs for every non-null intent, matching or not, except when a matching intent lacks
			// the config extra and returned above.
			NotificationHelper.restoreNotifications(context);
		}
		catch (Exception ex)
		{
			// Ignore errors
		}
	}
}
