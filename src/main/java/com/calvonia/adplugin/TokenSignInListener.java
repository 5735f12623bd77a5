/*
 * Handles a token sign-in task. Success stores true in AdPlugIn.signedIn and calls signInWithToken
 * with the same token. Failure starts an anonymous sign-in, and its completion goes to
 * SignInRetryListener, which keeps this listener to reach the token.
 */
package com.calvonia.adplugin;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;

final class TokenSignInListener implements OnCompleteListener<AuthResult>
{
	final String token;

	TokenSignInListener(String token)
	{
		this.token = token;
	}

	@Override
	public void onComplete(Task<AuthResult> task)
	{
		AdPlugIn.signedIn = task.isSuccessful();
		if (AdPlugIn.signedIn)
		{
			AdPlugIn.signInWithToken(token);
		}
		else
		{
			AdPlugIn.firebaseAuth.signInAnonymously().addOnCompleteListener(new SignInRetryListener(this));
		}
	}
}
