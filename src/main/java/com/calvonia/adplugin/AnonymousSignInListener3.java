package com.calvonia.adplugin;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;

class AnonymousSignInListener3 implements OnCompleteListener<AuthResult> {
    final SignInFallbackListener2 fallback;

    AnonymousSignInListener3(SignInFallbackListener2 fallback) {
        this.fallback = fallback;
    }

    @Override
    public void onComplete(Task<AuthResult> task) {
        AdPlugIn.signInSucceeded = task.isSuccessful();
        if (AdPlugIn.signInSucceeded) {
            AdPlugIn.performSignIn(fallback.userId, fallback.userName, fallback.userToken, true);
        }
    }
}
