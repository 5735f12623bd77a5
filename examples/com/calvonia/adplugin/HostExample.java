package com.calvonia.adplugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.calvonia.adplugincore.AdPlugin;
import com.calvonia.adplugincore.AppWallManager;
import com.calvonia.adplugincore.PromotionManager;
import com.calvonia.adplugincore.VideoManager;
import com.calvonia.appwall.AppWall;
import com.calvonia.promotion.PromotionConfig;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
		promotion(activity);
	}

	// Builds and prints the activities that the plug-in started; returns the last one.
	@SuppressWarnings("unchecked")
	static Activity printStarted(Activity activity) throws Exception {
		Activity started = null;
		for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null;) {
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
		item.setFileName("com.example.other");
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
}
