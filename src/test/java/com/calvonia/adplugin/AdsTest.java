package com.calvonia.adplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Looper;
import android.view.View;

import com.mopub.common.MoPub;
import com.mopub.mobileads.MoPubInterstitial;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

// The ads (banners, interstitials, rewarded videos, the native ad, GDPR consent, ad statistics) as the host plays them, with the ad services' stand-ins; then the rules they rest on.
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
	final List<String> host = new ArrayList<>();
	AdManager ads;

	@Before
	public void start() throws Exception {
		Field instance = AdManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		AdPlugIn.useLoadingView = false;
		AdPlugIn.useOwnGDPRDialog = false;
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AdPlugIn.init(activity, CallType.UNITY, HostRecorder.of(UnityCallback.class, host), null, null);
		ads = AdManager.getInstance();
	}

	@After
	public void quiet() {
		ads.isReadyForLoad = false; // this test's ad threads, which never end, load no more
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	// Runs the main looper (up to 15 s) while the ad threads, which poll every 1 to 5 s in real time, do their part.
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 15000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			Thread.sleep(100);
		}
	}

	@Test
	public void bannersLoadWithTheAmazonBidAndShowAndHide() throws Exception {
		ads.initAmazon("app-key", "slot");
		idle();
		assertEquals(2, ads.amazonBidResult); // the bid came back
		AdPlugIn.loadBanners(new String[] {"banner", ""});
		waitFor(() -> host.size() == 2);
		assertTrue(host.containsAll(Arrays.asList("onShowBanner", "onFailedBanner")));
		AdPlugIn.hideBanner();
		assertEquals(View.GONE, ads.bannerViews.get(0).getVisibility());
		AdPlugIn.showBanner();
		assertEquals(View.VISIBLE, ads.bannerViews.get(0).getVisibility());
		View first = (View) ads.bannerViews.get(0).getParent();
		AdPlugIn.loadBanners(new String[] {"banner"}); // loaded again: the earlier banners leave the screen
		assertNull(first.getParent());
	}

	@Test
	public void interstitialsLoadAndShowWithAdMobStandingIn() throws Exception {
		ads.setInterstitialInterval(0);
		ads.setAdMobUnitId("admob");
		AdPlugIn.setInterstitialUnits(new String[] {"interstitial"});
		waitFor(() -> ads.admobInterstitial != null && ads.admobInterstitial.isLoaded() && ads.isAnyInterstitialUnitReady());
		AdPlugIn.showInterstitial();
		idle();
		AdPlugIn.showInterstitial(); // the unit has played; AdMob's stands in
		idle();
		assertEquals(Arrays.asList("onFetchSucceededAd", "onFetchSucceededAd", "onShowAd", "onHideAd", "onShowAd", "onHideAd"), host);
	}

	@Test
	public void rewardedVideoPlaysToTheEndAndRewards() throws Exception {
		AdPlugIn.setRewardedUnits(new String[] {"video"});
		waitFor(() -> ads.canShowRewarded());
		AdPlugIn.showRewardedAd();
		idle();
		assertEquals(Arrays.asList("onShowAd", "onStartAudio", "onFinishReward[video]", "onFinishAudio", "onHideAd"), host);
	}

	@Test
	public void nativeAdLoadsShowsAndHides() throws Exception {
		AdPlugIn.loadNativeAd("native", 600, 400, 1f);
		waitFor(() -> ads.isPlaceholderEnabled());
		assertNotNull(ads.nativeAdContainer.findViewById(R.id.native_cta));
		Point screen = new Point();
		ads.activity.getWindowManager().getDefaultDisplay().getSize(screen);
		// wider than the screen: it is fitted to the screen's width
		assertEquals(screen.x, ads.nativeAdContainer.getLayoutParams().width * ads.nativeAdContainer.getScaleX(), 1);
		View overlay = (View) ads.nativeAdContainer.getParent();
		AdPlugIn.showNativeAd();
		assertEquals(View.VISIBLE, overlay.getVisibility());
		AdPlugIn.hideNativeAd();
		assertEquals(View.GONE, overlay.getVisibility());
	}

	@Test
	public void gdprAsksTheHostForItsOwnDialogAndTakesItsAnswer() {
		AdPlugIn.useOwnGDPRDialog = true;
		AdPlugIn.initRewardedVideos(new String[] {"video"}); // the first ad call starts the SDK
		idle();
		ads.setConsent(true);
		assertTrue(MoPub.canCollectPersonalInformation());
		assertEquals(Arrays.asList("onShowGDPRDialog[1, , ]", "onShowGDPRDialog[0, , ]"), host);
	}

	@Test
	public void gdprWithoutItsOwnDialogShowsTheSdkConsentDialog() {
		AdPlugIn.initRewardedVideos(new String[] {"video"});
		idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(MoPub.canCollectPersonalInformation());
		assertTrue(host.isEmpty());
	}

	// Every statistics key is hidden (""), so the counters share one slot.
	@Test
	public void adStatisticsCountEachInterstitialShown() {
		AdPlugIn.loadInterstitials(new String[] {"listed"});
		ads.loadInterstitials();
		idle();
		ads.showInterstitialNow(0);
		idle();
		assertEquals(Arrays.asList("onFetchSucceededAd", "onShowAd", "onHideAd"), host);
		assertEquals(3, ads.getDailyRewardCount()); // its show, visit and dismissal
	}

	@Test
	public void noInterstitialWithinItsIntervalAfterTheLast() {
		AdPlugIn.loadInterstitials(new String[] {"listed"});
		ads.loadInterstitials();
		idle();
		ads.showInterstitialAuto(); // setting the units counts as the last one shown, under a minute ago
		idle();
		assertTrue(ads.hasReadyInterstitialWithin(0));
		assertEquals(Arrays.asList("onFetchSucceededAd"), host);
	}

	@Test
	public void aUnitThatFailedWaitsItsRetryDelayBeforeItLoadsAgain() throws Exception {
		AdPlugIn.loadRewardedUnits(new String[] {"failing"}, new String[] {""}); // an empty unit id fails to load
		waitFor(() -> ads.rewardFailCount.get("") == 1);
		assertFalse(ads.isRewardedUnitLoadable(""));
		ads.rewardLoadTime.put("", System.currentTimeMillis() - 5000); // its load was 5 s ago
		assertTrue(ads.isRewardedUnitLoadable(""));
	}

	@Test
	public void interstitialsRotateBetweenUnitsAndFallBackOnTheLast() throws Exception {
		AdPlugIn.setInterstitialUnits(new String[] {"first", "second", "last"});
		waitFor(() -> ads.interstitialsByUnit.values().stream().allMatch(MoPubInterstitial::isReady));
		List<String> shown = new ArrayList<>();
		for (int i = 0; i < 3; i++) {
			shown.add(ads.getNextInterstitialUnit(0));
			idle();
		}
		assertEquals(Arrays.asList("0", "1", "2"), shown); // the units' keys

		// A rotation saved at the last unit (under a longer list, say) while none is ready: nothing, and no endless loop.
		ads.lastInterstitialShownTime = System.currentTimeMillis();
		for (Callable<String> next : Arrays.<Callable<String>>asList(() -> ads.getNextInterstitialUnit(3600), ads::getNextRewardedUnit)) {
			ads.interstitialRotation = 2;
			ads.setInterstitialInterval(3600);
			FutureTask<String> task = new FutureTask<>(next);
			Thread thread = new Thread(task);
			thread.setDaemon(true);
			thread.start();
			assertEquals("", task.get(5, TimeUnit.SECONDS));
		}
	}

	@Test
	public void theLoadingOverlayGoesSoonAfterTheAdCloses() throws Exception {
		AdPlugIn.useLoadingView = true;
		ads.setInterstitialInterval(0);
		AdPlugIn.setInterstitialUnits(new String[] {"overlaid"});
		waitFor(() -> host.contains("onFetchSucceededAd"));
		AdPlugIn.showInterstitial();
		// Up to the ad's start one task at a time: the overlay goes 500 ms (real time) after the ad closes, which
		// a whole idle() may outlast under load.
		while (!host.contains("onShowAd") && !shadowOf(Looper.getMainLooper()).isIdle()) shadowOf(Looper.getMainLooper()).runOneTask();
		assertEquals(View.VISIBLE, ads.loadingLayout.getVisibility()); // while the ad plays
		idle();
		assertEquals(Arrays.asList("onFetchSucceededAd", "onShowAd", "onHideAd"), host);
		waitFor(() -> ads.loadingLayout.getVisibility() == View.GONE);
		assertEquals(View.GONE, ads.loadingLayout.getVisibility()); // not after the 30 s a playing ad keeps it
	}
}
