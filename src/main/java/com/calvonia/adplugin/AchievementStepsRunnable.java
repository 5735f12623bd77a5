/*
 * Once Play Games is signed in, sets an achievement's steps to the count the helper keeps for that
 * id; otherwise does nothing.
 */
package com.calvonia.adplugin;

import com.google.android.gms.games.Games;

class AchievementStepsRunnable implements Runnable {
    final GameCenterHelper helper;
    final String achievementId;

    AchievementStepsRunnable(GameCenterHelper helper, String achievementId) {
        this.helper = helper;
        this.achievementId = achievementId;
    }

    @Override
    public void run() {
        if (helper.signInHelper.isSignedIn()) {
            Games.Achievements.setSteps(helper.signInHelper.getApiClient(), achievementId,
                    helper.achievementSteps.get(achievementId));
        }
    }
}
