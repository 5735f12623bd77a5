/*
 * Finishes the anonymous sign-in started after a failed retry: success reports onFirebaseLogin
 * with the retry's original email and password, and failure calls onFirebaseLoginFailed.
 */
package com.calvonia.adplugin;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;

class RetrySignInFallback implements OnCompleteListener<AuthResult> {
	final RetrySignInListener retryTask;
		
	RetrySignInFallback(RetrySignInListener t) {
		retryTask = t;
	}
	@Override
	public void onComplete(Task<AuthResult> task) {
		AdPlugIn.firebaseLoggedIn = task.isSuccessful();
		if(AdPlugIn.firebaseLoggedIn)
			AdPlugIn.onFirebaseLogin(retryTask.email, retryTask.password);
		else {
			AdPlugIn.onFirebaseLoginFailed();
		}
	}
}
