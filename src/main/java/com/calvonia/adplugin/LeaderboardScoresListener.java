/*
 * Turns a loaded leaderboard page into a JSON array string and passes it to sendScoresToCallback
 * with status 1, or with status 0 and an empty string if anything throws. Each score becomes one
 * object of three fields read from the score buffer. The buffer is released after the callback,
 * and tag is used only in the log line.
 */
package com.calvonia.adplugin;

import android.util.Log;

import com.bigpanda.bbball.StringDecoder;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.LeaderboardsClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LeaderboardScoresListener implements com.google.android.gms.tasks.OnSuccessListener {
    final GameCenterHelper helper;
    final String tag;

    LeaderboardScoresListener(GameCenterHelper helper, String tag) {
        this.helper = helper;
        this.tag = tag;
    }

    public void handleScores(AnnotatedData<LeaderboardsClient.LeaderboardScores> annotatedData) {
        try {
            JSONArray scoresArray = new JSONArray();
            // The count is read once, and the loop visits indices 0 to count-1, so an empty page
            // yields "[]" and still reports status 1.
            int scoreCount = annotatedData.get().getScores().getCount();
            int index = 0;
            while (true) {
                if (index >= scoreCount) {
                    break;
                }
                JSONObject scoreEntry = new JSONObject();
                // The three values are read by index from the same score and stored under three
                // keys taken from StringDecoder.
                long timestamp = annotatedData.get().getScores().get(index).y();
                long scoreValue = annotatedData.get().getScores().get(index).x();
                String playerName = annotatedData.get().getScores().get(index).C();
                // A JSONException on one entry skips only that entry; the loop goes on with the
                // next index.
                try {
                    scoreEntry.put(StringDecoder.decode(""), scoreValue);
                    scoreEntry.put(StringDecoder.decode(""), playerName);
                    scoreEntry.put(StringDecoder.decode(""), timestamp);
                    scoresArray.put(scoreEntry);
                } catch (JSONException jsonError) {
                    jsonError.printStackTrace();
                }
                index++;
            }
            Log.d(this.helper.logTag, StringDecoder.decode("") + this.tag);
            this.helper.sendScoresToCallback(1, scoresArray.toString());
            // Release runs after every value has been copied into JSON and the callback has
            // returned.
            annotatedData.get().release();
        } catch (Exception ex) {
            // Any other exception, such as a null result from get(), reports status 0 with an
            // empty payload.
            this.helper.sendScoresToCallback(0, "");
        }
    }

    @Override
    public void onSuccess(Object o) {
        handleScores((AnnotatedData) o);
    }
}
