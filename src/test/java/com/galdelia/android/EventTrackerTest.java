/*
 * Drives EventTracker against a local TrackerServer: a session sends the install, events sent
 * before the install wait for it, a failed send waits in the tracker's queue and goes out with a
 * later send, and conversion requests are answered on the main looper. Each test starts from reset
 * static state, a fresh server and a new tracker. TrackerState.await runs the main looper while it
 * polls for up to 10 s, since replies reach the tracker through it.
 */
package com.galdelia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.galdelia.server.TrackerServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

// Every hidden string is "": requests go to the server's root, and an event's fields all land under one key
// (its last one, the revenue, "0.0"), so the server sees an install as "POST / " and an event as "POST / =0.0".
@RunWith(org.robolectric.RobolectricTestRunner.class)
public class EventTrackerTest {
	static final String INSTALL = "POST / ", EVENT = "POST / =0.0";

	TrackerServer server;
	EventTracker tracker;

	@Before
	public void setUp() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Clears the static instance, so getInstance below builds a new tracker rather than
		// returning the last test's.
		TrackerState.reset(app);
		server = new TrackerServer();
		// The sender reads this setting, so clearing it later with pointAt(null) makes sends fail
		// until it is set again.
		TrackerState.pointAt(server.url());
		tracker = EventTracker.getInstance(app, "key");
	}

	@After
	public void tearDown() throws Exception {
		TrackerState.pointAt(null);
		server.stop();
	}

	@Test
	public void sessionEventsAndConversionDataGoThroughTheServer() throws Exception {
		tracker.startDefaultSession();
		TrackerState.await(() -> server.received.size() == 1);
		tracker.trackEvent("level");
		tracker.trackEvent("level");
		// Two "level" events produce a single request: the expected list holds one EVENT after the
		// install.
		TrackerState.await(() -> server.received.size() == 2);

		List<Object> answers = new ArrayList<>();
		Thread.sleep(600);
		tracker.requestConversion((params, first) -> answers.add(Arrays.asList(params, first, Thread.currentThread())));
		// Only the first callback's answer is checked below.
		tracker.requestConversion((params, first) -> answers.add("throttled"));
		TrackerState.await(() -> answers.size() == 1);

		// "key" from getInstance goes out as the value of the conversion request's one query
		// parameter.
		assertEquals(Arrays.asList(INSTALL, EVENT, "GET /?=key"), server.received);
		List<?> answer = (List<?>) answers.get(0);
		// "2" counts the forms the server had when it answered: the install and the one event.
		assertEquals("2", ((Map<?, ?>) answer.get(0)).get("requests"));
		assertEquals(true, answer.get(1));
		// The callback ran on the main looper's thread.
		assertEquals(android.os.Looper.getMainLooper().getThread(), answer.get(2));
	}

	@Test
	public void eventsBeforeTheInstallWaitForItThenGo() throws Exception {
		tracker.trackEvent("a");
		tracker.trackEvent("b");
		tracker.trackEvent("c");
		TrackerState.await(() -> server.received.size() == 4);
		// None of the three events reaches the server before the install does.
		assertEquals(Arrays.asList(INSTALL, EVENT, EVENT, EVENT), server.received);
	}

	@Test
	public void aFailedSendIsQueuedAgainAndGoesWithTheNextSession() throws Exception {
		tracker.startDefaultSession();
		// Waits until the install's reply is taken, so the failure below hits the event, not the
		// install.
		TrackerState.await(() -> server.received.size() == 1 && TrackerState.installAnswered(tracker));
		TrackerState.pointAt(null);
		tracker.trackEvent("a");
		TrackerState.await(() -> TrackerState.queued(tracker, "a"));
		Thread.sleep(600); // the 500 ms session window
		// Event "a" never reached the server.
		assertEquals(Arrays.asList(INSTALL), server.received);

		TrackerState.pointAt(server.url());
		tracker.startDefaultSession();
		TrackerState.await(() -> server.received.size() == 3);
		// The new session sends its install, then the queued "a".
		assertEquals(Arrays.asList(INSTALL, INSTALL, EVENT), server.received);
	}

	@Test
	public void aUserWithAnAdIdWhoHasNotOptedOutSendsTheInstallAtOnce() throws Exception {
		TrackerState.adIdFound();
		EventTracker.installReported.set(false);
		tracker.startDefaultSession();
		// await gives up after 10 s, so passing shows the install did not wait the 15 s.
		TrackerState.await(() -> server.received.size() == 1); // not after the 15 s wait for the referrer
	}

	@Test
	public void aLaterConversionRequestIsAnsweredToo() throws Exception {
		tracker.startDefaultSession();
		TrackerState.await(() -> server.received.size() == 1 && TrackerState.installAnswered(tracker));
		List<Map<String, String>> answers = new ArrayList<>();
		Thread.sleep(600);
		tracker.requestConversion((params, first) -> answers.add(params));
		TrackerState.await(() -> answers.size() == 1);
		tracker.requestConversion((params, first) -> answers.add(params));
		TrackerState.await(() -> answers.size() == 2);
		// Only the install form reached the server, so the second answer counts one request.
		assertEquals("1", answers.get(1).get("requests"));
	}

	@Test
	public void aFailedSendGoesWithTheNextSendThatSucceeds() throws Exception {
		tracker.startDefaultSession();
		TrackerState.await(() -> server.received.size() == 1 && TrackerState.installAnswered(tracker));
		TrackerState.pointAt(null);
		tracker.trackEvent("a");
		TrackerState.await(() -> TrackerState.queued(tracker, "a"));

		TrackerState.pointAt(server.url());
		tracker.trackEvent("b");
		// Sending "b" also sends the queued "a": two EVENTs arrive and "a" leaves the queue.
		TrackerState.await(() -> server.received.size() == 3 && !TrackerState.queued(tracker, "a"));
		assertEquals(Arrays.asList(INSTALL, EVENT, EVENT), server.received);
	}
}
