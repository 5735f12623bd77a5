/*
 * Failure handler owned by an AdInitTask: it logs a debug message and the exception's stack trace,
 * then resets the shared AdPlugIn.remoteConfigState to 0.
 */
package com.calvonia.adplugin;

import android.util.Log;

import com.bigpanda.bbball.StringDecoder;
import com.google.android.gms.tasks.OnFailureListener;

class InitFailureListener implements OnFailureListener
{
	final AdInitTask owner;

	InitFailureListener(AdInitTask task)
	{
		this.owner = task;
	}

	@Override
	public void onFailure(Exception exception)
	{
		Log.d(StringDecoder.decode(""), StringDecoder.decode(""));
		exception.printStackTrace();
		AdPlugIn.remoteConfigState = 0;
	}
}
