package com.calvonia.adplugin;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;

class SignInFallbackListener4 implements OnCompleteListener<AuthResult> {
    @Override
    public void onComplete(Task<AuthResult> task) {
        AdPlugIn.isSignedIn = task.isSuccessful();

        if (AdPlugIn.isSignedIn) {
            AdPlugIn.uploadValue(parent.value);
        } else {
            AdPlugIn.onSignInFailed();
        }
    }

    final AnonymousSignInListener4 parent;

    SignInFallbackListener4(AnonymousSignInListener4 parent) {
        this.parent = parent;
    }
}
