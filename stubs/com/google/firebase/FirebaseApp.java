// Stand-in for Firebase's FirebaseApp: a named app, the default one and the ones made with options;
// it keeps the application context that the app was last initialized with (Storage keeps its files there).
package com.google.firebase;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class FirebaseApp {
	private static final Map<String, FirebaseApp> apps = new HashMap<>();

	final String name;
	final FirebaseOptions options;
	Context context;

	private FirebaseApp(String name, FirebaseOptions options) {
		this.name = name;
		this.options = options;
	}

	public static synchronized FirebaseApp initializeApp(Context context, FirebaseOptions options, String name) {
		FirebaseApp app = apps.get(name);
		if (app == null) {
			app = new FirebaseApp(name, options);
			apps.put(name, app);
		}
		if (context != null) app.context = context.getApplicationContext();
		return app;
	}

	public Context getApplicationContext() {
		return context;
	}

	public static FirebaseApp initializeApp(Context context) {
		return initializeApp(context, null, "[DEFAULT]");
	}
}
