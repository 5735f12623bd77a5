/*
 * First stage of a Firebase sign-in that comes before a cloud request. It records the outcome in
 * AdPlugIn.firebaseSignedIn and on success runs performCloudRequestWithFlag with the stored
 * arguments and false. On failure it tries an anonymous sign-in once, through
 * SignInFallbackListener.
 */
package com.calvonia.adplugin;

final class SignInCompleteListener implements com.google.android.gms.tasks.OnCompleteListener<com.google.firebase.auth.AuthResult> {
    final String metadataJson;
    final String filePath;
    final String prefix;

    SignInCompleteListener(String metadataJson, String filePath, String prefix) {
        this.metadataJson = metadataJson;
        this.filePath = filePath;
        this.prefix = prefix;
    }

    @Override
    public void onComplete(com.google.android.gms.tasks.Task<com.google.firebase.auth.AuthResult> task) {
        AdPlugIn.firebaseSignedIn = task.isSuccessful();
        if (AdPlugIn.firebaseSignedIn) {
            AdPlugIn.performCloudRequestWithFlag(this.metadataJson, this.filePath, this.prefix, false);
        } else {
            // The listener passes itself, so the fallback can reuse metadataJson, filePath and
            // prefix.
            AdPlugIn.firebaseAuth.signInAnonymously().addOnCompleteListener(new SignInFallbackListener(this));
        }
    }
}
