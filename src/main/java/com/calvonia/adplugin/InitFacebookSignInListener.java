/*
 * Stores a Firebase sign-in result in AdPlugIn.firebaseLoggedIn. On failure it starts an anonymous
 * sign-in whose result goes to an AnonymousSignInResultListener wrapping this listener.
 */
package com.calvonia.adplugin;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;

class InitFacebookSignInListener implements OnCompleteListener<AuthResult>
{
	final AdInitTask owner;

	InitFacebookSignInListener(AdInitTask task)
	{
		this.owner = task;
	}

	@Override
	public void onComplete(Task<AuthResult> task)
	{
		AdPlugIn.firebaseLoggedIn = task.isSuccessful();
		if (!task.isSuccessful())
		{
			AdPlugIn.firebaseAuth.signInAnonymously().addOnCompleteListener(new AnonymousSignInResultListener(this));
		}
	}
}
