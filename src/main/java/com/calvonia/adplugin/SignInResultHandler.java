/*
 * Records the Firebase sign-in outcome and on success calls performCloudRequest with the stored
 * keys JSON, file path and prefix. On failure it calls notifyCloudFailure at once, with no
 * anonymous retry. Unlike SignInCompleteListener, it uses performCloudRequest rather than the
 * flagged variant.
 */
package com.calvonia.adplugin;

final class SignInResultHandler implements com.google.android.gms.tasks.OnCompleteListener<com.google.firebase.auth.AuthResult> {
    final String keysJson;
    final String filePath;
    final String prefix;

    SignInResultHandler(String keysJson, String filePath, String prefix) {
        this.keysJson = keysJson;
        this.filePath = filePath;
        this.prefix = prefix;
    }

    @Override
    public void onComplete(com.google.android.gms.tasks.Task<com.google.firebase.auth.AuthResult> task) {
        AdPlugIn.firebaseSignedIn = task.isSuccessful();
        if (AdPlugIn.firebaseSignedIn) {
            AdPlugIn.performCloudRequest(this.keysJson, this.filePath, this.prefix);
        } else {
            AdPlugIn.notifyCloudFailure();
        }
    }
}
