/*
 * Only records whether a Firebase sign-in succeeded, in AdPlugIn.firebaseLoggedIn, with no retry
 * or callback on failure.
 */
package com.calvonia.adplugin;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;

class InitAnonymousSignInListener implements OnCompleteListener<AuthResult> {
	final AdInitTask owner;
		
	InitAnonymousSignInListener(AdInitTask t) {
		owner = t;
	}
	@Override
	public void onComplete(Task<AuthResult> task) {
		AdPlugIn.firebaseLoggedIn = task.isSuccessful();
	}
}
