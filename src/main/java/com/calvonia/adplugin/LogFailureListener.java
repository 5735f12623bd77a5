/*
 * On a failed task, logs a decoded message, prints the stack trace and resets
 * AdPlugIn.remoteConfigState to 0.
 */
package com.calvonia.adplugin;

import android.util.Log;

import com.bigpanda.bbball.StringDecoder;
import com.google.android.gms.tasks.OnFailureListener;

final class LogFailureListener implements OnFailureListener {
	@Override
	public void onFailure(Exception e) {
		Log.d(StringDecoder.decode(""), StringDecoder.decode(""));
        e.printStackTrace();
        AdPlugIn.remoteConfigState = 0;
	}
}
