/*
 * Each test starts a local HttpServer on a free port that logs every request path and answers any
 * path with the same four bytes, so image and video URLs under base resolve. It then clears the
 * PromotionManager singleton by reflection, resets VideoManager's state and runs AdPlugIn.init.
 * Tests call the managers and, where a fetched config would be needed, hand a PromotionConfig to
 * the loader by reflection. await polls a condition while idling the main looper, until background
 * downloads post their results. started reads, and consumes, the next activity that the test
 * activity launched.
 */
package com.calvonia.adplugincore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;

import com.calvonia.adplugin.AdPlugIn;
import com.calvonia.adplugin.CallType;
import com.calvonia.adplugin.R;
import com.calvonia.appwall.AppWall;
import com.calvonia.appwall.ExitActivity;
import com.calvonia.promotion.PromotionActivity;
import com.calvonia.promotion.PromotionConfig;
import com.calvonia.promotion.VideoActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

// Cross-promotion, promo videos, the app wall and the store page, through the singletons as the host calls them,
// after the start.
// The config's charset and element names are hidden, so a fetch ends unread: where a test needs a config,
// it hands one on as the fetch would.
@RunWith(RobolectricTestRunner.class)
public class PromotionTest {

	Activity activity;
	HttpServer server;
	String base;
	/**
	 * Vectors, because the server's handler thread adds to them while the test thread reads them.
	 */
	final List<String> requests = new Vector<>();
	final List<String> session = new Vector<>();

