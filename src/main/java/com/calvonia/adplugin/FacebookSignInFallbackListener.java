/*
 * Reports the result of a sign-in made for a parent SignInWithFallbackListener. The result goes
 * into AdPlugIn.signedIn; success calls onSignedIn with the parent's appId, userId and token plus
 * false, and failure calls onSignInFailed(0).
 */
package com.calvonia.adplugin;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;

class FacebookSignInFallbackListener
implements OnCompleteListener<AuthResult>
{
    FacebookSignInFallbackListener(SignInWithFallbackListener listener)
    {
        this.parent = listener;
    }

    @Override
    public void onComplete(Task<AuthResult> task)
    {
        AdPlugIn.signedIn = task.isSuccessful();
        if (AdPlugIn.signedIn)
        {
            SignInWithFallbackListener signIn = this.parent;
            AdPlugIn.onSignedIn(signIn.appId, signIn.userId, signIn.token, false);
        } else
        {
            AdPlugIn.onSignInFailed(0);
        }
    }

    final SignInWithFallbackListener parent;
}
