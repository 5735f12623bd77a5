package com.calvonia.adplugin;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;

final class AuthSignInCompleteListener implements OnCompleteListener<AuthResult>
{
    final String account;
    final int rankIndex;
    
    AuthSignInCompleteListener(String account, int rankIndex)
    {    
        this.account = account;
        this.rankIndex = rankIndex;
    }

    @Override
    public void onComplete(Task<AuthResult> task)
    {
        AdPlugIn.firebaseSignedIn = task.isSuccessful();        
        
        if(AdPlugIn.firebaseSignedIn)
        {
            AdPlugIn.uploadRank(this.account, AdPlugIn.getFirebaseRankID(), this.rankIndex);        
        }
        else
        {
            // Fall back to an anonymous sign-in and retry
            AdPlugIn.firebaseAuth.signInAnonymously().addOnCompleteListener(new AuthRankCompleteListener(this));
        }        
    }
}
