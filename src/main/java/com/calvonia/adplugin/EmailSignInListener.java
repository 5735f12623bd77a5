/*
 * Completion listener for an email sign-in task. It writes success into the static
 * AdPlugIn.signedIn flag, then forwards the captured email and password to onEmailSignIn, or calls
 * onSignInFailed when the task failed.
 */
package com.calvonia.adplugin;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;

final class EmailSignInListener implements OnCompleteListener<AuthResult>
{
	final String email;
	final String password;

	EmailSignInListener(String email, String password)
	{
		this.email = email;
		this.password = password;
	}

	@Override
	public void onComplete(Task<AuthResult> task)
	{
		AdPlugIn.signedIn = task.isSuccessful();
		if (AdPlugIn.signedIn)
		{
			AdPlugIn.onEmailSignIn(this.email, this.password);
		}
		else
		{
			AdPlugIn.onSignInFailed();
		}
	}
}
