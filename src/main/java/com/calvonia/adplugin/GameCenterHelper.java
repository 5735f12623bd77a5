package com.calvonia.adplugin;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.bigpanda.bbball.StringDecoder;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.Games;

import java.util.HashMap;
import java.util.Map;

/** Helper for Google Play Games leaderboards and achievements. */
public class GameCenterHelper {
    /** Activity to get results back. */
    Activity activity = null;

    /** Game Sign in helper object. */
    com.google.example.games.basegameutils.GameHelper signInHelper = null;

    /** Set when a leaderboard was requested while not signed in. */
    boolean pendingLeaderboardShow = false;

    /** The leaderboard we wanted to display when not signed in earlier. */
    String pendingLeaderboardId = "";

    /** Requested achievement steps by achievement id. */
    Map<String,Integer> achievementSteps = new HashMap<String,Integer>();

    /** Requested leaderboard scores by leaderboard id. */
    Map<String,Integer> leaderboardScores = new HashMap<>();

    /** Log tag... */
    String logTag = StringDecoder.decode("");

    /** Shared instance. */
    private static GameCenterHelper instance = null;

    public GameCenterHelper() {

    }

    /**
     * Init helper with context.
     *
     * @param activity Current activity
     */
    public void init(final Activity activity) {

        // Set context
        this.activity = activity;

        // Init game signin
        this.signInHelper = new com.google.example.games.basegameutils.GameHelper(this.activity, 1);

        // Set listener..
        GamesSignInCallbacks gamesSignInCallbacks = new GamesSignInCallbacks(this);
        this.signInHelper.setup(gamesSignInCallbacks);

        this.signInHelper.setMaxAutoSignInAttempts(0);

    }

    /**
     * Return current static instance...
     */
    public static GameCenterHelper getInstance() {
        if (instance == null) {
            instance = new GameCenterHelper();
        }
        return instance;
    }

    /**
     * Get string resources...
     */
    private final String getStringResource(int resourceId) {
        return this.activity.getResources().getString(resourceId);
    }

    /**
     * Starts the sign-in helper for the current activity.
     */
    public void signIn() {
        this.signInHelper.onStart(this.activity);
    }

    /**
     * Signs out.
     */
    public void signOut() {
        this.signInHelper.signOut();
        this.signInHelper.disconnect();
    }

