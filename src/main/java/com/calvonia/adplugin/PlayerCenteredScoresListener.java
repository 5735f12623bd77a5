/*
 * Turns the scores in a leaderboard result into a JSON array string, one object per score. It
 * hands that string to GameCenterHelper.sendScoresToCallback with status 1, or sends status 0 and
 * an empty string when reading fails.
 */
package com.calvonia.adplugin;

import android.util.Log;

import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.tasks.OnSuccessListener;

import com.bigpanda.bbball.StringDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PlayerCenteredScoresListener implements OnSuccessListener {
    final GameCenterHelper callback;
    final String label;

    PlayerCenteredScoresListener(GameCenterHelper callback, String label) {
        this.callback = callback;
        this.label = label;
    }

    public void handleScores(AnnotatedData<LeaderboardsClient.LeaderboardScores> data) {
        try {
            JSONObject json;
            JSONArray arr = new JSONArray();
            // With zero scores the loop is skipped, and "[]" is still sent with status 1.
            int count = data.get().getScores().getCount();
            for (int i = 0; i < count; i++) {
                json = new JSONObject();
                long score = data.get().getScores().get(i).y();
                long rank = data.get().getScores().get(i).x();
                String value = data.get().getScores().get(i).C();
                // A failed put drops only that entry; the remaining scores are still added.
                try {
                    json.put(StringDecoder.decode(""), rank);
                    json.put(StringDecoder.decode(""), value);
                    json.put(StringDecoder.decode(""), score);
                    arr.put(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            Log.d(callback.logTag, StringDecoder.decode("") + label);
            callback.sendScoresToCallback(1, arr.toString());
            data.get().release();
        } catch (Exception e) {
            callback.sendScoresToCallback(0, "");
        }
    }

    @Override
    public void onSuccess(Object o) {
        // The cast is unchecked. An argument that is not an AnnotatedData throws
        // ClassCastException here, outside the try in handleScores, so no callback is sent.
        handleScores((AnnotatedData<LeaderboardsClient.LeaderboardScores>) o);
    }
}