	@Before
	public void start() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			requests.add(exchange.getRequestURI().getPath());
			// The declared length of 4 matches the bytes written, so every response completes.
			exchange.sendResponseHeaders(200, 4);
			exchange.getResponseBody().write(new byte[] {1, 2, 3, 4});
			exchange.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		Field instance = PromotionManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// Clears the static PromotionManager instance that an earlier test may have created.
		instance.set(null, null);
		VideoManager.getInstance().state = 0;
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		AdPlugIn.init(activity, CallType.UNITY, null, null, null);
	}

	@After
	public void stop() {
		server.stop(0);
	}

	void await(BooleanSupplier condition) throws InterruptedException {
		// Up to 250 tries of 20 ms each, about five seconds. Idling after each sleep runs what
		// background threads posted, and the assert fails if the time runs out.
		for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	// One item an app, its image at /<app>.png.
	PromotionConfig config(String... apps) {
		PromotionConfig config = new PromotionConfig();
		for (String app : apps) {
			// PromotionItem is an inner class, so each item is created through this config.
			PromotionConfig.PromotionItem item = config.new PromotionItem();
			item.setPackageName(app);
			item.setUrl(base + app + ".png");
			item.setMaxShows(1);
			config.addItem(item);
		}
		return config;
	}

	void loaded(com.calvonia.promotion.PromotionManager manager, PromotionConfig config) throws Exception {
		// getDeclaredMethod searches only the runtime class itself; invoking selectAndStart passes
		// the config the way a finished fetch would.
		Method selectAndStart = manager.getClass().getDeclaredMethod("selectAndStart", PromotionConfig.class);
		selectAndStart.setAccessible(true);
		selectAndStart.invoke(manager, config);
	}

	String started() {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// getNextStartedActivity removes the intent it returns, so two calls in a row see
		// different launches; this returns null when none is left.
		return intent == null ? null : intent.getComponent().getClassName();
	}

	@Test
	public void promotionIsShownOnceLoadedAndLaunchedDirectly() throws Exception {
		AdPlugin.session = (AdSession) Proxy.newProxyInstance(AdSession.class.getClassLoader(), new Class<?>[] {AdSession.class},
				(proxy, method, args) -> session.add(method.getName()));
		PromotionManager promotions = PromotionManager.getInstance();
		promotions.showPromotion(base + "promo.xml", 2);
		// Only the fetch's arrival is awaited; the config is then handed over directly.
		await(() -> requests.contains("/promo.xml"));
		loaded(promotions.promotionWall, config("com.example.game"));
		// peekNextStartedActivity leaves the intent in place for started() to read.
		await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		assertEquals(PromotionActivity.class.getName(), started());
		// By the time the promotion opened, the item's image had been requested from the server.
		assertTrue(requests.contains("/com.example.game.png"));
		assertTrue(session.contains("onPromotionShown") && session.contains("reportPromotion"));

		// launchPromotion opens PromotionActivity without a fetch and reports the launch through
		// the session.
		promotions.launchPromotion("promo.png", "com.example.game", 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(PromotionActivity.class.getName(), started());
		assertTrue(session.contains("markLaunched") && session.contains("trackLaunch"));
	}

	@Test
	public void preparedPromotionIsShownWhenTheHostAsks() throws Exception {
		PromotionManager promotions = PromotionManager.getInstance();
		promotions.prepare();
		promotions.showPromotionOnce(base + "promo.xml", 2);
		// Nothing is ready before a config has been handed over.
		assertFalse(promotions.isAdReady());
		loaded(promotions.promotionWall, config("com.example.game"));
		await(promotions::isAdReady);
		// After dismiss and an idle pass, the prepared promotion's activity is the next one
		// started.
		promotions.dismiss();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(PromotionActivity.class.getName(), started());
	}

	@Test
	public void videoIsPreparedShownAndReplayed() {
		VideoManager videos = VideoManager.getInstance();
		// Registers a 3000 ms clip for this URL so ShadowMediaPlayer can prepare it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(base + "promo.mp4"), new ShadowMediaPlayer.MediaInfo(3000, 0));
		videos.prepareStreamVideo(activity, "com.example.game", base + "promo.mp4", 320, 240);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(videos.prepared);
		videos.showVideo();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(VideoActivity.class.getName(), intent.getComponent().getClassName());
		// Once VideoActivity is set up from that intent, the player is playing.
		Robolectric.buildActivity(VideoActivity.class, intent).setup();
		assertTrue(videos.player.isPlaying());
		videos.replayVideo();
		assertEquals(VideoActivity.class.getName(), started());
		ShadowMediaPlayer.addException(DataSource.toDataSource(base + "missing.mp4"), new IOException()); // unreachable
		// This data source throws IOException on prepare; the test only requires that nothing
		// escapes prepareStreamVideo.
		videos.prepareStreamVideo(activity, "com.example.game", base + "missing.mp4", 320, 240);
	}

	@Test
	public void appWallListsTheAppsNotInstalledAndOpensAndCloses() throws Exception {
		AppWallManager walls = AppWallManager.getInstance();
		Field field = AppWallManager.class.getDeclaredField("appWall");
		field.setAccessible(true);
		// Clearing the field makes the next toggleAppWall run with no wall, and makes initAppWall
		// create a new one.
		field.set(walls, null);
		walls.toggleAppWall(); // before the wall is set up
		walls.initAppWall(1);
		assertFalse(walls.isAppWallReady());
		AppWall wall = (AppWall) field.get(walls);
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.installed";
		// An installed package is left off the wall, so only com.example.game's image is
		// requested.
		shadowOf(activity.getPackageManager()).installPackage(installed);
		wall.onLoaded(config("com.example.game", "com.example.installed"));
		await(walls::isAppWallReady);
		assertEquals(List.of("/com.example.game.png"), requests);
		wall.onLoaded(config("com.example.game", "com.example.installed")); // the list loaded again lists each app once
		await(walls::isAppWallReady);

		walls.openAppWall();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(ExitActivity.class.getName(), intent.getComponent().getClassName());
		Activity exitWall = Robolectric.buildActivity(ExitActivity.class, intent).setup().get();
		// The exit wall lists one row, for the one app that is not installed.
		assertEquals(1, ((ViewGroup) exitWall.findViewById(R.id.app_wall_list)).getChildCount());
		// Toggling while the exit wall is open finishes it.
		walls.toggleAppWall();
		assertTrue(exitWall.isFinishing());
	}

	@Test
	public void storePageOpensInTheStore() {
		Intent store = new Intent("");
		store.setData(Uri.parse("com.example.game"));
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.name = "StoreActivity";
		info.activityInfo.applicationInfo = new ApplicationInfo();
		info.activityInfo.applicationInfo.packageName = "com.example.store";
		// Makes the store intent resolve to StoreActivity in com.example.store, so openStorePage
		// launches that component.
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(store, info);
		AdPlugin.session.openStorePage("com.example.game");
		assertEquals("StoreActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
