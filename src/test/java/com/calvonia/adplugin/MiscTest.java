package com.calvonia.adplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.calvonia.adplugincore.AdPlugin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.List;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MiscTest {
	Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		AdPlugIn.remoteConfigState = -1;
	}

	// The clock that a test sets stops ticking: the time threads go back to asking the network, whose address is hidden.
	@After
	public void tearDown() throws InterruptedException {
		AdPlugIn.tickCounter = 0;
		AdPlugIn.serverTime = 0;
		Thread.sleep(1100);
		AdPlugIn.serverTime = 0;
	}

	static boolean configThreadAlive() {
		return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t instanceof AdIdConfigThread && t.isAlive());
	}

	// Remote config: the game's defaults are in force, and the start's config thread waits while the remote
	// config is fetched, then reads it and ends.
	@Test
	public void configThreadWaitsForTheRemoteConfig() throws InterruptedException {
		AdPlugIn.configDefaults.put("interstitial_gap", 90);
		AdPlugIn.init(activity, CallType.UNITY, null, null, null);
		AdPlugIn.configDefaults.clear();
		Thread.sleep(300);
		assertTrue(configThreadAlive());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertEquals(1, AdPlugIn.remoteConfigState);
		assertEquals(90, AdPlugIn.getFrieBaseCfgLong("interstitial_gap"));
		for (int i = 0; i < 30 && configThreadAlive(); i++) Thread.sleep(100);
		assertFalse(configThreadAlive());
	}

	// Server time: between the network's answers the start's time thread keeps the clock going by itself.
	@Test
	public void networkClockKeepsTime() throws InterruptedException {
		AdPlugIn.serverTime = 1_000_000L;
		AdPlugIn.tickCounter = 1;
		AdPlugIn.init(activity, CallType.UNITY, null, null, null);
		Thread.sleep(1500);
		assertTrue(AdPlugIn.getRealNetUTCTimeSec() > 1_000_000L);
	}

	// Host utilities: the host's utilities, the AdSession commands, and a URL ping.
	@Test
	public void hostUtilities() throws IOException {
		AdPlugIn.init(activity, CallType.UNITY, null, null, null);
		AdPlugIn.showToast("saved");
		AdPlugIn.adView = new View(activity);
		AdPlugIn.hideAdView();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("saved", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, AdPlugIn.adView.getVisibility());
		AdPlugin.session.openUrl("https://example.com/news");
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("https://example.com/news", opened.getDataString());

		List<String> pinged = new Vector<>();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			pinged.add(exchange.getRequestURI().getPath());
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		new UrlPingThread("http://127.0.0.1:" + server.getAddress().getPort() + "/ping").run();
		server.stop(0);
		assertEquals(List.of("/ping"), pinged);
	}

	// Notifications: a saved notification is kept unless its titles and messages differ in number, and the
	// receiver of the boot broadcast restores the saved ones (whose hidden keys end the restore unread).
	@Test
	public void notificationStateIsSavedAndRestoredAfterABoot() {
		int icon = android.R.drawable.sym_def_app_icon;
		NotificationHelper.saveNotificationState(activity, 3, 3600000L, icon, new String[] {"Reward"}, new String[] {"Coins wait"});
		NotificationHelper.saveNotificationState(activity, 4, 3600000L, icon, new String[] {"Reward", "Bonus"}, new String[] {"Coins wait"});
		new BtComRec().onReceive(activity, new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertTrue(activity.getSharedPreferences("", 0).getString("3", "").contains(Activity.class.getName()));
		assertFalse(activity.getSharedPreferences("", 0).contains("4"));
	}

	// Application start: the app is WfApp; its loading screen records the version that ends WfApp's wait, and closes.
	@Test
	public void loadingScreenRecordsTheVersion() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof WfApp);
		Activity loading = Robolectric.buildActivity(LoadResActivity.class).setup().get();
		assertTrue(loading.isFinishing());
		assertTrue(activity.getSharedPreferences("", 0).contains(""));
	}

	// Root check: the check stays in force; with its tag hidden (""), every build's tags contain it.
	@Test
	public void environmentCheckFindsTheTestTag() {
		assertTrue(EnvironmentCheck.isDeviceCompromised());
	}
}
