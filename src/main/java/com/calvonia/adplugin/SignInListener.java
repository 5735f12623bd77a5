/*
 * Completes a Firebase sign-in by storing success in AdPlugIn.signedIn. On success it passes the
 * app id, user id and token it was built with to AdPlugIn.onSignedIn; on failure it calls
 * AdPlugIn.onSignInFailed with 0.
 */
package com.calvonia.adplugin;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;

final class SignInListener
implements OnCompleteListener<AuthResult> {
    SignInListener(String appId, String userId, String token) {
        this.appId = appId;
        this.userId = userId;
        this.token = token;
    }

    @Override
    public void onComplete(Task<AuthResult> task) {
        AdPlugIn.signedIn = task.isSuccessful();
        if (AdPlugIn.signedIn) {
            AdPlugIn.onSignedIn(this.appId, this.userId, this.token, false);
        } else {
            AdPlugIn.onSignInFailed(0);
        }
    }

    final String appId;
    final String userId;
    final String token;
}
