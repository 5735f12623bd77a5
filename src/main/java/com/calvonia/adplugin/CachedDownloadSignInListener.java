/*
 * Carries a user id, name and token through a Firebase sign-in and stores the outcome in
 * AdPlugIn.signInSucceeded. On success it calls performSignIn with the three values and true; on
 * failure it starts one anonymous sign-in, handled by CachedDownloadFallbackListener.
 */
package com.calvonia.adplugin;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;

final class CachedDownloadSignInListener implements OnCompleteListener<AuthResult> {
    final String userId;
    final String userName;
    final String userToken;

    CachedDownloadSignInListener(String userId, String userName, String userToken) {
        this.userId = userId;
        this.userName = userName;
        this.userToken = userToken;
    }

    @Override
    public void onComplete(Task<AuthResult> task) {
        AdPlugIn.signInSucceeded = task.isSuccessful();
        if (AdPlugIn.signInSucceeded) {
            AdPlugIn.performSignIn(userId, userName, userToken, true);
        } else {
            // The fallback is given this listener so it can reuse the same id, name and token.
            AdPlugIn.firebaseAuth.signInAnonymously()
                    .addOnCompleteListener(new CachedDownloadFallbackListener(this));
        }
    }
}
