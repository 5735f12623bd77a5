/*
 * Shows the leaderboard whose id the owner's helper stored in pendingLeaderboardId; the id is read
 * when run, not when the task is built.
 */
package com.calvonia.adplugin;

class PendingLeaderboardTask implements Runnable {
    final GamesSignInCallbacks owner;

    PendingLeaderboardTask(GamesSignInCallbacks owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.helper.showLeaderboardById(owner.helper.pendingLeaderboardId);
    }
}