    /**
     * Passes along activity results to the signin helper.
     *
     * @param requestCode Passed intent requestcode
     * @param responseCode Passed intent responsecode
     * @param intent The result data
     */
    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
        this.signInHelper.onActivityResult(requestCode, responseCode, intent);
    }

    /* LEADERBOARDS */

    /**
     * Open up the built in view of leaderboards...
     */
    public void showLeaderboards() {
        if (this.signInHelper.isSignedIn()) {
            // Starting the intent to show the leaderboards....
            this.activity.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(
                    this.signInHelper.getApiClient()), 9002);
        } else {
            // Not signed in
            showSignInRequired();

            System.out.println(StringDecoder.decode(""));
        }
    }

    /**
     * Open up the built in view of achievements...
     */
    public void showAchievements() {
        if (this.signInHelper.isSignedIn()) {
            // Starting the intent to show the achievements....
            this.activity.startActivityForResult(Games.Achievements.getAchievementsIntent(
                    this.signInHelper.getApiClient()), 9002);
        } else {
            this.activity.runOnUiThread(new SignInHelperStartRunnable(this));
        }
    }

    /**
     * Reports an achievement on the UI thread.
     *
     * @param achievementId The achievement ID
     */
    public void reportAchievement(String achievementId) {
        this.activity.runOnUiThread(new ReportAchievementRunnable(this, achievementId));
    }

    /**
     * Stores the achievement steps and reports them on the UI thread.
     *
     * @param steps The steps
     * @param achievementId The achievement ID
     */
    public void setAchievementSteps(int steps, String achievementId) {
        this.achievementSteps.put(achievementId, steps);

        this.activity.runOnUiThread(new AchievementStepsRunnable(this, achievementId));
    }

    /**
     * Starts the GC and shows a leaderboard for before requested score.
     *
     * @param leaderboardId The leaderboardID
     */
    public void showLeaderboardById(final String leaderboardId) {
        if (this.signInHelper.isSignedIn()) {
            // Starting the intent to show the leaderboards....
            this.activity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(
                    this.signInHelper.getApiClient(), leaderboardId), 9002);
        } else {
            // Not logged in => pending leaderboard...
            this.pendingLeaderboardId = leaderboardId;
            this.pendingLeaderboardShow = true;

            showSignInRequired();
        }
    }

    /**
     * Set current leaderboard board score...
     *
     * @param leaderboardId The leaderboardID
     * @param score The score
     */
    public void setLeaderboardScore(String leaderboardId, int score) {
        this.leaderboardScores.put(leaderboardId, score);

        this.activity.runOnUiThread(new LeaderboardScoreRunnable(this, leaderboardId));
    }

    /**
     * Load current leaderboard score from GC
     *
     * @param leaderboardId The leaderboard ID to load
     */
    public void loadLeaderboardScore(final String leaderboardId) {
        try {
            GoogleSignInAccount acct = GoogleSignIn.getLastSignedInAccount(activity);
            if (acct == null) {
                Log.e(this.logTag, StringDecoder.decode(""));
                onSignInFailed();
                sendScoresToCallback(0, "");
                return;
            }
            Games.getLeaderboardsClient(activity, acct)
                    .loadCurrentPlayerLeaderboardScore(leaderboardId, 2, 0)
                    .addOnFailureListener(activity, new FailureResultListener(this))
                    .addOnCanceledListener(activity, new CanceledNoticeListener(this))
                    .addOnSuccessListener(activity, new ScoreSingleListener(this, leaderboardId));
        } catch (Exception e) {
            e.printStackTrace();

            // Send back to unity or js that we have no data (0)...
            sendScoresToCallback(0, "");
        }

    }

    /**
     * Load the top 25 scores from GC
     *
     * @param leaderboardId The leaderboard ID to load
     */
    public void loadLeaderboardScores(final String leaderboardId) {
        try {
            GoogleSignInAccount acct = GoogleSignIn.getLastSignedInAccount(activity);
            if (acct == null) {
                Log.e(this.logTag, StringDecoder.decode(""));
                onSignInFailed();
                sendScoresToCallback(0, "");
                return;
            }
            Games.getLeaderboardsClient(activity, acct)
                    .loadTopScores(leaderboardId, 2, 0,
                            25, false)
                    .addOnFailureListener(activity, new TopScoresFailureListener(this))
                    .addOnCanceledListener(activity, new TopScoresCanceledListener(this))
                    .addOnSuccessListener(activity, new LeaderboardScoresListener(this, leaderboardId));
        } catch (Exception e) {
            e.printStackTrace();
            sendScoresToCallback(0, "");
        }

    }

    /**
     * Load the top 25 scores from GC for player
     *
     * @param leaderboardId The leaderboard ID to load
     */
    public void loadPlayerScores(final String leaderboardId) {
        try {
            GoogleSignInAccount acct = GoogleSignIn.getLastSignedInAccount(activity);
            if (acct == null) {
                Log.e(this.logTag, StringDecoder.decode(""));
                onSignInFailed();
                sendScoresToCallback(0, "");
                return;
            }
            Games.getLeaderboardsClient(activity, acct)
                    .loadPlayerCenteredScores(leaderboardId, 2, 0,
                            25, false)
                    .addOnFailureListener(activity, new ResultFailureListener(this))
                    .addOnCanceledListener(activity, new ResultCanceledListener(this))
                    .addOnSuccessListener(activity, new PlayerCenteredScoresListener(this, leaderboardId));
        } catch (Exception e) {
            e.printStackTrace();
            sendScoresToCallback(0, "");
        }

    }

    /**
     * Posts the not-signed-in handler to the UI thread.
     */
    public void showSignInRequired() {
        this.activity.runOnUiThread(new SignInHelperStartRunnable(this));
    }

    /**
     * Posts the sign-in failure handler to the UI thread.
     */
    final void onSignInFailed() {
        this.activity.runOnUiThread(new GamesSignInStarter(this));
    }

    /**
     * Passes the scores to the native, Unity or JS callback.
     */
    final void sendScoresToCallback(int status, String leaderboardData) {
        if (AdPlugIn.call_type == CallType.NATIVE) {
            AdPlugIn.nativGetGameCenterScores(status, leaderboardData);
        } else if (AdPlugIn.call_type == CallType.UNITY) {
            UnityCallback unitylistener = AdPlugIn.callbackinterfaceforunity;
            if (unitylistener != null) {
                unitylistener.onAdEvent(status, leaderboardData);
            } else {
                Log.e(StringDecoder.decode(""),
                        StringDecoder.decode(""));
            }
        } else if (AdPlugIn.call_type == CallType.JS) {
            if (AdPlugIn.callbackinterfaceforjs != null && AdPlugIn.jssubscribemap != null) {
                String cb = AdPlugIn.jssubscribemap.get(StringDecoder.decode(""));
                if (cb != null) {
                    String data = status +
                            StringDecoder.decode("") + leaderboardData;
                    AdPlugIn.callbackinterfaceforjs.invokeCallback(cb, data);
                } else {
                    Log.w(StringDecoder.decode(""),
                            StringDecoder.decode(""));
                }
            } else {
                Log.e(StringDecoder.decode(""),
                        StringDecoder.decode(""));
            }
        } else {
            Log.e(StringDecoder.decode(""),
                    StringDecoder.decode(""));
        }
    }

}
