// Stand-in for Play Games' LeaderboardScore: x() is the rank, y() the raw score and C() the score holder's name.
package com.google.android.gms.games.leaderboard;

public class LeaderboardScore {
	private final long rank;
	private final String holder;
	private final long score;

	public LeaderboardScore(long rank, String holder, long score) {
		this.rank = rank;
		this.holder = holder;
		this.score = score;
	}

	public long x() {
		return rank;
	}

	public long y() {
		return score;
	}

	public String C() {
		return holder;
	}
}
