/*
 * Handles an anonymous sign-in made for a CachedDownloadSignInListener. The result goes into
 * AdPlugIn.signInSucceeded, and on success performSignIn runs with true and the id, name and token
 * read from that listener.
 */
package com.calvonia.adplugin;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;

class CachedDownloadFallbackListener implements OnCompleteListener<AuthResult> {
    final CachedDownloadSignInListener fallback;

    CachedDownloadFallbackListener(CachedDownloadSignInListener fallback) {
        this.fallback = fallback;
    }

    @Override
    public void onComplete(Task<AuthResult> task) {
        AdPlugIn.signInSucceeded = task.isSuccessful();
        // A failed attempt ends here with no further retry, leaving signInSucceeded false.
        if (AdPlugIn.signInSucceeded) {
            AdPlugIn.performSignIn(fallback.userId, fallback.userName, fallback.userToken, true);
        }
    }
}
