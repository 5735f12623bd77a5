/*
 * Success listener for a remote config fetch. It posts a DelayedInitTask to run 100 ms later, then
 * activates the fetched values on the shared FirebaseRemoteConfig instance.
 */
package com.calvonia.adplugin;

import android.os.Handler;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

class RemoteConfigListener implements OnSuccessListener
{
	final AdInitTask owner;

	RemoteConfigListener(AdInitTask task)
	{
		this.owner = task;
	}

	public void onConfigFetched(Void unused)
	{
		// new Handler() binds to the calling thread's Looper, so this callback must run on a
		// thread that has one.
		Handler handler = new Handler();

		// Activation below runs within this same call, so the fetched values are already active
		// when the delayed startInit fires.
		handler.postDelayed(new DelayedInitTask(this), 100L);

		FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
		config.activateFetched();
	}

	@Override
	public void onSuccess(Object object)
	{
		this.onConfigFetched((Void) object);
	}
}
