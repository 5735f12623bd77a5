// Stand-in for Firebase Analytics (an analytics service): one instance that records what it is sent.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FirebaseAnalytics {
	private static FirebaseAnalytics instance;

	public boolean collectionEnabled;
	public final List<String> received = Collections.synchronizedList(new ArrayList<>());

	public static synchronized FirebaseAnalytics getInstance(Context context) {
		if (instance == null) instance = new FirebaseAnalytics();
		return instance;
	}

	public void setAnalyticsCollectionEnabled(boolean enabled) {
		collectionEnabled = enabled;
	}

	/**
	 * Records even when collection is off, unlike the real logEvent; nothing is sent.
	 */
	public void logEvent(String name, Bundle params) {
		received.add("logEvent " + name + (params == null ? "" : " " + params));
	}

	public void setUserProperty(String name, String value) {
		received.add("setUserProperty " + name + "=" + value);
	}
}
