/*
 * Records whether a Firebase authentication task succeeded by copying task.isSuccessful() into the
 * shared static flag AdPlugIn.firebaseAuthResult.
 */
package com.calvonia.adplugin;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;

class AuthCompleteListener implements OnCompleteListener<AuthResult> {
    final AnonymousRetryListener helper;

    AuthCompleteListener(AnonymousRetryListener helper) {
        this.helper = helper;
    }

    @Override
    public void onComplete(Task<AuthResult> task) {
        AdPlugIn.firebaseAuthResult = task.isSuccessful();
    }
}
