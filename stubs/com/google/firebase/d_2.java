// Stand-in for Firebase's shrunk start-up entry: a(Context) brings up the default app.
package com.google.firebase;

import android.content.Context;

public class d_2 {
	public static FirebaseApp a(Context context) {
		return FirebaseApp.initializeApp(context);
	}
}
