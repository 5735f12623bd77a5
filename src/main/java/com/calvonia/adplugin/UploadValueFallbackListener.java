/*
 * Ends the second sign-in attempt of a value upload. It records the result, then uploads the
 * parent listener's value on success or calls onSignInFailed otherwise, so no third attempt
 * follows.
 */
package com.calvonia.adplugin;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;

class UploadValueFallbackListener implements OnCompleteListener<AuthResult> {
    @Override
    public void onComplete(Task<AuthResult> task) {
        AdPlugIn.isSignedIn = task.isSuccessful();

        if (AdPlugIn.isSignedIn) {
            AdPlugIn.uploadValue(parent.value);
        } else {
            AdPlugIn.onSignInFailed();
        }
    }

    final UploadValueSignInListener parent;

    UploadValueFallbackListener(UploadValueSignInListener parent) {
        this.parent = parent;
    }
}
