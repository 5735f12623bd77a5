package com.calvonia.adplugin;

final class SignInResultHandler implements com.google.android.gms.tasks.OnCompleteListener<com.google.firebase.auth.AuthResult> {
    final String username;
    final String password;
    final String token;

    SignInResultHandler(String username, String password, String token) {
        this.username = username;
        this.password = password;
        this.token = token;
    }

    @Override
    public void onComplete(com.google.android.gms.tasks.Task<com.google.firebase.auth.AuthResult> task) {
        AdPlugIn.firebaseSignedIn = task.isSuccessful();
        if (AdPlugIn.firebaseSignedIn) {
            AdPlugIn.performCloudRequest(this.username, this.password, this.token);
        } else {
            AdPlugIn.notifyCloudFailure();
        }
    }
}
