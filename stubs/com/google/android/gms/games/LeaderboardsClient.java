// Stand-in for Play Games' LeaderboardsClient (a game service) for one account. The scores submitted on this machine
// (Games.Leaderboards.submitScore keeps each player's best) answer the loads, rank 1 the highest.
// A load from a board nobody has submitted to fails; one for an account that is no
// longer signed in is cancelled (its Games connection is gone).
package com.google.android.gms.games;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public class LeaderboardsClient {
	/**
	 * Only this stub has this map, from board id to player name to best score, held in memory.
	 */
	static final Map<String, Map<String, Long>> boards = new HashMap<>();

	private final GoogleSignInAccount account;

	LeaderboardsClient(GoogleSignInAccount account) {
		this.account = account;
	}

	/**
	 * Every load here ignores timeSpan, collection and forceReload; the real client loads the
	 * asked span and collection from Play Games.
	 */
	public Task<AnnotatedData<LeaderboardScore>> loadCurrentPlayerLeaderboardScore(String leaderboardId, int timeSpan, int collection) {
		return load(leaderboardId, scores -> scores.stream().filter(s -> s.C().equals(account.name)).findFirst().orElse(null));
	}

	public Task<AnnotatedData<LeaderboardScores>> loadTopScores(String leaderboardId, int timeSpan, int collection, int maxResults, boolean forceReload) {
		return load(leaderboardId, scores -> new LeaderboardScores(scores.subList(0, Math.min(maxResults, scores.size()))));
	}

	public Task<AnnotatedData<LeaderboardScores>> loadPlayerCenteredScores(String leaderboardId, int timeSpan, int collection, int maxResults, boolean forceReload) {
		return load(leaderboardId, scores -> {
			int from = 0;
			for (LeaderboardScore s : scores) if (s.C().equals(account.name)) from = (int) s.x() - 1 - maxResults / 2;
			from = Math.max(0, Math.min(from, scores.size() - maxResults));
			return new LeaderboardScores(scores.subList(from, Math.min(from + maxResults, scores.size())));
		});
	}

	private <T> Task<AnnotatedData<T>> load(String leaderboardId, Function<List<LeaderboardScore>, T> answer) {
		if (GoogleSignIn.player == null || !GoogleSignIn.player.name.equals(account.name)) return Task.forCanceled();
		Map<String, Long> board = boards.get(leaderboardId);
		if (board == null) return Task.forException(new IllegalArgumentException("no leaderboard " + leaderboardId));
		List<LeaderboardScore> scores = new ArrayList<>();
		board.entrySet().stream().sorted(Map.Entry.comparingByValue(Comparator.reverseOrder()))
				.forEach(e -> scores.add(new LeaderboardScore(scores.size() + 1, e.getKey(), e.getValue())));
		return Task.forResult(new AnnotatedData<>(answer.apply(scores)));
	}

	public static class LeaderboardScores {
		private final LeaderboardScoreBuffer scores;

		LeaderboardScores(List<LeaderboardScore> scores) {
			this.scores = new LeaderboardScoreBuffer(scores);
		}

		public LeaderboardScoreBuffer getScores() {
			return scores;
		}

		/**
		 * Empty here; the real release() frees the loaded buffer.
		 */
		public void release() {
		}
	}
}
