/*
 * After a sign-in, stores its success in AdPlugIn.isSignedIn, then either uploads the held value
 * or calls onSignInFailed. Unlike UploadValueSignInListener, it makes no anonymous retry.
 */
package com.calvonia.adplugin;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;

final class UploadValueAfterSignInListener implements OnCompleteListener<AuthResult> {
    @Override
    public void onComplete(Task<AuthResult> task) {
        AdPlugIn.isSignedIn = task.isSuccessful();

        if (AdPlugIn.isSignedIn) {
            AdPlugIn.uploadValue(value);
        } else {
            AdPlugIn.onSignInFailed();
        }
    }

    final String value;

    UploadValueAfterSignInListener(String value) {
        this.value = value;
    }
}
