/*
 * First step of a value upload: records whether sign-in worked and uploads the value if so. On
 * failure it starts an anonymous sign-in and hands itself to UploadValueFallbackListener, which
 * reads the value from it.
 */
package com.calvonia.adplugin;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;

final class UploadValueSignInListener implements OnCompleteListener<AuthResult> {
    @Override
    public void onComplete(Task<AuthResult> task) {
        AdPlugIn.isSignedIn = task.isSuccessful();

        if (AdPlugIn.isSignedIn) {
            AdPlugIn.uploadValue(value);
        } else {
            // retry with an anonymous sign-in
            AdPlugIn.firebaseAuth.signInAnonymously()
                    .addOnCompleteListener(new UploadValueFallbackListener(this));
        }
    }

    final String value;

    UploadValueSignInListener(String value) {
        this.value = value;
    }
}
