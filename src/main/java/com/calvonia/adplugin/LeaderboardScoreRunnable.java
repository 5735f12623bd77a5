/*
 * Submits the score kept in helper.leaderboardScores for one leaderboard id through the games
 * client, but only when the helper's signInHelper reports a signed-in user. Otherwise the run does
 * nothing, and the score is not retried here.
 */
package com.calvonia.adplugin;

import com.google.android.gms.games.Games;

class LeaderboardScoreRunnable implements Runnable {
    final GameCenterHelper helper;
    final String leaderboardId;

    LeaderboardScoreRunnable(GameCenterHelper helper, String leaderboardId) {
        this.helper = helper;
        this.leaderboardId = leaderboardId;
    }

    @Override
    public void run() {
        if (helper.signInHelper.isSignedIn()) {
            Games.Leaderboards.submitScore(helper.signInHelper.getApiClient(), leaderboardId,
                    helper.leaderboardScores.get(leaderboardId));
        }
    }
}
