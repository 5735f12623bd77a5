// Stand-in for Firebase Analytics (an analytics service): one instance that records what it is sent.
package com.google.firebase.analytics;

import android.content.Context;

public class FirebaseAnalytics {
	private static FirebaseAnalytics instance;

	public boolean collectionEnabled;

	public static synchronized FirebaseAnalytics getInstance(Context context) {
		if (instance == null) instance = new FirebaseAnalytics();
		return instance;
	}

	public void a(boolean enabled) {
		collectionEnabled = enabled;
	}
}
