/*
 * Handles a Firebase sign-in whose email and password it keeps. Success sets firebaseLoggedIn and
 * calls onFirebaseLogin; failure starts an anonymous sign-in that RetrySignInFallback finishes.
 */
package com.calvonia.adplugin;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;

final class RetrySignInListener implements OnCompleteListener<AuthResult> {
	final String email;
	final String password;
	
	RetrySignInListener(String _email, String _password) {
		email = _email;
		password = _password;
	}
	@Override
	public void onComplete(Task<AuthResult> task) {
		AdPlugIn.firebaseLoggedIn = task.isSuccessful();
		if(AdPlugIn.firebaseLoggedIn)
			AdPlugIn.onFirebaseLogin(email, password);
		else {
			AdPlugIn.firebaseAuth.signInAnonymously().addOnCompleteListener(new RetrySignInFallback(this));
		}
	}
}
