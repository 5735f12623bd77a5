/*
 * Handles the anonymous attempt started by SignInRetryAltListener. Success continues with
 * handleSecondarySignIn using that listener's id and token; failure reports error code 2 and ends
 * the chain.
 */
package com.calvonia.adplugin;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;

class SignInRetryAltResultListener implements OnCompleteListener<AuthResult> {

    final SignInRetryAltListener source;

    SignInRetryAltResultListener(SignInRetryAltListener source) {
        this.source = source;
    }

    @Override
    public void onComplete(Task<AuthResult> task) {
        AdPlugIn.signedIn = task.isSuccessful();
        if(AdPlugIn.signedIn) {
            AdPlugIn.handleSecondarySignIn(this.source.userId, this.source.token);
        } else {
            AdPlugIn.reportError(2);
        }
    }

}
