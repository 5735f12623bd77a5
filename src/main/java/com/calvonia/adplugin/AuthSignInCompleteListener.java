/*
 * Uploads a score to a ranking board once a Firebase sign-in task completes, using the board and
 * score captured at construction. It records the outcome in AdPlugIn.firebaseSignedIn first. On
 * failure it hands itself to an AuthRankCompleteListener so that listener can reuse both fields
 * for one more upload attempt.
 */
package com.calvonia.adplugin;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;

final class AuthSignInCompleteListener implements OnCompleteListener<AuthResult>
{
    final String board;
    final int score;
    
    AuthSignInCompleteListener(String board, int score)
    {    
        this.board = board;
        this.score = score;
    }

    @Override
    public void onComplete(Task<AuthResult> task)
    {
        AdPlugIn.firebaseSignedIn = task.isSuccessful();        
        
        if(AdPlugIn.firebaseSignedIn)
        {
            AdPlugIn.uploadRank(this.board, AdPlugIn.getFirebaseRankID(), this.score);        
        }
        else
        {
            // Fall back to an anonymous sign-in and retry
            AdPlugIn.firebaseAuth.signInAnonymously().addOnCompleteListener(new AuthRankCompleteListener(this));
        }        
    }
}
