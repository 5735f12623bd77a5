/*
 * Turns a single leaderboard score lookup into a result for GameCenterHelper: missing data gives
 * status 1 with an empty payload, a score gives status 1 with a JSON object of three values read
 * from it, and any other exception gives status 0.
 */
package com.calvonia.adplugin;

import android.util.Log;

import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.tasks.OnSuccessListener;

import org.json.JSONException;
import org.json.JSONObject;

import com.bigpanda.bbball.StringDecoder;

class ScoreSingleListener implements OnSuccessListener {
    final GameCenterHelper callback;
    final String label;

    ScoreSingleListener(GameCenterHelper callback, String label) {
        this.callback = callback;
        this.label = label;
    }

    public void handleScore(AnnotatedData<LeaderboardScore> data) {
        try {
            // No data still reports status 1; the empty payload is what separates "no score" from
            // a failure, which uses status 0.
            if (data == null || data.get() == null) {
                callback.sendScoresToCallback(1, "");
                return;
            }
            JSONObject json = new JSONObject();
            long score = data.get().y();
            long rank = data.get().x();
            String value = data.get().C();
            try {
                json.put(StringDecoder.decode(""), rank);
                json.put(StringDecoder.decode(""), value);
                json.put(StringDecoder.decode(""), score);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.d(callback.logTag, StringDecoder.decode("") + label);
            callback.sendScoresToCallback(1, json.toString());
        } catch (Exception ex) {
            callback.sendScoresToCallback(0, "");
        }
    }

    @Override
    public void onSuccess(Object o) {
        handleScore((AnnotatedData<LeaderboardScore>) o);
    }
}
