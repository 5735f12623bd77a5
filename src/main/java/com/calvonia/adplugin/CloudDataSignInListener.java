/*
 * Keeps a collection name across a Firebase sign-in. When the sign-in completes, the result is
 * stored in AdPlugIn.authSucceeded; onAuthSucceeded then receives the collection on success, or
 * onAuthFailed runs on failure with no retry.
 */
package com.calvonia.adplugin;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;

final class CloudDataSignInListener implements OnCompleteListener<AuthResult> {

    final String collection;

    CloudDataSignInListener(final String collection) {
        this.collection = collection;
    }

    @Override
    public void onComplete(Task<AuthResult> task) {
        AdPlugIn.authSucceeded = task.isSuccessful();
        if (AdPlugIn.authSucceeded) {
            AdPlugIn.onAuthSucceeded(collection);
        } else {
            AdPlugIn.onAuthFailed();
        }
    }
}
