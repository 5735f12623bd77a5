package com.calvonia.adplugin;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;

final class CloudDataSignInListener implements OnCompleteListener<AuthResult> {

    final String authTarget;

    CloudDataSignInListener(final String authTarget) {
        this.authTarget = authTarget;
    }

    @Override
    public void onComplete(Task<AuthResult> task) {
        AdPlugIn.authSucceeded = task.isSuccessful();
        if (AdPlugIn.authSucceeded) {
            AdPlugIn.onAuthSucceeded(authTarget);
        } else {
            AdPlugIn.onAuthFailed();
        }
    }
}
