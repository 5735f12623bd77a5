/*
 * Unlocks the stored Play Games achievement with the helper's API client when run. While the
 * helper's signInHelper reports no sign-in, the run does nothing.
 */
package com.calvonia.adplugin;

import com.google.android.gms.games.Games;

class ReportAchievementRunnable implements Runnable {
    final GameCenterHelper helper;
    final String achievementId;

    ReportAchievementRunnable(GameCenterHelper helper, String achievementId) {
        this.helper = helper;
        this.achievementId = achievementId;
    }

    @Override
    public void run() {
        if (helper.signInHelper.isSignedIn()) {
            Games.Achievements.unlock(helper.signInHelper.getApiClient(), achievementId);
        }
    }
}
