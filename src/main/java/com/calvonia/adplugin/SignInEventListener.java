/*
 * Finishes a sign-in attempt begun for an event upload. It stores the result in
 * AdPlugIn.isSignedIn, then either uploads the held tag, group and detail or resets the sign-in
 * status to 0.
 */
package com.calvonia.adplugin;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;

final class SignInEventListener implements OnCompleteListener<AuthResult> {
    @Override
    public void onComplete(Task<AuthResult> task) {
        AdPlugIn.isSignedIn = task.isSuccessful();

        if (AdPlugIn.isSignedIn) {
            // Passes true as the last argument, with the three event strings captured at
            // construction.
            AdPlugIn.uploadEvent(this.tag, this.group, this.detail, true);
        } else {
            AdPlugIn.setSignInStatus(0);
        }
    }

    final String tag;
    final String group;
    final String detail;

    SignInEventListener(String tag, String group, String detail) {
        this.tag = tag;
        this.group = group;
        this.detail = detail;
    }
}
