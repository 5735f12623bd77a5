// Stand-in for Remote Config under its shrunk name: f() is getInstance(), b() activates the fetched values.
package com.google.firebase.remoteconfig;

public class a_2 extends FirebaseRemoteConfig {
	private static a_2 instance;

	public static synchronized a_2 f() {
		if (instance == null) instance = new a_2();
		return instance;
	}

	public synchronized boolean b() {
		active.clear();
		active.putAll(fetched);
		return true;
	}
}
