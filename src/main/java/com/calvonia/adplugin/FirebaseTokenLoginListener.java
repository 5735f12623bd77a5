/*
 * Records the result of a token sign-in in AdPlugIn.firebaseLoggedIn. It then calls
 * onFirebaseTokenLogin with the stored token on success, or onFirebaseTokenLoginFailed(0) on
 * failure.
 */
package com.calvonia.adplugin;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;

final class FirebaseTokenLoginListener implements OnCompleteListener<AuthResult> {
	final String token;
		
	FirebaseTokenLoginListener(String t) {
		token = t;
	}
	@Override
	public void onComplete(Task<AuthResult> task) {
		AdPlugIn.firebaseLoggedIn = task.isSuccessful();
		if(AdPlugIn.firebaseLoggedIn)
			AdPlugIn.onFirebaseTokenLogin(token);
		else
			AdPlugIn.onFirebaseTokenLoginFailed(0);
	}
}
