/*
 * Completes a sign-in for a stored user id and token. AdPlugIn.signedIn takes the task's result;
 * success passes the pair to handleSignIn, and failure calls handleSignInFailure with no further
 * attempt.
 */
package com.calvonia.adplugin;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;

final class CustomTokenFallbackListener implements OnCompleteListener<AuthResult> {

    final String userId;
    final String token;

    CustomTokenFallbackListener(String uid, String tk) {
        this.userId = uid;
        this.token = tk;
    }

    @Override
    public void onComplete(Task<AuthResult> task) {
        AdPlugIn.signedIn = task.isSuccessful();
        if (AdPlugIn.signedIn) {
            AdPlugIn.handleSignIn(this.userId, this.token);
        } else {
            AdPlugIn.handleSignInFailure();
        }
    }

}
