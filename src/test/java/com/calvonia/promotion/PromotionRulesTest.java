/*
 * Checks the promotion rules under Robolectric: a download counts only when its file has the
 * length the server announced, a cached image is kept and reused under its version, each cache
 * loader reads only files with its own prefix, and selection skips items shown their maximum
 * number of times and apps already installed. Tests share a built activity for files, caches and
 * the package manager. The static caches in PromotionFiles and the prefixes in PromotionStrings
 * persist across tests, which is why the prefix test puts its values back.
 */
package com.calvonia.promotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// The rules the promotion rests on.
@RunWith(RobolectricTestRunner.class)
public class PromotionRulesTest {

	/**
	 * JUnit makes a new test instance for each test method, so every test gets its own activity
	 * set up through its lifecycle.
	 */
	final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	PromotionConfig.PromotionItem item(PromotionConfig config, String app, int version) {
		PromotionConfig.PromotionItem item = config.new PromotionItem();
		item.setPackageName(app);
		item.setMaxShows(1);
		item.setVersion(version);
		config.addItem(item);
		return item;
	}

	@Test
	public void downloadCountsOnlyWhenItsLengthMatches() throws Exception {
		// Port 0 lets the system pick a free port, read back into base below; a backlog of 0 takes
		// the system default.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// /short announces more bytes than it sends
			exchange.sendResponseHeaders(200, exchange.getRequestURI().getPath().equals("/short") ? 8 : 4);
			// Both paths send the same four bytes, so /full ends complete while /short ends four
			// bytes short of its header.
			exchange.getResponseBody().write(new byte[] {1, 2, 3, 4});
			exchange.close();
		});
		server.start();
		String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		// Listener results land here, and the test blocks on poll until one comes; poll gives null
		// on timeout, which fails the assertEquals.
		BlockingQueue<String> results = new LinkedBlockingQueue<>();
		FileDownloader.DownloadListener listener = new FileDownloader.DownloadListener() {
			public void onComplete(String url, String filePath) {
				// Reports the size of the written file, so "4 bytes" shows the whole body arrived.
				results.add(new File(filePath).length() + " bytes");
			}

			public void onError(String url, int errorCode) {
				results.add("error");
			}
		};
		new FileDownloader(activity, base + "full", listener).startSilently(false, "com.example.game", 1);
		assertEquals("4 bytes", results.poll(10, TimeUnit.SECONDS));
		new FileDownloader(activity, base + "short", listener).startSilently(false, "com.example.game", 1);
		// The short body must end in onError, not in a 4-byte file.
		assertEquals("error", results.poll(40, TimeUnit.SECONDS));
		server.stop(0);
	}

	@Test
	public void cacheFileIsKeptUnderItsVersion() throws Exception {
		File image = new File(activity.getCacheDir(), "image");
		Files.write(image.toPath(), new byte[] {1, 2, 3});
		// Stores the 3-byte image as the first cache entry for this package at version 2; the
		// assertions read it back from firstCache and from the files directory.
		PromotionFiles.storeFirstCacheFile(new WeakReference<>(activity), image, "com.example.cached", 2);
		CachedFile cached = PromotionFiles.firstCache.get("com.example.cached");
		assertEquals(2, cached.version);
		assertEquals(3, new File(activity.getFilesDir(), cached.fileName).length());

		PromotionConfig config = new PromotionConfig();
		PromotionConfig.PromotionItem item = item(config, "com.example.cached", 2);
		PromotionManager same = new PromotionManager(activity);
		// The item's version 2 equals the cached version, so no downloader is made and the manager
		// is ready with the cached file's path.
		same.selectAndStart(config);
		assertNull(same.downloader);
		assertTrue(same.ready && same.loadedPath.endsWith(cached.fileName));

		// Version 3 is newer than the cached 2, so the cache no longer serves and a download must
		// start.
		item.setVersion(3);
		// The download ends by clearing the downloader: a socket that answers nothing keeps it open until the check is made.
		try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			// The socket only queues the connection and never replies, so the download is still
			// open when the check runs; closing the socket at the end of the try ends it.
			item.setUrl("http://127.0.0.1:" + silent.getLocalPort() + "/");
			PromotionManager newer = new PromotionManager(activity);
			newer.selectAndStart(config);
			assertNotNull(newer.downloader);
		}
	}

	@Test
	public void eachCacheReadsOnlyItsOwnKindOfFile() throws Exception {
		// The prefixes are hidden (all ""): the test names the two kinds apart as the real ones do.
		PromotionStrings.SEPARATOR = "__";
		// The two prefixes differ, so each loader can tell its files from the other's.
		PromotionStrings.FIRST_CACHE_PREFIX = "a";
		PromotionStrings.SECOND_CACHE_PREFIX = "b";
		try {
			// Names follow prefix, separator, package, separator, version:
			// "a__com.example.game__1.png" is the first cache's entry for com.example.game at
			// version 1, and the b file is the second cache's at version 2.
			Files.write(new File(activity.getFilesDir(), "a__com.example.game__1.png").toPath(), new byte[0]);
			Files.write(new File(activity.getFilesDir(), "b__com.example.game__2.png").toPath(), new byte[0]);
			PromotionFiles.loadFirstCache(activity);
			PromotionFiles.loadSecondCache(activity);
			assertEquals(1, PromotionFiles.firstCache.get("com.example.game").version);
			assertEquals(2, PromotionFiles.secondCache.get("com.example.game").version);
		} finally {
			// Puts the static strings back in finally so later tests see them as they were, even
			// if an assertion failed.
			PromotionStrings.SEPARATOR = PromotionStrings.FIRST_CACHE_PREFIX = PromotionStrings.SECOND_CACHE_PREFIX = "";
		}
	}

	@Test
	public void promotionsShownMaxShowsTimesAndInstalledAppsAreSkipped() {
		PromotionConfig config = new PromotionConfig();
		// One show reaches this item's maximum of 1, so selection must pass it over.
		config.incrementShownCount(activity, item(config, "com.example.shown", 1));
		item(config, "com.example.installed", 1);
		PromotionConfig.PromotionItem next = item(config, "com.example.game", 1);
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.installed";
		// Registers the package with Robolectric's package manager so the manager sees it as
		// installed.
		shadowOf(activity.getPackageManager()).installPackage(installed);
		PromotionManager manager = new PromotionManager(activity);
		manager.selectAndStart(config);
		// The first item is spent and the second installed, leaving the third as the pending
		// choice.
		assertSame(next, manager.pendingItem);
	}
}
