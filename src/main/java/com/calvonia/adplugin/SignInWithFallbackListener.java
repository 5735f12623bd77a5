/*
 * Handles the result of a first Firebase sign-in attempt. On success it continues to
 * AdPlugIn.onSignedIn with the saved app id, user id and token. On failure it starts an anonymous
 * sign-in on AdPlugIn.firebaseAuth, whose result goes to a FacebookSignInFallbackListener built
 * around this instance.
 */
package com.calvonia.adplugin;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;

final class SignInWithFallbackListener
implements OnCompleteListener<AuthResult>
{
    SignInWithFallbackListener(String appId, String userId, String token)
    {
        this.appId = appId;
        this.userId = userId;
        this.token = token;
    }

    @Override
    public void onComplete(Task<AuthResult> task)
    {
        // signedIn is written before branching, so it reads false for as long as the anonymous
        // attempt is still running.
        AdPlugIn.signedIn = task.isSuccessful();
        if (!AdPlugIn.signedIn)
        {
            // This listener is handed to the fallback, which gives it access to the three stored
            // fields.
            OnCompleteListener<AuthResult> fallback = new FacebookSignInFallbackListener(this);
            AdPlugIn.firebaseAuth.signInAnonymously().addOnCompleteListener(fallback);
        } else
        {
            AdPlugIn.onSignedIn(this.appId, this.userId, this.token, false);
        }
    }

    final String appId;
    final String userId;
    final String token;
}
