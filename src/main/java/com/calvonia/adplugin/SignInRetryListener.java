/*
 * Handles the anonymous sign-in that starts after a token sign-in fails. It stores the result in
 * AdPlugIn.signedIn, then retries signInWithToken with the owner's token on success, or calls
 * onSignInError(0) on failure.
 */
package com.calvonia.adplugin;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;

class SignInRetryListener implements OnCompleteListener<AuthResult>
{
	final TokenSignInListener owner;

	SignInRetryListener(TokenSignInListener listener)
	{
		this.owner = listener;
	}

	@Override
	public void onComplete(Task<AuthResult> task)
	{
		AdPlugIn.signedIn = task.isSuccessful();
		if (AdPlugIn.signedIn)
		{
			AdPlugIn.signInWithToken(owner.token);
		}
		else
		{
			AdPlugIn.onSignInError(0);
		}
	}
}
