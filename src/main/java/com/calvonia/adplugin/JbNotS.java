/*
 * A JobService that restores notifications when it runs and then schedules itself again, so it
 * repeats as a chain of one-shot jobs under the fixed id 111. A new job with the same id replaces
 * a pending one, so repeated scheduleChargingJob calls keep only one job queued.
 */
package com.calvonia.adplugin;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import com.bigpanda.bbball.StringDecoder;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class JbNotS extends JobService {
	
	@SuppressWarnings("deprecation")
	@Override
    public boolean onStartJob(JobParameters params) {
	    try
	    {
	        NotificationHelper.restoreNotifications(this);
	        scheduleChargingJob(this);
	    }
	    catch (Exception e){
	
	    }
		
		return false;
	}	
	
	@Override
	public boolean onStopJob(JobParameters params) {       
	    // False asks the system not to retry a stopped job.
	    return false;
	}
	
	@SuppressWarnings("deprecation")
	public static void scheduleChargingJob(Context context)
	{
	    if (context == null)
	        return;
	
		if (android.os.Build.VERSION.SDK_INT >=  android.os.Build.VERSION_CODES.LOLLIPOP) {		
	        try {
	    		JobScheduler tm = (JobScheduler) context.getSystemService(StringDecoder.decode(""));
	            JobInfo.Builder builder = new JobInfo.Builder(111,
	                    new ComponentName(context, JbNotS.class));
	            builder.setRequiresCharging(true);
	            // Charging and idle are preferred, but an override deadline equal to the minimum
	            // latency lets the job run after one hour even if they are not met.
	            builder.setRequiresDeviceIdle(true);
			    //1 hour
	            builder.setMinimumLatency(3600000);
			    //1 hour
	            builder.setOverrideDeadline(3600000);
	
	            if (tm != null)
	            {
	                tm.schedule(builder.build());
	            }
	        }
	        catch (Exception e){
	
	        }
		}	
	}
}
