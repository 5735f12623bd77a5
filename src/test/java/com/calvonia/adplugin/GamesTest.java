/*
 * Robolectric tests drive the GameCenterHelper singleton after AdPlugIn.init, as a Unity or JS
 * host would. A dynamic proxy stands in for the host's callback and appends the first two
 * arguments of one chosen method to host, so the assertions check the exact order of results. A
 * Play Games call made while signed out starts an account picker. pick answers that picker through
 * AdPlugIn.onActivityResult, so it must come after the call that opened it. Results reach the host
 * through the main looper, so each test idles it before asserting.
 */
package com.calvonia.adplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class GamesTest {
	final List<String> host = new ArrayList<>();
	/**
	 * A process-wide singleton, so start signs it out to keep one test's player from carrying into
	 * the next.
	 */
	final GameCenterHelper games = GameCenterHelper.getInstance();
	Activity activity;

	// Records the host's calls of one callback method, arguments joined by spaces.
	<T> T host(Class<T> type, String method) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, m, args) -> {
			// Only the named method is recorded, and only its first two arguments; every proxied
			// call returns null.
			if (m.getName().equals(method)) host.add(args[0] + " " + args[1]);
			return null;
		}));
	}

	void start(CallType type, JsCallback js, Map<String, String> subscribe) {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		AdPlugIn.init(activity, type, host(UnityCallback.class, "onAdEvent"), js, subscribe);
		games.signOut();
	}

	// The player picks an account in the sign-in that a Play Games call started; the host forwards the result.
	void pick(String account) {
		// The latest intent started for a result; if no sign-in was started this is null and the
		// next line throws.
		IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
		AdPlugIn.onActivityResult(picker.requestCode, Activity.RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, account));
		// Runs the work that the sign-in result posted, so the player is signed in before the next
		// call.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void twoPlayersScoresAndAchievementsReachTheHost() {
		start(CallType.UNITY, null, null);
		games.showAchievements();
		pick("ann@example.com");
		games.setLeaderboardScore("j20", 1200);
		games.signOut();
		games.showAchievements();
		pick("bob@example.com");
		games.setLeaderboardScore("j20", 800);
		// Both board loads report both players' scores; loadLeaderboardScore reports only the
		// signed-in player's score, 800.
		games.loadLeaderboardScores("j20");
		games.loadPlayerScores("j20");
		games.loadLeaderboardScore("j20");
		// The achievement calls report nothing to the host; they show up as extras on the
		// achievements screen below.
		games.reportAchievement("first-win");
		games.setAchievementSteps(5, "ten-wins");
		shadowOf(Looper.getMainLooper()).idle();
		// The hidden JSON keys are all "", so each entry keeps its last value: the score.
		assertEquals(List.of("1 [{\"\":1200},{\"\":800}]", "1 [{\"\":1200},{\"\":800}]", "1 {\"\":800}"), host);

		// Bob is still signed in, so this opens the screen directly, with request code 9002.
		games.showAchievements();
		IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(9002, screen.requestCode);
		assertTrue(screen.intent.getBooleanExtra("first-win", false));
		assertEquals(5, screen.intent.getIntExtra("ten-wins", 0));
	}

	@Test
	public void aBoardAskedForBeforeSignInShowsOnceAfterIt() {
		start(CallType.UNITY, null, null);
		games.showLeaderboardById("weekly");
		pick("ann@example.com");
		IntentForResult board = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(9002, board.requestCode);
		assertEquals("weekly", board.intent.getStringExtra("leaderboardId"));

		// A second sign-in opens nothing, because the remembered board request was used up when it
		// was shown.
		games.signIn();
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
	}

	@Test
	public void failedAndCancelledLoadsReachTheHostAsNoData() {
		start(CallType.UNITY, null, null);
		games.showAchievements();
		pick("ann@example.com");
		List<Consumer<String>> loads = List.of(games::loadLeaderboardScore, games::loadLeaderboardScores, games::loadPlayerScores);
		// Each of the three loads reports code 0 with an empty second argument, first while signed
		// in with an unknown board and then while signed out: six entries.
		loads.forEach(load -> load.accept("no-such-board"));
		games.signOut();
		loads.forEach(load -> load.accept("no-such-board"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Collections.nCopies(6, "0 "), host);
	}

	// A native host can't be called here (no native library): the Unity way is checked above, the JS way here.
	@Test
	public void scoresReachAJsHostUnderItsSubscribeId() {
		start(CallType.JS, host(JsCallback.class, "invokeCallback"), Map.of("", "scores"));
		games.showAchievements();
		pick("ann@example.com");
		games.setLeaderboardScore("js", 300);
		games.loadLeaderboardScores("js");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("scores 1[{\"\":300}]"), host);
	}
}
