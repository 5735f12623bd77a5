/*
 * Completes the secondary app's anonymous sign-in: stores success in secondaryLoggedIn, then calls
 * onSecondaryLogin whether or not it succeeded.
 */
package com.calvonia.adplugin;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;

class FirebaseSignInListener implements OnCompleteListener<AuthResult> {
	final AdInitTask owner;
		
	FirebaseSignInListener(AdInitTask t) {
		owner = t;
	}
	@Override
	public void onComplete(Task<AuthResult> task) {
		AdPlugIn.secondaryLoggedIn = task.isSuccessful();
		AdPlugIn.onSecondaryLogin();
	}
}
