/*
 * Second stage, used after SignInCompleteListener's first attempt fails. It records the anonymous
 * sign-in outcome and on success runs the same cloud request with the source listener's arguments;
 * otherwise it calls notifyCloudFailure, which ends the chain.
 */
package com.calvonia.adplugin;

class SignInFallbackListener implements com.google.android.gms.tasks.OnCompleteListener<com.google.firebase.auth.AuthResult> {
    final SignInCompleteListener source;

    SignInFallbackListener(SignInCompleteListener source) {
        this.source = source;
    }

    @Override
    public void onComplete(com.google.android.gms.tasks.Task<com.google.firebase.auth.AuthResult> task) {
        AdPlugIn.firebaseSignedIn = task.isSuccessful();
        if (AdPlugIn.firebaseSignedIn) {
            AdPlugIn.performCloudRequestWithFlag(this.source.metadataJson, this.source.filePath, this.source.prefix, false);
        } else {
            AdPlugIn.notifyCloudFailure();
        }
    }
}
