package com.galdelia.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

// Test support: the tracker's static state as a fresh app has it, and a wait for its background work.
public final class TrackerState {

	// No tracker yet, no install, no conversion answered, no advertising id; the install referrer taken as reported
	// (there is no referrer service here, so the install doesn't wait 15 s for it) and a 500 ms session window; the host has
	// recorded the user's tracking choice (with every key hidden, the tracker's preferences share one key, and a
	// first value that isn't a boolean makes its install reply throw).
	public static void reset(Context context) throws Exception {
		field("instance").set(null, null);
		((AtomicBoolean) field("initialized").get(null)).set(false);
		((AtomicBoolean) field("requestInFlight").get(null)).set(false);
		((AtomicBoolean) field("hasAdId").get(null)).set(false);
		field("installDelayMs").set(null, 500L);
		EventTracker.installReported.set(true);
		context.getSharedPreferences(EventTracker.prefsName, 0).edit().putBoolean(EventTracker.optOutKey, false).commit();
	}

	// The device's advertising id found, as Play services finds it on a phone (its class name is hidden here).
	public static void adIdFound() throws Exception {
		((AtomicBoolean) field("hasAdId").get(null)).set(true);
	}

	public static void pointAt(String server) {
		if (server == null) System.clearProperty(RequestSender.SERVER);
		else System.setProperty(RequestSender.SERVER, server);
	}

	// Runs the main looper (where the tracker's tasks report back) until done, for 10 s at most.
	public static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	// True once no install request of the tracker's is running: it has taken the last one's reply, which the
	// main looper hands it after the server has recorded the request (until then a session doesn't start again).
	public static boolean installAnswered(EventTracker tracker) {
		return get(tracker, "runningTask") == null;
	}

	// True while the event waits in the tracker's queue for the next session (as a failed send does).
	public static boolean queued(EventTracker tracker, String event) {
		return ((Map<?, ?>) get(tracker, "pendingEvents")).containsKey(event);
	}

	private static Object get(EventTracker tracker, String name) {
		try {
			return field(name).get(tracker);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	private static Field field(String name) throws Exception {
		Field field = EventTracker.class.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}
}
