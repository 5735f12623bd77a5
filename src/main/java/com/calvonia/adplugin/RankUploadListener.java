/*
 * Once a sign-in attempt completes, records the result in AdPlugIn.isSignedIn. On success only, it
 * uploads the stored player name and score as a rank entry.
 */
package com.calvonia.adplugin;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;

final class RankUploadListener implements OnCompleteListener<AuthResult> {
    @Override
    public void onComplete(Task<AuthResult> task) {
        AdPlugIn.isSignedIn = task.isSuccessful();

        if (AdPlugIn.isSignedIn) {
            // The rank id is fetched when sign-in completes, not when the listener is built; a
            // failure leaves the sign-in status as it is.
            AdPlugIn.uploadRank(playerName, AdPlugIn.getFirebaseRankID(), score);
        }
    }

    final String playerName;
    final int score;

    RankUploadListener(String playerName, int score) {
        this.playerName = playerName;
        this.score = score;
    }
}
