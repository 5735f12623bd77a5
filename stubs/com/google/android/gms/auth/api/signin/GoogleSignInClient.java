// Stand-in for Play services' GoogleSignInClient: silentSignIn() succeeds with the player signed in on this
// device and fails when there is none.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
	public Task<GoogleSignInAccount> silentSignIn() {
		if (GoogleSignIn.player == null) return Task.forException(new IllegalStateException("sign-in required"));
		GoogleSignIn.last = GoogleSignIn.player;
		return Task.forResult(GoogleSignIn.last);
	}
}
