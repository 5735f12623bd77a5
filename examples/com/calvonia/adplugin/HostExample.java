package com.calvonia.adplugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.locks.LockSupport;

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
	public void run() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AdPlugIn.secondaryAppEnabled = true;
		AdPlugIn.init(activity, CallType.UNITY, unity, null, null);
		runFor(6);
		System.out.println("start: launched=" + AdPlugIn.initialized + " remoteConfigState=" + AdPlugIn.remoteConfigState
				+ " firebaseReady=" + AdPlugIn.firebaseReady + " secondaryLoggedIn=" + AdPlugIn.secondaryLoggedIn);
		ads();
	}

	// Ads: the host sets its banner, interstitial and rewarded units (the SDK's start asks it for its own
	// GDPR dialog, which it answers), then shows each.
	static void ads() {
		AdPlugIn.useOwnGDPRDialog = true;
		AdManager.getInstance().setInterstitialInterval(0);
		AdPlugIn.loadBanners(new String[] {"banner-unit"});
		AdPlugIn.setInterstitialUnits(new String[] {"interstitial-unit"});
		AdPlugIn.setRewardedUnits(new String[] {"rewarded-unit"});
		for (int i = 0; i < 60; i++) { // the ad threads poll every 1 to 5 s in real time
			runFor(1);
			LockSupport.parkNanos(100_000_000L);
		}
		AdManager.getInstance().setConsent(true);
		AdPlugIn.showBanner();
		AdPlugIn.showInterstitial();
		runFor(1);
		AdPlugIn.showRewardedAd();
		runFor(1);
	}
}
