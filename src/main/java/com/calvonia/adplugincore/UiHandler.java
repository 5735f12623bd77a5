/*
 * Holds one Handler bound to the main looper, so Runnables posted to it run on the UI thread.
 */
package com.calvonia.adplugincore;

import android.os.Handler;
import android.os.Looper;

public class UiHandler {
	public static Handler handler = new Handler(Looper.getMainLooper());
}
