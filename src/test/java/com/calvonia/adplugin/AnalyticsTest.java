/*
 * Checks how AdPlugIn routes analytics calls to Firebase, Facebook, ThinkingAnalytics,
 * GameAnalytics and the Galdelia tracker's server under Robolectric, reading what each one got
 * from its received list. setUp interrupts event threads left from earlier tests and resets
 * AdPlugIn's static flags, queues and received lists. Each test then calls start(), which runs
 * init and advances the main looper. Calls made before their SDK is ready wait in per-SDK queues
 * and are handed on once it is, and TGA events wait in pendingEvents until buffering ends.
 */
package com.calvonia.adplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.facebook.appevents.AppEventsLogger;
import com.galdelia.android.TrackerState;
import com.galdelia.server.TrackerServer;
import com.gameanalytics.sdk.GameAnalytics;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.thinking.analyselibrary.ThinkingAnalyticsSDK;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
	Activity activity;
	List<String> firebase;
	List<String> tga;

	@Before
	public void setUp() throws Exception {
		// Threads of earlier starts stop; the analytics state is a fresh start's.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread instanceof EventQueueThread || thread instanceof PendingEventsThread) thread.interrupt();
		}
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Every SDK switch is turned on, so init starts each SDK; a test that needs one off clears
		// its flag before start().
		AdPlugIn.isUseFiA = AdPlugIn.isUseTG = AdPlugIn.isUseF = AdPlugIn.isUseT = AdPlugIn.isUseGA = true;
		AdPlugIn.tgaMainAppId = "main";
		// With the ready flags false and bufferEvents true, calls made before start() are queued
		// rather than sent, as the queue test asserts.
		AdPlugIn.galdeliaReady = AdPlugIn.facebookReady = AdPlugIn.firebaseReady = AdPlugIn.initialized = false;
		AdPlugIn.bufferEvents = true;
		// serverTime 0 leaves the network time unknown, which the TGA test depends on.
		AdPlugIn.serverTime = 0;
		for (List<?> queue : Arrays.asList(AdPlugIn.galdeliaQueue, AdPlugIn.facebookQueue, AdPlugIn.firebaseQueue, AdPlugIn.pendingEvents)) {
			queue.clear();
		}
		firebase = FirebaseAnalytics.getInstance(activity).received;
		tga = ThinkingAnalyticsSDK.sharedInstance(activity, "main").received;
		for (List<?> received : Arrays.asList(firebase, tga, AppEventsLogger.received, GameAnalytics.received)) {
			received.clear();
		}
	}

	// Later starts (other tests') use no analytics SDK.
	@After
	public void tearDown() {
		AdPlugIn.isUseFiA = AdPlugIn.isUseTG = AdPlugIn.isUseF = AdPlugIn.isUseT = AdPlugIn.isUseGA = false;
	}

	// The tracker's state is reset after the start's synchronous part, whose AdManager reads its own
	// (integer) preferences under the same hidden key as the tracker's boolean.
	void start() throws Exception {
		AdPlugIn.init(activity, CallType.UNITY, null, null, null);
		TrackerState.reset(activity);
		// Six seconds of main-looper time let the delayed main-thread tasks posted by init run
		// before any assertion.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
	}

	@Test
	public void afterTheStartEachSdkGetsItsCalls() throws Exception {
		TrackerServer server = new TrackerServer();
		// The tracker sends to this local server; pointAt(null) below unsets the address so that
		// later tests reach no server.
		TrackerState.pointAt(server.url());
		start();
		Bundle params = new Bundle();
		params.putInt("level", 3);
		AdPlugIn.firebaseEvent("open", params);
		AdPlugIn.firebaseSetUserProperty("levels", "3");
		AdPlugIn.facebookLogEvent("open");
		AdPlugIn.setFacebookUserProperties(params);
		AdPlugIn.setTGARoiUserProperties(new JSONObject().put("levels", 3));
		AdPlugIn.setIsGASNoEnd(true);
		// The event is sent only after the tracker reports ready, so that it leaves straight away
		// instead of waiting in galdeliaQueue.
		TrackerState.await(() -> AdPlugIn.galdeliaReady);
		AdPlugIn.galdeliaEvent("open");
		TrackerState.await(() -> server.received.size() == 2);
		TrackerState.pointAt(null);
		server.stop();

		assertEquals(Arrays.asList("logEvent open Bundle[{level=3}]", "setUserProperty levels=3"), firebase);
		assertEquals(Arrays.asList("logEvent open", "updateUserProperties Bundle[{level=3}]"), AppEventsLogger.received);
		assertEquals(Arrays.asList("user_set {\"levels\":3}"), tga);
		assertEquals(Arrays.asList("manualSessionHandling true"), GameAnalytics.received);
		assertEquals(Arrays.asList("POST / ", "POST / =0.0"), server.received);
	}

	@Test
	public void callsWaitForTheirSdkThenTheQueueIsHandedOn() throws Exception {
		AdPlugIn.isUseT = false;
		AdPlugIn.galdeliaQueue.add(new JSONObject()); // an event without its keys is passed over
		AdPlugIn.facebookLogEvent("");
		AdPlugIn.firebaseEvent("a");
		AdPlugIn.firebaseEvent("b");
		// Before start() nothing reaches an SDK: each call waits in its own SDK's queue, in call
		// order.
		assertTrue(AppEventsLogger.received.isEmpty() && firebase.isEmpty());
		assertEquals(1, AdPlugIn.facebookQueue.size());
		assertEquals(2, AdPlugIn.firebaseQueue.size());
		assertTrue(AdPlugIn.firebaseQueue.get(0).toString().contains("a") && AdPlugIn.firebaseQueue.get(1).toString().contains("b"));

		start();
		TrackerState.await(() -> AdPlugIn.galdeliaReady && AdPlugIn.firebaseQueue.isEmpty());
		// tryLock succeeding shows that the Galdelia queue's lock is no longer held once the
		// queues are drained; it is released again at once.
		assertTrue(AdPlugIn.facebookQueue.isEmpty() && AdPlugIn.galdeliaQueueLock.tryLock());
		AdPlugIn.galdeliaQueueLock.unlock();
		assertEquals(Arrays.asList("logEvent "), AppEventsLogger.received);
		// Once its queue is flushed, a Firebase call goes straight to the SDK with no further
		// wait.
		AdPlugIn.firebaseEvent("c");
		assertEquals(Arrays.asList("logEvent c"), firebase);
	}

	// AdPlugIn.getRealNetUTCTimeSec() is 0 while the network time is unknown; here it stays unknown,
	// so the events wait until PendingEventsThread stops waiting for it (its 11th round, about 10 s after the launch).
	@Test
	public void tgaEventsWaitForTheNetworkTime() throws Exception {
		AdPlugIn.isUseT = false;
		start();
		AdPlugIn.TGAAdEvent("a");
		Thread.sleep(2000);
		assertEquals(0L, AdPlugIn.getRealNetUTCTimeSec());
		assertTrue(tga.isEmpty());
		// While the network time is unknown, the event is held in pendingEvents and not tracked.
		assertEquals(1, AdPlugIn.pendingEvents.size());

		// PendingEventsThread clears bufferEvents when it stops waiting for the time, and
		// pendingEvents is emptied at that point.
		TrackerState.await(() -> !AdPlugIn.bufferEvents);
		assertTrue(AdPlugIn.pendingEvents.isEmpty());
		AdPlugIn.TGAAdEvent("b");
		// Only b reaches tga: a left pendingEvents without being tracked there, and b is tracked
		// at once now that buffering has ended.
		assertEquals(Arrays.asList("track b {}"), tga);
	}
}
