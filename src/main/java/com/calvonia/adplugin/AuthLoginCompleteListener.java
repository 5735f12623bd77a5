package com.calvonia.adplugin;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;

final class AuthLoginCompleteListener implements OnCompleteListener<AuthResult>
{
    final String primary;
    final String secondary;
    final String tertiary;
    
    AuthLoginCompleteListener(String primary, String secondary, String tertiary)
    {    
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
    }

    @Override
    public void onComplete(Task<AuthResult> task)
    {
        AdPlugIn.firebaseSignedIn = task.isSuccessful();
        
        if(AdPlugIn.firebaseSignedIn)
        {
            AdPlugIn.handleSignedIn(this.primary, this.secondary, this.tertiary, false);
        }
        else
        {
            AdPlugIn.setLoginState(0);
        }        
    }
}
