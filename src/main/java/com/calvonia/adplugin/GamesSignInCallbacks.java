package com.calvonia.adplugin;

import com.bigpanda.bbball.StringDecoder;

class GamesSignInCallbacks implements com.google.example.games.basegameutils.c_2.a_2 {
    final GameCenterHelper helper;

    GamesSignInCallbacks(GameCenterHelper helper) {
        this.helper = helper;
    }

    @Override
    public void a() {
        System.out.println(StringDecoder.decode(""));
        this.helper.pendingLeaderboardShow = false;
    }

    @Override
    public void b() {
        System.out.println(StringDecoder.decode(""));
        if (this.helper.pendingLeaderboardShow) {
            this.helper.activity.runOnUiThread(new PendingLeaderboardTask(this));
            this.helper.pendingLeaderboardShow = false;
        }
        this.helper.onSignInFailed();
    }
}
