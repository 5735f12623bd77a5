// Stand-in for the Facebook SDK's app-events logger (an analytics service): it records what it is sent.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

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

	public static void updateUserProperties(Bundle properties) {
		received.add("updateUserProperties " + properties);
	}
}
