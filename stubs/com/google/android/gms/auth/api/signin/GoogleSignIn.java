// Stand-in for Play services' GoogleSignIn (a sign-in service).
// The service keeps on this device the player who is signed in to Play Games (`player`, set by GameHelper's sign-in and
// cleared by its sign-out) and the account that the last sign-in returned (getLastSignedInAccount; it stays after a sign-out).
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;

public class GoogleSignIn {
	public static GoogleSignInAccount player;
	static GoogleSignInAccount last;

	public static GoogleSignInAccount getLastSignedInAccount(Context context) {
		return last;
	}

	public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
		return new GoogleSignInClient();
	}
}
