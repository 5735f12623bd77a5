package com.calvonia.adplugin;

final class SignInCompleteListener implements com.google.android.gms.tasks.OnCompleteListener<com.google.firebase.auth.AuthResult> {
    final String username;
    final String password;
    final String token;

    SignInCompleteListener(String username, String password, String token) {
        this.username = username;
        this.password = password;
        this.token = token;
    }

    @Override
    public void onComplete(com.google.android.gms.tasks.Task<com.google.firebase.auth.AuthResult> task) {
        AdPlugIn.firebaseSignedIn = task.isSuccessful();
        if (AdPlugIn.firebaseSignedIn) {
            AdPlugIn.performCloudRequestWithFlag(this.username, this.password, this.token, false);
        } else {
            AdPlugIn.firebaseAuth.signInAnonymously().addOnCompleteListener(new SignInFallbackListener(this));
        }
    }
}
