/*
 * Handles the sign-in that an event upload waits on. It stores the result in AdPlugIn.isSignedIn
 * and uploads the held event on success. On failure it tries an anonymous sign-in, passing this
 * object to that attempt's listener.
 */
package com.calvonia.adplugin;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;

final class UploadEventSignInListener implements OnCompleteListener<AuthResult> {
    @Override
    public void onComplete(Task<AuthResult> task) {
        // The flag is written before the branch, so it reflects this attempt even while the
        // anonymous retry is pending.
        AdPlugIn.isSignedIn = task.isSuccessful();

        if (AdPlugIn.isSignedIn) {
            AdPlugIn.uploadEvent(eventName, eventCategory, eventValue, true);
        } else {
            // retry with an anonymous sign-in
            AdPlugIn.firebaseAuth.signInAnonymously()
                    .addOnCompleteListener(new AuthRetryListener(this));
        }
    }

    final String eventName;
    final String eventCategory;
    final String eventValue;

    UploadEventSignInListener(String eventName, String category, String value) {
        this.eventName = eventName;
        this.eventCategory = category;
        this.eventValue = value;
    }
}
