/*
 * Stores a Firebase sign-in's outcome in AdPlugIn.signedIn: true on success, false on failure or
 * cancellation.
 */
package com.calvonia.adplugin;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;

final class SignInStateListener
implements OnCompleteListener<AuthResult>
{
    @Override
    public void onComplete(Task<AuthResult> task)
    {
        AdPlugIn.signedIn = task.isSuccessful();
    }
}
