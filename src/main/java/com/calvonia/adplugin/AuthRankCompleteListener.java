package com.calvonia.adplugin;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;

class AuthRankCompleteListener implements OnCompleteListener<AuthResult>
{
    final AuthSignInCompleteListener parent;
    
    AuthRankCompleteListener(AuthSignInCompleteListener flag)
    {
        this.parent = flag;
    }

    @Override
    public void onComplete(Task<AuthResult> task)
    {    
        AdPlugIn.firebaseSignedIn = task.isSuccessful();
        
        if(AdPlugIn.firebaseSignedIn)
        {
            AdPlugIn.uploadRank(this.parent.account, AdPlugIn.getFirebaseRankID(), this.parent.rankIndex);
        }
    }
}
