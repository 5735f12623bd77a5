/*
 * Receives Play Games sign-in results for a GameCenterHelper and uses its pendingLeaderboardShow
 * flag to show a leaderboard that was asked for before sign-in finished.
 */
package com.calvonia.adplugin;

import com.bigpanda.bbball.StringDecoder;

class GamesSignInCallbacks implements com.google.example.games.basegameutils.GameHelper.GameHelperListener {
    final GameCenterHelper helper;

    GamesSignInCallbacks(GameCenterHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onSignInFailed() {
        System.out.println(StringDecoder.decode(""));
        // Clearing the flag drops the pending request, so a later successful sign-in does not show
        // the leaderboard unasked.
        this.helper.pendingLeaderboardShow = false;
    }

    @Override
    public void onSignInSucceeded() {
        System.out.println(StringDecoder.decode(""));
        if (this.helper.pendingLeaderboardShow) {
            // The leaderboard is shown on the UI thread through PendingLeaderboardTask; the flag
            // is cleared after posting, so each request fires once.
            this.helper.activity.runOnUiThread(new PendingLeaderboardTask(this));
            this.helper.pendingLeaderboardShow = false;
        }
        this.helper.onSignInFailed();
    }
}
