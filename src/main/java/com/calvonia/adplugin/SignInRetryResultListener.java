/*
 * Handles a Firebase sign-in result on behalf of a CustomTokenSignInListener. It records success
 * in AdPlugIn.signedIn, then calls handleSignIn with that listener's id and token, or
 * handleSignInFailure if the attempt failed.
 */
package com.calvonia.adplugin;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;

class SignInRetryResultListener implements OnCompleteListener<AuthResult> {

    final CustomTokenSignInListener source;

    SignInRetryResultListener(CustomTokenSignInListener source) {
        this.source = source;
    }

    @Override
    public void onComplete(Task<AuthResult> task) {
        AdPlugIn.signedIn = task.isSuccessful();
        if (AdPlugIn.signedIn) {
            AdPlugIn.handleSignIn(this.source.userId, this.source.token);
        } else {
            AdPlugIn.handleSignInFailure();
        }
    }

}
