/*
 * Finishes a sign-in attempt for a pending event upload. It records the outcome in
 * AdPlugIn.isSignedIn, then either re-sends the event held by an UploadEventSignInListener or
 * resets the sign-in status to 0.
 */
package com.calvonia.adplugin;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;

class AuthRetryListener implements OnCompleteListener<AuthResult> {
    @Override
    public void onComplete(Task<AuthResult> task) {
        AdPlugIn.isSignedIn = task.isSuccessful();

        if (AdPlugIn.isSignedIn) {
            // The event name, category and value are read from retryHolder when sign-in completes,
            // not when this listener was built.
            AdPlugIn.uploadEvent(this.retryHolder.eventName, this.retryHolder.eventCategory, this.retryHolder.eventValue, true);
        } else {
            AdPlugIn.setSignInStatus(0);
        }
    }

    final UploadEventSignInListener retryHolder;

    AuthRetryListener(UploadEventSignInListener retryHolder) {
        this.retryHolder = retryHolder;
    }
}
