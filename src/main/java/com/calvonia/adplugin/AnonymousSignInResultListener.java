/*
 * Records whether a Firebase auth task succeeded in the shared static AdPlugIn.firebaseLoggedIn
 * flag, overwriting the previous value on each completion.
 */
package com.calvonia.adplugin;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;

class AnonymousSignInResultListener implements OnCompleteListener<AuthResult>
{
	final InitFacebookSignInListener owner;

	AnonymousSignInResultListener(InitFacebookSignInListener listener)
	{
		this.owner = listener;
	}

	@Override
	public void onComplete(Task<AuthResult> task)
	{
		AdPlugIn.firebaseLoggedIn = task.isSuccessful();
	}
}
