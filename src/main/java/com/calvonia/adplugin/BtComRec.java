/*
 * Receiver that re-arms scheduled work: restartAlarms restores saved notifications and, on API 21
 * and later, schedules the charging job, while onReceive calls it for any non-null context;
 * exceptions are swallowed at both levels.
 */
package com.calvonia.adplugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class BtComRec extends BroadcastReceiver
{
	public static void restartAlarms(Context context)
	{
		try
		{
			NotificationHelper.restoreNotifications(context);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			{
				JbNotS.scheduleChargingJob(context);
			}
		}
		catch (Exception ex)
		{
			// Ignore errors
		}
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// A null context returns early because both restore calls need it.
		if (context == null)
		{
			return;
		}

		try
		{
			restartAlarms(context);
		}
		catch (Exception ex)
		{
			// Ignore errors
		}
	}
}
