package com.calvonia.adplugin;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

// The host's part, as a Unity game would play it, with Robolectric as the Android host.
// Not a test: run it with  mvn -q test -Dtest=HostExample -Dsurefire.failIfNoSpecifiedTests=false
@RunWith(RobolectricTestRunner.class)
public class HostExample {

	// Prints every callback the plug-in sends to the host.
	static final UnityCallback unity = (UnityCallback) Proxy.newProxyInstance(UnityCallback.class.getClassLoader(),
			new Class<?>[] {UnityCallback.class}, (proxy, method, args) -> {
				System.out.println("host <- " + method.getName() + (args == null ? "()" : Arrays.toString(args)));
				return null;
			});

	static void runFor(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	@Test
	public void run() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AdPlugIn.secondaryAppEnabled = true;
		AdPlugIn.init(activity, CallType.UNITY, unity, null, null);
		runFor(6);
		System.out.println("start: launched=" + AdPlugIn.initialized + " remoteConfigState=" + AdPlugIn.remoteConfigState
				+ " firebaseReady=" + AdPlugIn.firebaseReady + " secondaryLoggedIn=" + AdPlugIn.secondaryLoggedIn);
		playGames(activity);
	}

	// Play Games: two players sign in (each picks an account), submit scores to one board and load them; achievements.
	static void playGames(Activity activity) {
		GameCenterHelper games = GameCenterHelper.getInstance();
		games.signIn();
		games.showLeaderboardById("weekly");
		screens(activity, "ann@example.com");
		games.setLeaderboardScore("weekly", 1200);
		games.signOut();
		games.showAchievements();
		screens(activity, "bob@example.com");
		games.setLeaderboardScore("weekly", 800);
		games.loadLeaderboardScores("weekly");
		games.loadPlayerScores("weekly");
		games.loadLeaderboardScore("weekly");
		games.reportAchievement("first-win");
		games.setAchievementSteps(5, "ten-wins");
		games.showAchievements();
		games.showLeaderboards();
		runFor(1);
		screens(activity, null);
	}

	// Prints the screens the plug-in started; in a sign-in (any but a Play Games screen, 9002) the player picks `account`.
	static void screens(Activity activity, String account) {
		IntentForResult started;
		while ((started = shadowOf(activity).getNextStartedActivityForResult()) != null) {
			System.out.println("screen " + started.requestCode + ": " + started.intent + " " + started.intent.getExtras());
			if (started.requestCode != 9002) {
				AdPlugIn.onActivityResult(started.requestCode, Activity.RESULT_OK,
						new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, account));
			}
		}
		runFor(1);
	}
}
