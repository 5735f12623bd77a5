// Stand-in for Firebase Remote Config. It keeps real values on this machine: the defaults the app sets,
// the values a fetch takes from serverValues (the console's values, which a run fills), and the ones activated.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
	public static final Map<String, Object> serverValues = new HashMap<>();

	private static FirebaseRemoteConfig instance;

	private final Map<String, Object> defaults = new HashMap<>();
	private final Map<String, Object> fetched = new HashMap<>();
	private final Map<String, Object> active = new HashMap<>();

	public static synchronized FirebaseRemoteConfig getInstance() {
		if (instance == null) instance = new FirebaseRemoteConfig();
		return instance;
	}

	public synchronized Task<Void> fetch(long cacheExpirationSeconds) {
		fetched.clear();
		fetched.putAll(serverValues);
		return Task.forResult(null);
	}

	public synchronized boolean activateFetched() {
		active.clear();
		active.putAll(fetched);
		return true;
	}

	public synchronized void setDefaults(Map<String, Object> values) {
		defaults.putAll(values);
	}

	public synchronized String getString(String key) {
		Object v = active.containsKey(key) ? active.get(key) : defaults.get(key);
		return v == null ? "" : String.valueOf(v);
	}

	public long getLong(String key) {
		try {
			return Long.parseLong(getString(key));
		} catch (NumberFormatException e) {
			return 0L;
		}
	}
}
