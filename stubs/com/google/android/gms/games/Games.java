// Stand-in for Play Games' Games entry (a game service), as this project calls it: getLeaderboardsClient(activity, account);
// Leaderboards and Achievements act for the player of the helper's connected GoogleApiClient.
// The board and achievement screens are Intents the caller starts; the achievements screen carries the player's
// achievements as extras (id -> true when unlocked, or the steps set).
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public class Games {
	public static LeaderboardsClient getLeaderboardsClient(Activity activity, GoogleSignInAccount account) {
		return new LeaderboardsClient(account);
	}

	public static class Leaderboards {
		public static Intent getAllLeaderboardsIntent(GoogleApiClient client) {
			return new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS");
		}

		public static Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
			return new Intent("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES").putExtra("leaderboardId", leaderboardId);
		}

		public static void submitScore(GoogleApiClient client, String leaderboardId, long score) {
			LeaderboardsClient.boards.computeIfAbsent(leaderboardId, id -> new HashMap<>()).merge(client.player.name, score, Math::max);
		}
	}

	public static class Achievements {
		private static final Map<String, Bundle> players = new HashMap<>();

		public static Intent getAchievementsIntent(GoogleApiClient client) {
			return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS").putExtras(of(client));
		}

		public static void unlock(GoogleApiClient client, String achievementId) {
			of(client).putBoolean(achievementId, true);
		}

		public static void setSteps(GoogleApiClient client, String achievementId, int steps) {
			of(client).putInt(achievementId, steps);
		}

		private static Bundle of(GoogleApiClient client) {
			return players.computeIfAbsent(client.player.name, name -> new Bundle());
		}
	}
}
