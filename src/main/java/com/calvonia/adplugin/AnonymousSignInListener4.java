package com.calvonia.adplugin;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;

final class AnonymousSignInListener4 implements OnCompleteListener<AuthResult> {
    @Override
    public void onComplete(Task<AuthResult> task) {
        AdPlugIn.isSignedIn = task.isSuccessful();

        if (AdPlugIn.isSignedIn) {
            AdPlugIn.uploadValue(value);
        } else {
            // retry with an anonymous sign-in
            AdPlugIn.firebaseAuth.signInAnonymously()
                    .addOnCompleteListener(new SignInFallbackListener4(this));
        }
    }

    final String value;

    AnonymousSignInListener4(String value) {
        this.value = value;
    }
}
