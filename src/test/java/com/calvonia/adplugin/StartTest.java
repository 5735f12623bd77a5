/*
 * Checks the start sequence: init runs with a Unity host and no callbacks, followed by six seconds
 * of simulated main-looper time. After that the remote config has been read (state 1), init has
 * run, and AdManager holds the same activity.
 */
package com.calvonia.adplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startRunsLaunchAndInitAfterTheRemoteConfig() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AdPlugIn.init(activity, CallType.UNITY, null, null, null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertTrue(AdPlugIn.initialized);
		assertEquals(1, AdPlugIn.remoteConfigState);
		assertSame(activity, AdManager.getInstance().activity);
	}
}
