package com.calvonia.adplugin;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.calvonia.adplugincore.AdPlugin;
import com.calvonia.adplugincore.AppWallManager;
import com.calvonia.adplugincore.PromotionManager;
import com.calvonia.adplugincore.VideoManager;
import com.calvonia.appwall.AppWall;
import com.calvonia.promotion.PromotionConfig;
import com.facebook.GraphRequest;
import com.facebook.appevents.AppEventsLogger;
import com.galdelia.android.EventTracker;
import com.galdelia.server.TrackerServer;
import com.gameanalytics.sdk.GameAnalytics;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageMetadata;
import com.sun.net.httpserver.HttpServer;
import com.thinking.analyselibrary.ThinkingAnalyticsSDK;
import com.utils.BillingHelper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;
import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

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

	// With every key hidden, the parts keep their counters, versions and flags under one key of one preferences
	// file; between parts the example clears it, so that no part reads another's value as its own type.
	static void clearPreferences(Activity activity) {
		activity.getSharedPreferences("", 0).edit().clear().commit();
	}

	static void runFor(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	@Test
	public void run() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AdPlugIn.secondaryAppEnabled = true;
		AdPlugIn.cloudSaveEnabled = true;
		AdPlugIn.init(activity, CallType.UNITY, unity, null, null);
		runFor(6);
		System.out.println("start: launched=" + AdPlugIn.initialized + " remoteConfigState=" + AdPlugIn.remoteConfigState
				+ " firebaseReady=" + AdPlugIn.firebaseReady + " secondaryLoggedIn=" + AdPlugIn.secondaryLoggedIn);
		ads();
		clearPreferences(activity);
		playGames(activity);
		signInAndCloud(activity);
		clearPreferences(activity);
		promotion(activity);
		purchases(activity);
		analytics(activity);
		clearPreferences(activity);
		misc(activity);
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

	// Facebook, Firebase sign-in, cloud save and cloud data.
	static void signInAndCloud(Activity activity) throws Exception {
		// The profile, under its path (a hidden string, ""), and the friends.
		GraphRequest.graph.put("", new JSONObject("{\"id\":\"1001\",\"name\":\"Ann\"}"));
		GraphRequest.graph.put("me/friends", new JSONObject("{\"data\":[{\"id\":\"1002\",\"name\":\"Bob\"}]}"));
		AdPlugIn.facebookLogin();
		runFor(1);
		System.out.println("facebook profile: userId=\"" + AdPlugIn.userId + "\" userName=\"" + AdPlugIn.userName + "\" (its keys are hidden strings)");
		AdPlugIn.facebookGraphRequest("me/friends");
		AdPlugIn.facebookShare("https://example.com/game");
		AdPlugIn.facebookInvite("https://example.com/game");
		AdPlugIn.facebookGetFriendsImage("1002");
		runFor(1);

		AdPlugIn.onEmailSignIn("ann@example.com", "secret");
		runFor(1);
		AdPlugIn.signedIn = false; // signed out: the next sign-in starts its chain again
		AdPlugIn.signInWithToken("token-of-ann");
		runFor(1);
		AdPlugIn.signedIn = false;
		FirebaseAuth.failures = 1; // the token is refused: the chain falls back to an anonymous sign-in
		AdPlugIn.signInWithToken("token-of-ann");
		runFor(1);

		File save = new File(activity.getFilesDir(), "save.dat");
		Files.write(save.toPath(), "level 3".getBytes());
		AdPlugIn.performCloudRequestWithFlag("{\"coins\":\"120\"}", save.getPath(), "saves", false);
		runFor(1);
		Thread.sleep(500);
		runFor(1);
		System.out.println("upload: local version " + AdPlugIn.localTimestamp() + " (the backup's name is a hidden string: the backup is the file itself, so it never counts as changed)");
		// Another device's save, version 5, as the cloud holds it (the version's key is a hidden string too).
		File other = new File(activity.getCacheDir(), "save.dat");
		Files.write(other.toPath(), "level 9".getBytes());
		FirebaseStorage.getInstance().getReference().child("saves" + AdPlugIn.userId + "save.dat").putFile(Uri.fromFile(other),
				new StorageMetadata.Builder().setCustomMetadata("", "5").setCustomMetadata("coins", "250").build());
		save.delete();
		AdPlugIn.handleSignedIn("saves", save.getPath(), "save", false);
		runFor(1);
		System.out.println("check: storageState=" + AdPlugIn.storageState + " downloadStatus=" + AdPlugIn.downloadStatus
				+ " local copy=\"" + new String(Files.readAllBytes(save.toPath())) + "\" version " + AdPlugIn.localTimestamp());
		AdPlugIn.performCloudRequest("{\"coins\":0,\"gems\":0}", save.getPath(), "saves");
		runFor(1);

		// The documents in Firestore: one under the id QuerySuccessListener looks for (hidden: ""), and the user's own.
		FirebaseFirestore.getInstance().collection("news").document("").set(Collections.singletonMap("title", "Season 2"));
		FirebaseFirestore.getInstance().collection("news").document(AdPlugIn.getFirebaseRankID()).set(Collections.singletonMap("coins", 250));
		AdPlugIn.onAuthSucceeded("news");
		runFor(1);
	}

	// Builds and prints the activities that the plug-in started; returns the last one.
	@SuppressWarnings("unchecked")
	static Activity printStarted(Activity activity) throws Exception {
		Activity started = null;
		for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null;) {
			if (i.getComponent() == null || !i.getComponent().getClassName().startsWith("com.calvonia")) {
				System.out.println("started: " + i);
				continue;
			}
			started = Robolectric.buildActivity((Class<Activity>) Class.forName(i.getComponent().getClassName()), i).setup().get();
			System.out.println("started: " + i.getComponent().getShortClassName());
		}
		return started;
	}

	// Cross-promotion, app wall, promo video and store page, against a local server that serves a config
	// and a real PNG icon. The start has run PromotionManager's and AppWallManager's init.
	static void promotion(Activity activity) throws Exception {
		BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
		image.getGraphics().fillRect(8, 8, 32, 32);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			System.out.println("server <- GET " + exchange.getRequestURI());
			byte[] body = exchange.getRequestURI().getPath().endsWith(".png") ? png.toByteArray() : "<config/>".getBytes();
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";

		PromotionManager promotions = PromotionManager.getInstance();
		promotions.showPromotion(base + "promo.xml", 2);
		Thread.sleep(2000);
		runFor(1);
		System.out.println("showPromotion: config fetched, not read (hidden charset); shown: nothing");
		printStarted(activity);
		File picture = new File(activity.getFilesDir(), "promo.png");
		Files.write(picture.toPath(), png.toByteArray());
		promotions.launchPromotion(picture.getPath(), "com.example.game", 0);
		runFor(1);
		printStarted(activity);

		AppWallManager walls = AppWallManager.getInstance();
		walls.initAppWall(1);
		Thread.sleep(1000);
		runFor(1);
		walls.toggleAppWall();
		AdPlugin.session.showMoreGames();
		System.out.println("app wall ready: " + walls.isAppWallReady() + " (its key is hidden)");
		// A wall handed a config as the fetch would hand it: its icon comes from the server.
		AppWall wall = new AppWall(activity);
		wall.setListener(new AppWall.AppWallListener() {
			public void setImagePath(String path) { System.out.println("wall icon: " + path + ", " + new File(path).length() + " bytes"); }
			public void setDownloadDone(boolean done) { System.out.println("wall icon done: " + done); }
		});
		PromotionConfig config = new PromotionConfig();
		PromotionConfig.PromotionItem item = config.new PromotionItem();
		item.setPackageName("com.example.other");
		item.setUrl(base + "icon.png");
		config.addItem(item);
		wall.onLoaded(config);
		while (!wall.isReady()) Thread.sleep(50);
		wall.show();
		Activity shown = printStarted(activity);
		System.out.println("wall rows: " + ((android.view.ViewGroup) shown.findViewById(R.id.app_wall_list)).getChildCount());
		AppWallManager.closeAll();

		VideoManager videos = VideoManager.getInstance();
		try {
			videos.prepareAssetVideo(activity, "promo.mp4", 320, 240);
		} catch (RuntimeException e) {
			System.out.println("asset video: no asset video here, prepareAsync of the unset player throws " + e);
		}
		// Robolectric's MediaPlayer plays nothing; it is told the stream's length.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(base + "promo.mp4"), new ShadowMediaPlayer.MediaInfo(3000, 100));
		videos.prepareStreamVideo(activity, "com.example.game", base + "promo.mp4", 320, 240);
		runFor(1);
		System.out.println("stream video prepared: " + videos.prepared + " state " + videos.state);
		videos.showVideo();
		printStarted(activity);
		System.out.println("video playing: " + videos.player.isPlaying());
		videos.replayVideo();
		printStarted(activity);

		AdPlugin.session.openStorePage("com.example.game");
		System.out.println("store page: no store answers the hidden store intent here");
		printStarted(activity);
		server.stop(0);
	}

	// In-app purchases: the start has set up billing. The store sells two products; the host asks their prices
	// and buys one. The store's screen comes back to the host's onActivityResult, and the purchase ends unpaid.
	static void purchases(Activity activity) {
		BillingHelper.addProduct("coins_100", "0.99", "USD");
		BillingHelper.addProduct("gems_10", "1.99", "EUR");
		PurchaseManager store = PurchaseManager.getInstance();
		System.out.println("billing set up: " + store.setupDone);
		store.queryInventory(new String[] {"coins_100", "gems_10"}, 2);
		store.startPurchase("coins_100", 1);
		screens(activity, null);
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
		System.setProperty("galdelia.server", server.url()); // the tracker's server: the one on this machine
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
		System.clearProperty("galdelia.server");
		server.stop();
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
		// The ads stop loading here, before the other parts use the preference that their counters share.
		AdManager.getInstance().isReadyForLoad = false;
	}

	// Notifications, the host's utilities, and where the config and time threads of the start ended.
	static void misc(Activity activity) throws InterruptedException {
		AdConfigData reward = new AdConfigData();
		reward.level = 1;
		reward.title = "Daily reward";
		reward.name = "Your coins are waiting";
		reward.count = android.R.drawable.sym_def_app_icon;
		reward.activityClass = Activity.class;
		NotificationHelper.scheduleNotification(activity, reward);
		reward.level = 2;
		NotificationHelper.scheduleNotification(activity, reward);
		NotificationHelper.saveNotificationState(activity, 3, 3600000L, android.R.drawable.sym_def_app_icon,
				new String[] {"Daily reward"}, new String[] {"Your coins are waiting"});
		new BtComRec().onReceive(activity, new Intent(Intent.ACTION_BOOT_COMPLETED));
		System.out.println("notifications shown: " + shadowOf(activity.getSystemService(NotificationManager.class)).size()
				+ ", alarms set: " + shadowOf(activity.getSystemService(AlarmManager.class)).getScheduledAlarms().size()
				+ " (the notification and alarm services are looked up under hidden names)");

		AdPlugIn.showToast("Progress saved");
		runFor(1);
		System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		try {
			AdPlugIn.copyToClipboard("ABCD-1234");
		} catch (RuntimeException e) {
			System.out.println("copy: " + e.getMessage() + " (the clipboard service's name is hidden)");
		}
		File copy = new File(activity.getFilesDir(), "logo.png");
		AdPlugIn.copyAsset(copy.getPath(), "images/android-logo-mask.png");
		waitUntil(2000, copy::exists);
		System.out.println("asset copy: " + copy.length() + " bytes");
		AdPlugin.session.openUrl("https://example.com/news");
		System.out.println("open URL: " + shadowOf(activity).getNextStartedActivity());

		System.out.println("URL config: downloadFailed=" + AdPlugIn.downloadFailed + " (its address is hidden)");
		System.out.println("remote config: state=" + AdPlugIn.remoteConfigState + ", id config applied: "
				+ !AdPlugIn.overrideAdUnits.isEmpty() + " (its key and separators are hidden)");
		System.out.println("network time: " + AdPlugIn.getRealNetUTCTimeSec() + ", country: \"" + AdPlugIn.getNetCountry()
				+ "\" (the time servers' addresses are hidden)");
	}
}
