package com.calvonia.adplugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.facebook.appevents.AppEventsLogger;
import com.galdelia.android.EventTracker;
import com.galdelia.android.TrackerState;
import com.galdelia.server.TrackerServer;
import com.gameanalytics.sdk.GameAnalytics;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.thinking.analyselibrary.ThinkingAnalyticsSDK;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
	public void run() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AdPlugIn.secondaryAppEnabled = true;
		AdPlugIn.init(activity, CallType.UNITY, unity, null, null);
		runFor(6);
		System.out.println("start: launched=" + AdPlugIn.initialized + " remoteConfigState=" + AdPlugIn.remoteConfigState
				+ " firebaseReady=" + AdPlugIn.firebaseReady + " secondaryLoggedIn=" + AdPlugIn.secondaryLoggedIn);
		analytics(activity);
	}

	// Runs the main looper for a while in real time, as the tracker's background tasks need.
	static void waitUntil(long millis, BooleanSupplier done) throws InterruptedException {
		for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end && !done.getAsBoolean(); ) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	// Analytics: the game's events to each SDK, a purchase as the purchase code reports it, and the event tracker's
	// session, events and conversion data against a tracker server on this machine. Takes about 40 s: the tracker
	// waits 15 s for an install referrer and lets one conversion request through 30 s after its session starts.
	static void analytics(Activity activity) throws Exception {
		TrackerServer server = new TrackerServer();
		TrackerState.pointAt(server.url());
		// The user's tracking choice, where the tracker reads it (with every key hidden, before its first request).
		activity.getSharedPreferences(EventTracker.prefsName, 0).edit().putBoolean(EventTracker.optOutKey, false).commit();
		AdPlugIn.isUseFiA = AdPlugIn.isUseTG = AdPlugIn.isUseF = AdPlugIn.isUseT = AdPlugIn.isUseGA = AdPlugIn.isTIS = true;
		AdPlugIn.tgaMainAppId = "example-app";
		AdPlugIn.galdeliaApiKey = "example-key";
		waitUntil(10000, () -> AdPlugIn.galdeliaReady);
		long sessionStart = System.currentTimeMillis();

		Bundle level = new Bundle();
		level.putInt("level", 3);
		AdPlugIn.firebaseEvent("level_start", level);
		AdPlugIn.firebaseSetUserProperty("levels", "3");
		AdPlugIn.facebookLogEvent("level_start");
		AdPlugIn.setFacebookUserProperties(level);
		AdPlugIn.TGAAdEvent("level_start", new JSONObject().put("level", 3));
		AdPlugIn.setTGARoiUserProperties(new JSONObject().put("levels", 3));
		AdPlugIn.galdeliaEvent("level_start");
		AdPlugIn.addInterClickAutoSend();
		System.out.println("analytics: TGA events waiting for the network time: " + AdPlugIn.pendingEvents.size());

		String receipt = "{\"productId\":\"coins_100\",\"purchaseToken\":\"token-1\"}";
		AdPlugIn.galdeliaPurchaseEvent("coins_100", "USD", 1, 990 / 1000.0, receipt, "signature-1");
		GameAnalytics.addBusinessEventWithCurrency("USD", 990, "", "coins_100", "", receipt, "", "signature-1");

		waitUntil(sessionStart + 31000 - System.currentTimeMillis(), () -> false);
		List<String> conversion = new ArrayList<>();
		EventTracker.getInstance(activity, AdPlugIn.galdeliaApiKey).requestConversion(
				(params, first) -> conversion.add("conversion callback <- " + params + " firstRequest=" + first));
		waitUntil(10000, () -> !conversion.isEmpty());
		AdPlugIn.TGAAdEvent("level_end", new JSONObject().put("level", 3));

		System.out.println("analytics: Firebase <- " + FirebaseAnalytics.getInstance(activity).received);
		System.out.println("analytics: Facebook <- " + AppEventsLogger.received);
		System.out.println("analytics: TGA <- " + ThinkingAnalyticsSDK.sharedInstance(activity, "example-app").received);
		System.out.println("analytics: GameAnalytics <- " + GameAnalytics.received);
		System.out.println("analytics: tracker server <- " + server.received);
		System.out.println("analytics: " + conversion);
		TrackerState.pointAt(null);
		server.stop();
	}
}
