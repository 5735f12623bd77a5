/*
 * Handles a finished Firebase sign-in task by storing its success in the shared
 * AdPlugIn.firebaseSignedIn flag. On success it passes the prefix, local path and tag captured at
 * construction to AdPlugIn.handleSignedIn with false as the last argument. On failure it calls
 * setLoginState(0).
 */
package com.calvonia.adplugin;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;

final class AuthLoginCompleteListener implements OnCompleteListener<AuthResult>
{
    final String prefix;
    final String localPath;
    final String tag;
    
    AuthLoginCompleteListener(String prefix, String localPath, String tag)
    {    
        this.prefix = prefix;
        this.localPath = localPath;
        this.tag = tag;
    }

    @Override
    public void onComplete(Task<AuthResult> task)
    {
        AdPlugIn.firebaseSignedIn = task.isSuccessful();
        
        if(AdPlugIn.firebaseSignedIn)
        {
            AdPlugIn.handleSignedIn(this.prefix, this.localPath, this.tag, false);
        }
        else
        {
            AdPlugIn.setLoginState(0);
        }        
    }
}
