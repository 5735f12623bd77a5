// Stand-in for Play services' GoogleSignInClient: a() is silentSignIn(). It succeeds with the player signed in on this
// device and fails when there is none.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
	public Task<GoogleSignInAccount> a() {
		if (GoogleSignIn.player == null) return Task.forException(new IllegalStateException("sign-in required"));
		GoogleSignIn.last = GoogleSignIn.player;
		return Task.forResult(GoogleSignIn.last);
	}
}
