// Stand-in for the Facebook SDK's app-events logger (an analytics service): it records what it is sent.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppEventsLogger {
	public static final List<String> received = Collections.synchronizedList(new ArrayList<>());

	public static AppEventsLogger newLogger(Context context) {
		return new AppEventsLogger();
	}

	public void logEvent(String name) {
		received.add("logEvent " + name);
	}

	// The update is a Graph request; its answer goes to the callback on the main looper.
	public static void updateUserProperties(Bundle properties, GraphRequest.Callback callback) {
		received.add("updateUserProperties " + properties);
		new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(new GraphResponse(null, null)));
	}
}
