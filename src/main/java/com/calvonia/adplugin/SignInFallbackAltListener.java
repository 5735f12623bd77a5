/*
 * Completes a Firebase auth attempt by storing its success in AdPlugIn.signedIn. On success it
 * passes the saved user id and token to handleSecondarySignIn; on failure it reports error code 2
 * with no further attempt.
 */
package com.calvonia.adplugin;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;

final class SignInFallbackAltListener implements OnCompleteListener<AuthResult> {

    final String userId;
    final String token;

    SignInFallbackAltListener(String uid, String password) {
        this.userId = uid;
        this.token = password;
    }

    @Override
    public void onComplete(Task<AuthResult> task) {
        AdPlugIn.signedIn = task.isSuccessful();
        if (AdPlugIn.signedIn) {
            AdPlugIn.handleSecondarySignIn(this.userId, this.token);
        } else {
            AdPlugIn.reportError(2);
        }
    }

}
