/*
 * Runs when the anonymous sign-in retry started by AuthSignInCompleteListener finishes, and
 * records its success in the shared flag. On success it uploads the board and score held by that
 * parent listener. On failure it only records the flag, so no further retry follows.
 */
package com.calvonia.adplugin;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;

class AuthRankCompleteListener implements OnCompleteListener<AuthResult>
{
    final AuthSignInCompleteListener parent;
    
    AuthRankCompleteListener(AuthSignInCompleteListener parent)
    {
        this.parent = parent;
    }

    @Override
    public void onComplete(Task<AuthResult> task)
    {    
        AdPlugIn.firebaseSignedIn = task.isSuccessful();
        
        if(AdPlugIn.firebaseSignedIn)
        {
            AdPlugIn.uploadRank(this.parent.board, AdPlugIn.getFirebaseRankID(), this.parent.score);
        }
    }
}
