/*
 * Singleton that drives MoPub banners, interstitials, rewarded videos and one native ad, plus an
 * AdMob interstitial and Amazon bid setup, and routes ad and audio events to the host bridge
 * chosen by AdPlugIn.call_type (native, Unity or JS). Each load entry point calls initMoPub with a
 * unit id, which acts only the first time, then builds per-unit maps and attaches listener objects
 * holding this manager; some also start helper threads. Readiness queries read cached maps and
 * post refresh runnables to the UI thread, while retry pacing indexes fail counts into
 * RetryDelayList delays and show pacing compares lastInterstitialShownTime with an interval in
 * seconds. setActivity must run before nearly everything, since most methods dereference activity
 * and it restores the saved rotation indexes. Daily counters and event bookkeeping live in
 * SharedPreferences, mostly under date-suffixed keys, and feed Firebase, TGA, Galdelia and
 * Facebook event calls through AdPlugIn.
 */
package com.calvonia.adplugin;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigpanda.bbball.StringDecoder;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.logging.MoPubLog;
import com.mopub.common.privacy.ConsentData;
import com.mopub.common.privacy.PersonalInfoManager;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubRewardedVideoManager;
import com.mopub.mobileads.MoPubRewardedVideos;
import com.mopub.mobileads.MoPubView;
import com.mopub.nativeads.FacebookAdRenderer;
import com.mopub.nativeads.GooglePlayServicesAdRenderer;
import com.mopub.nativeads.MediaViewBinder;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.MoPubVideoNativeAdRenderer;
import com.mopub.nativeads.RequestParameters;
import com.mopub.nativeads.ViewBinder;
import com.mopub.network.AdLoader;
import com.mopub.network.ImpressionsEmitter;
import com.calvonia.adplugincore.UiHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds all ad state for the process; most fields are package-private and are shared between this
 * class's methods, the runnables it posts to the UI thread and the helper threads it starts.
 */
public class AdManager {
  /**
   * Created by getInstance; setActivity reads preferences through this field, so the manager must
   * be obtained from getInstance before setActivity is called.
   */
  private static AdManager instance;
  /**
   * Optional AdMob interstitial built by loadInterstitialUnits when admobUnitId is set;
   * isInterstitialReadyWithin falls back to its loaded state when the MoPub unit isn't ready.
   */
  InterstitialAd admobInterstitial;
  /**
   * AdMob interstitial created and loaded by initAdMob, read by getAdMobInterstitialState and
   * shown by showAdMobInterstitial; null before initAdMob.
   */
  InterstitialAd admobFullScreen;

  Activity activity = null;
  /**
   * Every MoPubView made by the latest loadBannerAds call, in unit order; null until the first
   * call, which makes the banner show, hide and keyword methods return early.
   */
  ArrayList<MoPubView> bannerViews;
  MoPubInterstitial currentInterstitial;
  /**
   * Root interstitial list filled by setInterstitialUnitsRoot; loadInterstitials posts one loader
   * for each entry.
   */
  private ArrayList<MoPubInterstitial> interstitials;
  /**
   * Maps each caller key to its MoPubInterstitial, built by loadInterstitialUnits; while null,
   * every per-key readiness check returns false.
   */
  Map<String, MoPubInterstitial> interstitialsByUnit;

  /**
   * Sets up the simple rewarded flow used by loadRewardedVideos and isRewardedReady. Duplicate
   * units are kept as given, and an empty array leaves both lists empty but still installs the
   * listener.
   */
  public void initRewardedVideos(String[] units) {
    if(rewardedUnitIds != null) {
      rewardedUnitIds.clear();
      readyRewardedIds.clear();
      // Zeroing the load time lets the next loadRewardedVideos call start at once instead of
      // waiting out rewardedRetryInterval.
      lastRewardedLoadTime = 0;
    }

    rewardedPending = false;
    rewardedUnitIds = new ArrayList<String>();
    readyRewardedIds = new ArrayList<String>();
    // Only the first id seeds the SDK configuration, and initMoPub ignores it when the SDK has
    // already been started.
    if(units.length > 0) initMoPub(units[0]);
    for(String unit : units) {
      rewardedUnitIds.add(unit);
    }
    // loadRewardedUnits sets a different rewarded listener, so whichever of the two methods runs
    // last decides which listener receives callbacks.
    MoPubRewardedVideos.setRewardedVideoListener(new RewardVideoListener(this));
  }

  /**
   * Generated keys built by setRewardedUnits: key i is a fixed prefix plus i, and it pairs by
   * index with the MoPub id at rewardPrices[i].
   */
  private String[] rewardUnitIds;
  /**
   * MoPub ids for the simple rewarded flow; loadRewardedVideos posts one loader per entry.
   */
  private ArrayList<String> rewardedUnitIds;
  /**
   * Ids believed loaded, oldest first; isRewardedReady drops entries from the front whose video
   * the SDK no longer holds.
   */
  ArrayList<String> readyRewardedIds;
  /**
   * Per MoPub id, the last load time compared with the retry delay in isRewardedUnitLoadable;
   * starts at 0 so the first load is due at once.
   */
  Map<String, Long> rewardLoadTime;
  /**
   * Readiness per generated key, nonzero meaning ready, as read by isRewardedUnitAvailable; a key
   * with no entry counts as not ready.
   */
  Map<String, Integer> rewardReadyMap;
  /**
   * Per MoPub id fail count, used as the index into rewardRetryDelays and clamped to its last
   * entry.
   */
  Map<String, Integer> rewardFailCount;
  /**
   * Root-list interstitials believed ready, oldest first; entries that stop reporting isReady are
   * removed lazily by loadInterstitials and hasReadyInterstitialWithin.
   */
  ArrayList<MoPubInterstitial> readyInterstitials;
  /**
   * Readiness per caller key for the keyed interstitials, nonzero meaning ready; a missing key
   * counts as not ready.
   */
  Map<String, Integer> interstitialReady;
  /**
   * Generated keys from setInterstitialUnits, aligned by index with interstitialPrices; the
   * rotation and price picks walk this array.
   */
  private String[] interstitialUnitIds;
  /**
   * Fail count and last load time per interstitial object, both seeded to 0 by
   * loadInterstitialUnits and read by canShowInterstitialFor.
   */
  Map<MoPubInterstitial, Integer> interstitialFailCount;
  Map<MoPubInterstitial, Long> interstitialLoadTime;

  /**
   * Banners that have loaded; hasReadyBanner and getBannerHeight look here before bannerViews.
   */
  ArrayList<MoPubView> readyBannerViews;
  boolean isReadyForLoad = false;
  final String logTag = StringDecoder.decode("");
  long lastBannerLoadTime = 0;
  /**
   * Minimum gap of one minute between banner load attempts in loadBanner.
   */
  final long bannerRetryInterval = 1 * 60 * 1000;
  long lastInterstitialLoadTime = 0;
  /**
   * Minimum gap of one minute between loadInterstitials rounds that post loaders.
   */
  final long interstitialRetryInterval = 1 * 60 * 1000;
  /**
   * Time of the last interstitial show request in ms; both unit loaders also stamp it, so the
   * first show after loading waits a full interval.
   */
  long lastInterstitialShownTime = 0;
  /**
   * Default cooldown between interstitials in ms; callers convert it to whole seconds for the
   * Within methods, 60 by default.
   */
  private long interstitialIntervalMs = 1 * 60 * 1000;
  /**
   * Time of the last loadRewardedVideos round; 0 means none yet or a stale id was just dropped,
   * and either lets the next round start at once.
   */
  long lastRewardedLoadTime = 0;
  final long rewardedRetryInterval = 1 * 60 * 1000;

  boolean rewardedPending = false;
  int interstitialIndex = 0;

  int rewardedIndex = 0;
  final long loadingDelay = 1000*2;
  final long timeOut = 5 * 1000;
  /**
   * Maps each generated rewarded key to its MoPub id; built by loadRewardedUnits.
   */
  Map<String, String> rewardUnitMap;
  /**
   * Set by setAdMobUnitId and read only by loadInterstitialUnits, so it must be set before that
   * call for the AdMob fallback to exist.
   */
  String admobUnitId;
  /**
   * The MoPub id arrays as passed in, used as lookup keys into AdLoader.getMapAdPrice() for the
   * price-based picks; index i matches generated key i.
   */
  private String[] interstitialPrices;
  private String[] rewardPrices;
  /**
   * Captured in initMoPub and null before that; reportGdprConsent handles the null case
   * separately.
   */
  PersonalInfoManager personalInfoManager;
  /**
   * White box inside the native overlay, sized and scaled by loadNativeAd.
   */
  RelativeLayout nativeAdContainer;
  /**
   * Full-screen overlay holding the native container; created hidden and toggled by onDestroyHook,
   * onStopHook and hideBannerAfter.
   */
  private View nativeAdView;
  /**
   * Latest impression event data per ad type, stored by reportImpressionRoi and copied into events
   * by reportTgaEventUtc.
   */
  private JSONObject roiData;
  /**
   * Non-null once loadNativeAd has run, which makes later loadNativeAd calls log and return.
   */
  MoPubNative nativeAd;
  private GooglePlayServicesAdRenderer googlePlayRenderer;
  private MoPubStaticNativeAdRenderer staticNativeRenderer;
  private FacebookAdRenderer facebookRenderer;
  private MoPubVideoNativeAdRenderer videoNativeRenderer;

  /**
   * Asset request for the native ad, built in loadNativeAd before AdRequestThread is started.
   */
  RequestParameters nativeRequestParameters;

  /**
   * Starts the MoPub SDK once per process with the given unit as configuration id, subscribes to
   * consent changes and adds one impression listener. activity must already be set, as it is
   * passed to initializeSdk, and the flag set last turns later calls into no-ops.
   */
  private void initMoPub(String unitId) {
    if (sdkInitialized) return;
    SdkConfiguration.Builder configBuilder = new SdkConfiguration.Builder(unitId);
    configBuilder.withLogLevel(MoPubLog.LogLevel.INFO);
    MoPub.initializeSdk(activity, configBuilder.build(), new SdkInitListener(this));
    // The null guard skips the consent listener when no manager is returned.
    this.personalInfoManager = MoPub.getPersonalInformationManager();
    if (personalInfoManager != null) {
      personalInfoManager.subscribeConsentStatusChangeListener(new ConsentStatusListener(this));
    }

    // Sits behind the sdkInitialized guard, so exactly one impression listener is added per
    // process.
    ImpressionsEmitter.addListener(new ImpressionTrackListener(this));
    sdkInitialized = true;
  }

  /**
   * Set only at the end of initMoPub and never reset.
   */
  private boolean sdkInitialized = false;
  /**
   * Next start index into interstitialUnitIds for the rotation pick; restored from preferences in
   * setActivity and saved after each successful pick.
   */
  int interstitialRotation = 0;
  final String interstitialRotationKey = StringDecoder.decode("");
  /**
   * Next start index into rewardUnitIds for showBestRewarded; restored in setActivity and saved
   * after each pick.
   */
  int rewardedRotation = 0;
  final String rewardedRotationKey = StringDecoder.decode("");
  /**
   * Reset to 3000 ms on every showLoadingView call; loadingStartTime holds the show time and is 0
   * while hidden.
   */
  long loadingDuration = 3000;
  long loadingStartTime = 0;
  final long hideLoadingDelay = 500;
  /**
   * Full-screen dimmed overlay built once by showLoadingView and reused on later calls.
   */
  RelativeLayout loadingLayout;
  long loadingTimestamp = 0;
  final long loadingDelayLimit = 100;
  final long fadeDelay = 2000;
  /**
   * Custom label text; when null or empty the label gets a built-in text instead.
   */
  private String loadingText;
  TextView loadingLabel;

  /**
   * Makes one generated key per MoPub id and hands both arrays to loadRewardedUnits. With ids {a,
   * b} the keys are the prefix plus 0 and the prefix plus 1, so key 1 maps to b. An empty array
   * changes nothing.
   */
  public void setRewardedUnits(String[] unitIds) {
    if(unitIds.length > 0) {
      rewardUnitIds = new String[unitIds.length];
      for(int i = 0; i < unitIds.length; i++) {
        String id = StringDecoder.decode("") + i;
        rewardUnitIds[i] = id;
      }
      // The caller's array is kept by reference, so its order defines which price entry belongs to
      // which key.
      rewardPrices = unitIds;
      loadRewardedUnits(rewardUnitIds, unitIds);
    }

  }

  /**
   * Delivers the reward-finished event to the bridge chosen by AdPlugIn.call_type: a direct native
   * call, the Unity callback, or the JS callback with the subscriber id from jssubscribemap. A
   * missing callback, a missing subscriber or an unknown call type only logs, so the event is
   * dropped.
   */
  void notifyRewardFinished(String extras) {
    if(AdPlugIn.call_type == CallType.NATIVE) {
      AdPlugIn.nativeFinishReward(extras);
    } else if(AdPlugIn.call_type == CallType.UNITY) {
      if(null != AdPlugIn.callbackinterfaceforunity) AdPlugIn.callbackinterfaceforunity.onFinishReward(extras);
      else Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
    } else if(AdPlugIn.call_type == CallType.JS) {
      if(null != AdPlugIn.callbackinterfaceforjs && null != AdPlugIn.jssubscribemap) {
        // The JS side gets the event only if a subscriber id was registered under this event's
        // key.
        String subscribeid = AdPlugIn.jssubscribemap.get(StringDecoder.decode(""));
        if(null != subscribeid)
          AdPlugIn.callbackinterfaceforjs.onFinishReward(subscribeid, extras);
        else Log.w(StringDecoder.decode(""), StringDecoder.decode(""));
      } else Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
    } else Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
  }

  /**
   * Same routing and drop rules as notifyRewardFinished, for a reward that was not earned; extras
   * pass through unchanged.
   */
  void notifyRewardNotFinished(String extras) {
    if(AdPlugIn.call_type == CallType.NATIVE) {
      AdPlugIn.nativeNotFinishReward(extras);
    } else if(AdPlugIn.call_type == CallType.UNITY) {
      if(null != AdPlugIn.callbackinterfaceforunity) AdPlugIn.callbackinterfaceforunity.onNotFinishReward(extras);
      else Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
    } else if(AdPlugIn.call_type == CallType.JS) {
      if(null != AdPlugIn.callbackinterfaceforjs && null != AdPlugIn.jssubscribemap) {
        String subscribeid = AdPlugIn.jssubscribemap.get(StringDecoder.decode(""));
        if(null != subscribeid)
          AdPlugIn.callbackinterfaceforjs.onNotFinishReward(subscribeid, extras);
        else Log.w(StringDecoder.decode(""), StringDecoder.decode(""));
      } else Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
    } else Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
  }

  /**
   * Audio events reach only native and Unity hosts; with the JS call type the event is logged and
   * dropped.
   */
  final void notifyStartAudio() {
    if(AdPlugIn.call_type == CallType.NATIVE) {
      AdPlugIn.nativeStartAudio();
    } else if(AdPlugIn.call_type == CallType.UNITY) {
      if(null != AdPlugIn.callbackinterfaceforunity) AdPlugIn.callbackinterfaceforunity.onStartAudio();
      else Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
    } else Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
  }

  /**
   * Same native and Unity only routing as notifyStartAudio, for the end of ad audio.
   */
  final void notifyFinishAudio() {
    if(AdPlugIn.call_type == CallType.NATIVE) {
      AdPlugIn.nativeFinishAudio();
    } else if(AdPlugIn.call_type == CallType.UNITY) {
      if(null != AdPlugIn.callbackinterfaceforunity) AdPlugIn.callbackinterfaceforunity.onFinishAudio();
      else Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
    } else Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
  }

  /**
   * Routes the banner-shown event to the active bridge with the same null checks and logging as
   * the reward events.
   */
  final void notifyShowBanner() {
    if(AdPlugIn.call_type == CallType.NATIVE) {
      AdPlugIn.nativeShowBanner();
    } else if(AdPlugIn.call_type == CallType.UNITY) {
      if(null != AdPlugIn.callbackinterfaceforunity) AdPlugIn.callbackinterfaceforunity.onShowBanner();
      else Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
    } else if(AdPlugIn.call_type == CallType.JS) {
      if(null != AdPlugIn.callbackinterfaceforjs && null != AdPlugIn.jssubscribemap) {
        String subscribeid = AdPlugIn.jssubscribemap.get(StringDecoder.decode(""));
        if(null != subscribeid)
          AdPlugIn.callbackinterfaceforjs.onShowBanner(subscribeid);
        else Log.w(StringDecoder.decode(""), StringDecoder.decode(""));
      } else Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
    } else Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
  }

  /**
   * Routes the banner-failure event the same way as notifyShowBanner.
   */
  final void notifyFailedBanner() {
    if(AdPlugIn.call_type == CallType.NATIVE) {
      AdPlugIn.nativeFailedBanner();
    } else if(AdPlugIn.call_type == CallType.UNITY) {
      if(null != AdPlugIn.callbackinterfaceforunity) AdPlugIn.callbackinterfaceforunity.onFailedBanner();
      else Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
    } else if(AdPlugIn.call_type == CallType.JS) {
      if(null != AdPlugIn.callbackinterfaceforjs && null != AdPlugIn.jssubscribemap) {
        String subscribeid = AdPlugIn.jssubscribemap.get(StringDecoder.decode(""));
        if(null != subscribeid)
          AdPlugIn.callbackinterfaceforjs.onFailedBanner(subscribeid);
        else Log.w(StringDecoder.decode(""), StringDecoder.decode(""));
      } else Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
    } else Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
  }

  /**
   * Routes the ad-shown event to the active bridge; a JS host needs a subscriber id registered for
   * this event.
   */
  final void notifyShowAd() {
    if(AdPlugIn.call_type == CallType.NATIVE) {
      AdPlugIn.nativeShowAd();
    } else if(AdPlugIn.call_type == CallType.UNITY) {
      if(null != AdPlugIn.callbackinterfaceforunity) AdPlugIn.callbackinterfaceforunity.onShowAd();
      else Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
    } else if(AdPlugIn.call_type == CallType.JS) {
      if(null != AdPlugIn.callbackinterfaceforjs && null != AdPlugIn.jssubscribemap) {
        String subscribeid = AdPlugIn.jssubscribemap.get(StringDecoder.decode(""));
        if(null != subscribeid)
          AdPlugIn.callbackinterfaceforjs.onShowAd(subscribeid);
        else Log.w(StringDecoder.decode(""), StringDecoder.decode(""));
      } else Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
    } else Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
  }

  /**
   * Routes the ad-hidden event with the same checks as notifyShowAd.
   */
  final void notifyHideAd() {
    if(AdPlugIn.call_type == CallType.NATIVE) {
      AdPlugIn.nativeHideAd();
    } else if(AdPlugIn.call_type == CallType.UNITY) {
      if(null != AdPlugIn.callbackinterfaceforunity) AdPlugIn.callbackinterfaceforunity.onHideAd();
      else Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
    } else if(AdPlugIn.call_type == CallType.JS) {
      if(null != AdPlugIn.callbackinterfaceforjs && null != AdPlugIn.jssubscribemap) {
        String subscribeid = AdPlugIn.jssubscribemap.get(StringDecoder.decode(""));
        if(null != subscribeid)
          AdPlugIn.callbackinterfaceforjs.onHideAd(subscribeid);
        else Log.w(StringDecoder.decode(""), StringDecoder.decode(""));
      } else Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
    } else Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
  }

  /**
   * Routes the ad-click event with the same checks as notifyShowAd.
   */
  final void notifyClickAd() {
    if(AdPlugIn.call_type == CallType.NATIVE) {
      AdPlugIn.nativeClickAd();
    } else if(AdPlugIn.call_type == CallType.UNITY) {
      if(null != AdPlugIn.callbackinterfaceforunity) AdPlugIn.callbackinterfaceforunity.onClickAd();
      else Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
    } else if(AdPlugIn.call_type == CallType.JS) {
      if(null != AdPlugIn.callbackinterfaceforjs && null != AdPlugIn.jssubscribemap) {
        String subscribeid = AdPlugIn.jssubscribemap.get(StringDecoder.decode(""));
        if(null != subscribeid)
          AdPlugIn.callbackinterfaceforjs.onClickAd(subscribeid);
        else Log.w(StringDecoder.decode(""), StringDecoder.decode(""));
      } else Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
    } else Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
  }

  /**
   * Fetch results reach only native and Unity hosts; a JS host receives none.
   */
  final void notifyFetchFailed() {
    if(AdPlugIn.call_type == CallType.NATIVE) {
      AdPlugIn.nativeFetchFailedAd();
    } else if(AdPlugIn.call_type == CallType.UNITY) {
      if(null != AdPlugIn.callbackinterfaceforunity) AdPlugIn.callbackinterfaceforunity.onFetchFailedAd();
      else Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
    } else Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
  }

  /**
   * Success counterpart of notifyFetchFailed, with the same native and Unity only routing.
   */
  final void notifyFetchSucceeded() {
    if(AdPlugIn.call_type == CallType.NATIVE) {
      AdPlugIn.nativeFetchSuccessdAd();
    } else if(AdPlugIn.call_type == CallType.UNITY) {
      if(null != AdPlugIn.callbackinterfaceforunity) AdPlugIn.callbackinterfaceforunity.onFetchSucceededAd();
      else Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
    } else Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
  }

  /**
   * Rebuilds the key-to-id map and the per-id fail counts and load times for the keyed rewarded
   * flow, then installs RewardedUnitListener and starts RewardedVideoLoadThread. Every id starts
   * with 0 failures and load time 0, so isRewardedUnitLoadable treats it as due at once.
   */
  public void loadRewardedUnits(final String[] unitIds, String[] moPubUnitIds) {
    if(null != rewardUnitMap) {
      rewardUnitMap.clear();
      rewardReadyMap.clear();
      rewardFailCount.clear();
      rewardLoadTime.clear();
    }

    // Mismatched lengths return here after the old maps were cleared, so every key then reads as
    // unavailable.
    if(moPubUnitIds.length != unitIds.length) return;

    rewardedPending = false;
    rewardUnitMap = new HashMap<String, String>();
    rewardReadyMap = new HashMap<String, Integer>();
    rewardFailCount = new HashMap<String, Integer>();
    rewardLoadTime = new HashMap<String, Long>();

    if(moPubUnitIds.length > 0) initMoPub(moPubUnitIds[0]);
    for(int i = 0, len = moPubUnitIds.length; i < len ; i++ ) {
      rewardFailCount.put(moPubUnitIds[i], 0);
      rewardLoadTime.put(moPubUnitIds[i], 0L);
      rewardUnitMap.put(unitIds[i], moPubUnitIds[i]);
    }
    MoPubRewardedVideos.setRewardedVideoListener(new RewardedUnitListener(this));
    // Started last so the maps and listener are in place before the thread runs.
    new RewardedVideoLoadThread(this).start();
  }

  /**
   * Shows one ready rewarded key. Without PPS it walks rewardUnitIds round-robin from
   * rewardedRotation; with PPS it takes the ready key whose MoPub id has the highest price in
   * AdLoader's map. Nothing is shown when no key qualifies.
   */
  public void showBestRewarded() {
    if(!AdPlugIn.getIsUsePPS()) {
      if(null == rewardUnitIds) return;
      int rot = rewardedRotation;
      int numIds = rewardUnitIds.length;

      // A saved rotation at or past the array length, for example after a shorter list was set,
      // stops the pick instead of wrapping.
      if(numIds <= 0 || rot >= numIds) return;

      // Trace with 3 keys and rotation 1: key 1 is checked, then key 2, then key 0, and the loop
      // stops when rot is back at 1; the first ready key is shown and the rotation is saved as the
      // index after it.
      do {
        String unitId = rewardUnitIds[rot];
        rot++;
        if (rot >= numIds) {
          rot = 0;
        }
        if (isRewardedUnitAvailable(unitId)) {
          rewardedRotation = rot;
          // Saved so the next session resumes after the shown key; setActivity reads it back.
          savePrefInt(rewardedRotationKey, rewardedRotation);
          Log.d(logTag, StringDecoder.decode("") + unitId);
          showRewardedFor(unitId);
          return;
        }
      } while (rot != rewardedRotation);
      Log.e(logTag, StringDecoder.decode(""));
    } else {
      // Keys and prices must line up one to one, otherwise nothing is shown.
      if(null == rewardUnitIds || null == rewardPrices || rewardUnitIds.length != rewardPrices.length) return;
      // pick the ready unit with the highest known price
      Double maxPrice = 0d;
      int index=-1;
      for(int i = 0, len = rewardPrices.length; i < len; i++){
        if (isRewardedUnitAvailable(rewardUnitIds[i])) {
          String priceStr = rewardPrices[i];

          HashMap<String, Double> map = AdLoader.getMapAdPrice();
          if(null != map){
            Double price = map.get(priceStr);
            // Strictly greater: a ready key with no price, a price of 0 or less, or a price equal
            // to an earlier one is passed over, so ties keep the lower index. With prices 0.5, 1.2
            // and 1.2 all ready, index 1 is picked.
            if(null != price &&  maxPrice < price){
              maxPrice = price;
              index = i;
            }
          }
        }
      }
      // No ready key with a positive known price means nothing is shown.
      if(-1 == index) return;
      String unitId = rewardUnitIds[index];
      Log.d(logTag, StringDecoder.decode("") + unitId);
      showRewardedFor(unitId);
    }
  }

  /**
   * Returns nativeAdVisible, which onDestroyHook requires before making the native overlay
   * visible.
   */
  public Boolean isPlaceholderEnabled() {
    return nativeAdVisible;
  }

  /**
   * 显示原生广告视图
   */
  public void onDestroyHook() {
    // Acts only while nativeAdVisible is true and loadNativeAd has built the overlay.
    if (!isPlaceholderEnabled()) return;
    if (null == nativeAdView) return;

    nativeAdView.setVisibility(View.VISIBLE);
    // Marks the ad as on screen, so a later hideBannerAfter past its delay clears the flags and
    // turns retries back on.
    nativeAdShown = true;
  }

  /**
   * 隐藏原生广告视图
   */
  public void onStopHook() {
    // Only hides the overlay; nativeAdShown, nativeAdVisible and retryEnabled keep their values,
    // unlike the late path of hideBannerAfter.
    if (null == nativeAdView) return;
    nativeAdView.setVisibility(View.GONE);
  }

  /**
   * Always false in this class.
   */
  public Boolean onResumeHook() {
    return false;
  }

  /**
   * Gates onDestroyHook; cleared by hideBannerAfter once a shown native ad is hidden after its
   * delay.
   */
  Boolean nativeAdVisible = false;
  /**
   * True from onDestroyHook showing the overlay until hideBannerAfter resets it.
   */
  private Boolean nativeAdShown = false;
  final long nativeAdTimeout = 5 * 1000;
  /**
   * Show time of the native ad in ms; 0 means none recorded, which sends hideBannerAfter straight
   * to its full-reset path.
   */
  long nativeShownTime = 0;


  /**
   * 查看是否有广告加载成功
   * @return
   */
  public boolean hasReadyBanner() {
    // Null until loadBannerAds has run.
    if (null == this.readyBannerViews) return false;
    if (this.readyBannerViews.size() > 0) {
      return true;
    }
    return false;
  }
  /**
   * 拉取一个banner
   */
  public void loadBanner() {
    if (bannerViews == null) return;
    // Throttle: a call within one minute of the last attempt returns; 0 means no attempt yet, and
    // loadBannerAds restores 0 when it replaces the banners.
    if (lastBannerLoadTime != 0 && System.currentTimeMillis() - lastBannerLoadTime < bannerRetryInterval) return;

    // Nothing to load while a loaded banner is waiting.
    if (hasReadyBanner()) return;
    // Stamped before the refresh runs, so a refresh that fails still waits out the interval.
    lastBannerLoadTime = System.currentTimeMillis();
    activity.runOnUiThread(new MoPubRefreshTask(this));
  }

  public void postBannerTask() {
    // Unlike loadBanner, posts the refresh with no throttle and no ready check.
    Log.d(logTag, StringDecoder.decode(""));
    if(null != this.activity) this.activity.runOnUiThread(new MoPubRefreshTask(this));
  }

  /**
   * 显示广告视图
   */
  public void showBannerIfLoaded() {
    // Posts the show to the UI thread only when banners exist and an activity is set.
    if (null == this.bannerViews) return;

    if (this.bannerViews.size() > 0) {
      if(null != this.activity) this.activity.runOnUiThread(new ShowBannerIfLoadedRunnable(this));
    }
  }

  /**
   * 隐藏广告视图
   */
  public void hideBannerAds() {
    // Same conditions as showBannerIfLoaded, posting the hide runnable instead.
    if (null == this.bannerViews) return;

    if (this.bannerViews.size() > 0) {
      if(null != this.activity) this.activity.runOnUiThread(new HideBannerAdsRunnable(this));
    }
  }

  /**
   * get the height of the ad banner in pixels.
   */
  public int getBannerHeight() {
    // A null ready list returns 50 dp at once, without looking at bannerViews.
    if (null == this.readyBannerViews) {
      return DisplayUtils.dpToPx(activity, 50);
    }

    // The first ready banner decides; its ad height is treated as dp and wins when positive, so a
    // reported 90 gives dpToPx(activity, 90).
    if (this.readyBannerViews.size() > 0) {
      int ht = this.readyBannerViews.get(0).getAdHeight();
      if (ht > 0) return DisplayUtils.dpToPx(activity, ht);
      return DisplayUtils.dpToPx(activity, 50);
    }

    // Reached only when the ready list exists but is empty.
    if (null == this.bannerViews) {
      return DisplayUtils.dpToPx(activity, 50);
    }

    if (this.bannerViews.size() > 0) {
      int ht = this.bannerViews.get(0).getAdHeight();
      if (ht > 0) return DisplayUtils.dpToPx(activity, ht);
      return DisplayUtils.dpToPx(activity, 50);
    }
    return DisplayUtils.dpToPx(activity, 50);
  }

  /**
   * get the default height of the ad banner in pixels.
   */
  public int getDefaultBannerHeight() {
    // Tablets, as judged by AdPlugIn.isPad, get 90 dp and other devices 50 dp, converted to
    // pixels.
    if (AdPlugIn.isPad(activity)) {
      return DisplayUtils.dpToPx(activity, 90);
    }
    return DisplayUtils.dpToPx(activity, 50);
  }

  public void hideBannerIfExpired() {
    // Passes the banner interval as whole seconds; the default 60000 ms gives 60.
    hideBannerAfter((int) bannerIntervalMs / 1000);
  }

  /**
   * Hides the native ad view unless it was shown less than delaySec seconds ago.
   * @param delaySec
   */
  public void hideBannerAfter(int delaySec) {
    if (null == this.nativeAdView) return;

    // Within delaySec of nativeShownTime the overlay is still hidden, through onStopHook, but the
    // shown, visible and retry flags keep their values. Example: delaySec 60 and a show 20 s ago
    // changes only the visibility.
    if (0 != this.nativeShownTime && System.currentTimeMillis() - this.nativeShownTime < delaySec * 1000) {
      onStopHook();
      return;
    }

    this.nativeAdView.setVisibility(View.GONE);
    // The flags reset once per show; further calls after that only set GONE again.
    if (nativeAdShown) {
      nativeAdShown = false;
      nativeAdVisible = false;
      retryEnabled = true;
    }
  }
  /**
   * Delay used by hideBannerIfExpired, set in seconds by setBannerInterval; one minute by default.
   */
  private long bannerIntervalMs=1*60*1000;

  /**
   * First gate in isRetryDue; hideBannerAfter turns it back on after hiding a shown native ad.
   */
  Boolean retryEnabled = true;
  /**
   * Last retry time in ms and the index into retryDelays, both read by isRetryDue.
   */
  long lastRetryTime = 0;
  int retryIndex = 0;
  /**
   * Three separate delay lists compared with elapsed ms; each caller clamps its index to the last
   * entry of its own list.
   */
  private final ArrayList<Integer> retryDelays = new RetryDelayList(this);
  private final ArrayList<Integer> rewardRetryDelays = new RetryDelayList(this);
  private final ArrayList<Integer> interstitialRetryDelays = new RetryDelayList(this);

  /**
   * True when retries are enabled and the delay at retryIndex has passed since lastRetryTime. An
   * index past the end reuses the last delay: with 3 delays and retryIndex 5, delay index 2
   * applies.
   */
  final Boolean isRetryDue() {
    if (!retryEnabled) {
      return false;
    }
    long now = System.currentTimeMillis();
    int idx = retryIndex;
    if (idx >= retryDelays.size()) {
      idx = Math.max(0, retryDelays.size() - 1);
    }
    Integer delay = retryDelays.get(idx);
    if (now - lastRetryTime >= delay) {
      return true;
    }
    return false;
  }

  /**
   * A MoPub id may load again only when MoPubRewardedVideoManager.isCanFetch allows it,
   * loadRewardedUnits has registered it in both maps, and the delay for its fail count has elapsed
   * since its last load. With 4 delays and 9 failures, delay index 3 applies.
   */
  Boolean isRewardedUnitLoadable(final String unitId) {
    if (!MoPubRewardedVideoManager.isCanFetch(unitId)) return false;
    final long now = System.currentTimeMillis();
    if(!rewardLoadTime.containsKey(unitId) || !rewardFailCount.containsKey(unitId)) return false;
    Integer retryCount = rewardFailCount.get(unitId);
    if (retryCount >= rewardRetryDelays.size()) retryCount = Math.max(0, rewardRetryDelays.size() - 1);
    Integer delay = rewardRetryDelays.get(retryCount);
    if (now - rewardLoadTime.get(unitId) >= delay) {
      return true;
    }

    return false;
  }

  /**
   * Same rule as isRewardedUnitLoadable for one interstitial object: isCanFetch must allow it, it
   * must be in both maps, and its retry delay must have elapsed. The result depends on fetch
   * permission and retry timing only, not on whether an ad is loaded.
   */
  Boolean canShowInterstitialFor(MoPubInterstitial interstitial) {

    if(!interstitial.isCanFetch()) return false;

    final long now = System.currentTimeMillis();
    if(!interstitialLoadTime.containsKey(interstitial) || !interstitialFailCount.containsKey(interstitial)) return false;
    Integer retryCount = interstitialFailCount.get(interstitial);
    if (retryCount >= interstitialRetryDelays.size()) retryCount = Math.max(0, interstitialRetryDelays.size() - 1);
    Integer delay = interstitialRetryDelays.get(retryCount);
    if (now - interstitialLoadTime.get(interstitial) >= delay) {
      return true;
    }

    return false;
  }
  /**
   * Applies one keyword string to every current banner; does nothing before loadBannerAds.
   */
  void   setBannerKeywords(String keyword) {
    if (null == bannerViews) return;
    for(MoPubView bannerview : bannerViews) {
      bannerview.setKeywords(keyword);
    }
  }

  /**
   * Needs the app id stored by initAmazonAds; with the empty default it only logs. The bid request
   * itself is posted to the UI thread.
   */
  final void requestAmazonBid() {
    if (appId.isEmpty()) {
      Log.e(logTag, StringDecoder.decode(""));
      return;
    }
    activity.runOnUiThread(new AmazonBidRequestRunnable(this));
  }

  /**
   * Always true here; logDailyEvent, trackLevelEvent and onStart use it as one of their TGA gates.
   */
  public Boolean isTgaEnabled() {
    return true;
  }

  public Boolean isFirebaseEnabled() {
    return true;
  }

  public Boolean isGaldeliaEnabled() {
    return true;
  }

  /**
   * 检查给定包名称是否已知
   */
  final Boolean isKnownPackage() {
    // Compares the app's package name with four fixed names; false also when no activity is set.
    if(null == activity) return false;
    String packageName = activity.getApplicationContext().getPackageName();
    if (packageName.contentEquals(StringDecoder.decode("")) ||
            packageName.contentEquals(StringDecoder.decode("")) ||
            packageName.contentEquals(StringDecoder.decode("")) ||
            packageName.contentEquals(StringDecoder.decode(""))) {
      return true;
    }
    return false;
  }

  boolean showingRewarded = false;

  /**
   * Amazon app id, empty until initAmazonAds; requestAmazonBid refuses to run while it is empty.
   */
  String appId = "";

  /**
   * True for one fixed package name regardless of region. Otherwise it takes the network country
   * from AdPlugIn, falls back to the device locale's country when that is empty, and is true only
   * for one fixed country code.
   */
  final Boolean isAllowedRegion() {
    if (activity.getApplicationContext().getPackageName().contentEquals(StringDecoder.decode(""))) {
      return true;
    }

    String countryCode = AdPlugIn.getNetCountry();
    if (countryCode.isEmpty()) countryCode = activity.getResources().getConfiguration().locale.getCountry();
    if (countryCode.contentEquals(StringDecoder.decode(""))) {
      return true;
    }

    return false;
  }

  /**
   * True when no first-launch time is stored (0) or it is under seven days old: 7 × 24 × 3600 ×
   * 1000 = 604,800,000 ms, which still fits in an int.
   */
  final Boolean isWithinSevenDayWindow() {
    final SharedPreferences settings = activity.getSharedPreferences(
            StringDecoder.decode(""), 0);
    final long firstLaunch = settings.getLong(StringDecoder.decode(""), 0);

    Date now = new Date();
    if (0 == firstLaunch) return true;

    if (now.getTime() - firstLaunch < 7 * 24 * 3600 * 1000) {
      return true;
    }
    return false;
  }

  /**
   * Same test with four days: 345,600,000 ms.
   */
  final Boolean isWithinFourDayWindow() {
    final SharedPreferences settings = activity.getSharedPreferences(
            StringDecoder.decode(""), 0);
    final long firstLaunch = settings.getLong(StringDecoder.decode(""), 0);

    Date now = new Date();
    if (0 == firstLaunch) return true;

    if (now.getTime() - firstLaunch < 4 * 24 * 3600 * 1000) {
      return true;
    }
    return false;
  }

  /**
   * Adds the remote config gate to the four-day first-launch window; a config that disables
   * returns false before the window is checked.
   */
  final Boolean isBannerAllowed() {
    if (!isConfigEnabled()) return false;

    final SharedPreferences settings = activity.getSharedPreferences(
            StringDecoder.decode(""), 0);
    final long firstLaunch = settings.getLong(StringDecoder.decode(""), 0);

    Date now = new Date();
    if (0 == firstLaunch) return true;

    if (now.getTime() - firstLaunch < 4 * 24 * 3600 * 1000) {
      return true;
    }

    return false;
  }

  /**
   * Only the exact value 2 disables; every other value, 0 included, counts as enabled.
   */
  private Boolean isConfigEnabled() {
    final long configValue =
            AdPlugIn.getFrieBaseCfgLong(StringDecoder.decode(""));
    if(2 == configValue) return false;
    return true;
  }

  /**
   * When AdPlugIn.getIsUseIn() is true, fills a JSON object with whether GDPR applies and whether
   * MoPub may collect personal data; a JSONException is printed and ends the fill.
   */
  final void reportGdprConsent() {

    JSONObject jsonMapObject = new JSONObject();
    if (AdPlugIn.getIsUseIn()) {
      try {
        if(null != personalInfoManager){
          // A null answer, like a missing manager, is recorded as a fixed text rather than the
          // word null.
          if (personalInfoManager.gdprApplies() == null) {
            jsonMapObject.put(StringDecoder.decode(""), StringDecoder.decode(""));

          } else {
            jsonMapObject.put(StringDecoder.decode(""), "" + personalInfoManager.gdprApplies());
          }
        }else{
          jsonMapObject.put(StringDecoder.decode(""), StringDecoder.decode(""));
        }

        // Stored as a real boolean, not as text like the field above.
        if (MoPub.canCollectPersonalInformation()) {
          jsonMapObject.put(StringDecoder.decode(""), true);

        } else {
          jsonMapObject.put(StringDecoder.decode(""), false);

        }
      } catch (JSONException e) {
        e.printStackTrace();
      }


    }
  }

  /**
   * Reads a stored counter, adds one, writes it with apply and returns the new value, so the first
   * call returns 1. apply writes to disk later, but the in-memory preferences hold the new value
   * at once, so back-to-back calls still count up.
   */
  final int incrementSessionCount() {
    final SharedPreferences settings = activity.getSharedPreferences(
            StringDecoder.decode(""), 0);
    int sessionCount = settings.getInt(StringDecoder.decode(""), 0);
    sessionCount++;
    SharedPreferences.Editor editor = settings.edit();
    editor.putInt(StringDecoder.decode(""), sessionCount);
    editor.apply();

    return sessionCount;
  }

  /**
   * Same read, add one, apply pattern as incrementSessionCount, on the counter named by its own
   * key.
   */
  final int incrementLaunchCount() {
    final SharedPreferences settings = activity.getSharedPreferences(
            StringDecoder.decode(""), 0);
    int launchCount = settings.getInt(StringDecoder.decode(""), 0);
    launchCount++;
    SharedPreferences.Editor editor = settings.edit();
    editor.putInt(StringDecoder.decode(""), launchCount);
    editor.apply();

    return launchCount;
  }

  /**
   * Same increment pattern on the install counter key; returns the new total.
   */
  final int incrementInstallCount() {
    final SharedPreferences settings = activity.getSharedPreferences(
            StringDecoder.decode(""), 0);
    int installCount = settings.getInt(StringDecoder.decode(""), 0);
    installCount++;
    SharedPreferences.Editor editor = settings.edit();
    editor.putInt(StringDecoder.decode(""), installCount);
    editor.apply();

    return installCount;
  }

  /**
   * Same increment pattern on the open counter key; returns the new total.
   */
  final int incrementOpenCount() {
    final SharedPreferences settings = activity.getSharedPreferences(
            StringDecoder.decode(""), 0);
    int openCount = settings.getInt(StringDecoder.decode(""), 0);
    openCount++;
    SharedPreferences.Editor editor = settings.edit();
    editor.putInt(StringDecoder.decode(""), openCount);
    editor.apply();

    return openCount;
  }

  /**
   * Same increment pattern on the visit counter key; returns the new total.
   */
  final int incrementVisitCount() {
    final SharedPreferences settings = activity.getSharedPreferences(
            StringDecoder.decode(""), 0);
    int openCount = settings.getInt(StringDecoder.decode(""), 0);
    openCount++;
    SharedPreferences.Editor editor = settings.edit();
    editor.putInt(StringDecoder.decode(""), openCount);
    editor.apply();

    return openCount;
  }

  /**
   * Today's count: today's date, formatted with a fixed pattern in the default locale and time
   * zone, is appended to a key prefix, so each calendar day starts again from 0.
   */
  final int getDailyInterstitialShows() {
    final SimpleDateFormat sdfDate = new SimpleDateFormat(StringDecoder.decode(""));
    final Date now = new Date();
    final String strDate = sdfDate.format(now);
    final SharedPreferences settings = activity.getSharedPreferences(
            StringDecoder.decode(""), 0);
    final String countKey = StringDecoder.decode("") + strDate;
    int openCount = settings.getInt(countKey, 0);
    return openCount;
  }

  /**
   * Same date-suffixed read as getDailyInterstitialShows for the rewarded counter.
   */
  final int getDailyRewardedShows() {
    final SimpleDateFormat sdfDate = new SimpleDateFormat(StringDecoder.decode(""));
    final Date now = new Date();
    final String strDate = sdfDate.format(now);
    final SharedPreferences settings = activity.getSharedPreferences(
            StringDecoder.decode(""), 0);
    final String countKey = StringDecoder.decode("") + strDate;
    int openCount = settings.getInt(countKey, 0);
    return openCount;
  }

  /**
   * Posts a rewarded readiness refresh to the UI thread only after loadRewardedUnits has built
   * both maps.
   */
  final void dispatchRewardedUpdate() {
    if (null == rewardUnitMap) return;
    if (null == rewardReadyMap) return;

    activity.runOnUiThread(new RewardedVideoStatusRefresher(this));
  }

  /**
   * Posts an interstitial readiness refresh only after loadInterstitialUnits has built both maps.
   */
  final void dispatchInterstitialUpdate() {
    if (null == interstitialsByUnit) return;
    if (null == interstitialReady) return;

    activity.runOnUiThread(new InterstitialStatusRefresher(this));
  }

  /**
   * Sends the show flag (1 or 0) with the privacy-policy and vendor-list links to the host; both
   * links stay empty when MoPub returns no consent manager or no consent data. Native and Unity
   * get three arguments, while JS gets one string joining flag and links with fixed text between
   * them.
   */
  void notifyShowGdprDialog(Boolean show) {
    Log.d(logTag, StringDecoder.decode("") + show);
    int showFlag = show.booleanValue() ? 1 : 0;
    PersonalInfoManager manager = MoPub.getPersonalInformationManager();
    String privacyPolicyLink = "";
    ConsentData consentData;
    String vendorListLink;
    if (manager != null && (consentData = manager.getConsentData()) != null) {
      vendorListLink = consentData.getCurrentVendorListLink(StringDecoder.decode(""));
      privacyPolicyLink = consentData.getCurrentPrivacyPolicyLink(StringDecoder.decode(""));
    } else {
      vendorListLink = "";
    }
    if(AdPlugIn.call_type == CallType.NATIVE) {
      AdPlugIn.nativeShowGDPRDialog(showFlag, privacyPolicyLink, vendorListLink);
    } else if(AdPlugIn.call_type == CallType.UNITY) {
      if(null != AdPlugIn.callbackinterfaceforunity)
        AdPlugIn.callbackinterfaceforunity.onShowGDPRDialog(showFlag, privacyPolicyLink, vendorListLink);
      else Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
    } else if(AdPlugIn.call_type == CallType.JS) {
      if(null != AdPlugIn.callbackinterfaceforjs && null != AdPlugIn.jssubscribemap) {
        String subscribeid = AdPlugIn.jssubscribemap.get(StringDecoder.decode(""));
        if(null != subscribeid)
          AdPlugIn.callbackinterfaceforjs.onShowGDPRDialog(subscribeid,
                  showFlag + StringDecoder.decode("") + privacyPolicyLink
                  + StringDecoder.decode("") + vendorListLink);
        else Log.w(StringDecoder.decode(""), StringDecoder.decode(""));
      } else Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
    } else Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
  }

  /**
   * Builds the loading overlay once, with a spinner, an anchor view and a label below it on a 90%
   * opaque black background, and adds it to the activity; each call then restarts the 3000 ms
   * duration and shows it. It does nothing unless AdPlugIn.getIsUseLoadingView() is true, and it
   * touches views directly, so it must run on the UI thread.
   */
  final void showLoadingView() {
    if(!AdPlugIn.getIsUseLoadingView()) return;
    if (null == loadingLayout) {
      WfLoadingView loadingView = new WfLoadingView(activity);
      loadingLayout = new RelativeLayout(activity.getApplicationContext());
      RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
      layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
      layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

      RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
      layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
      layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

      loadingLayout.addView(loadingView, layoutParams2);

      // Created hidden; every call, first or not, makes it visible at the end.
      loadingLayout.setVisibility(View.GONE);
      // Clickable so taps are consumed by the overlay and don't reach the content beneath while
      // loading.
      loadingLayout.setClickable(true);
      loadingLayout.setBackgroundColor(Color.BLACK);
      loadingLayout.setAlpha(0.90f);
      loadingLabel = new TextView(activity);
      if(null == loadingText || loadingText.isEmpty())
        loadingLabel.setText(StringDecoder.decode(""));
      else
        loadingLabel.setText(loadingText);
      loadingLabel.setTextColor(Color.WHITE);
      loadingLabel.setTextSize(20);
      RelativeLayout.LayoutParams labelParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
      labelParam.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
      labelParam.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
      RelativeLayout spaceHolder = new RelativeLayout(activity.getApplicationContext());
      // The anchor needs an id so the label rule BELOW can refer to it.
      int uniqueId = R.id.loadingid;
      spaceHolder.setId(uniqueId);
      spaceHolder.setBackgroundColor(Color.RED);
      loadingLayout.addView(spaceHolder,labelParam);
      RelativeLayout.LayoutParams labelParam2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
      labelParam2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
      labelParam2.addRule(RelativeLayout.BELOW, spaceHolder.getId());
      // 50 px gap between the anchor and the label.
      labelParam2.topMargin = 50;
      loadingLayout.addView(loadingLabel, labelParam2);
      activity.addContentView(loadingLayout, layoutParams);
    }

    // Restarted on every call, so the timing counts from the latest show.
    loadingDuration = 3000;
    loadingStartTime = System.currentTimeMillis();

    loadingLayout.setVisibility(View.VISIBLE);
  }

  /**
   * Zeroes the start time at once and leaves the view change to the UI thread, so it may be called
   * from any thread.
   */
  final void hideLoadingView() {
    loadingStartTime = 0;
    activity.runOnUiThread(new HideLoadingViewRunnable(this));
  }

  /**
   * Stores the text for a label built later; an existing label is updated on the UI thread.
   */
  public void setLoadingText(final String text) {
    loadingText = text;
    if(null != loadingLabel){
      activity.runOnUiThread(new SetTextRunnable(this, text));
    }
  }

  /**
   * 指示奖励视频广告是否处于就绪状态
   * @return
   */
  public Boolean isRewardedReady() {
    if (null == this.readyRewardedIds) return false;

    Boolean loaded = this.readyRewardedIds.size() > 0;
    if (!loaded) return false;

    if (this.readyRewardedIds.size() > 0) {
      // Pops ids from the front until one the SDK still holds a video for is found, zeroing
      // lastRewardedLoadTime for each removal so loadRewardedVideos can load again at once. With
      // [a, b] where only b still has a video, a is removed and the result is true.
      while (this.readyRewardedIds.size() > 0) {
        if (MoPubRewardedVideos.hasRewardedVideo(this.readyRewardedIds.get(0))) return true;
        lastRewardedLoadTime = 0;
        this.readyRewardedIds.remove(0);
      }
    }
    return false;
  }

  /**
   * 加载所有奖励广告单元
   */
  public void loadRewardedVideos() {
    // Requires initRewardedVideos first. Skips within one minute of the last round or while a
    // video is ready; otherwise stamps the time and posts one loader per unit to the UI thread.
    if(rewardedUnitIds == null) return;

    if (lastRewardedLoadTime != 0 && System.currentTimeMillis() - lastRewardedLoadTime < rewardedRetryInterval) return;

    if(isRewardedReady()) return;
    lastRewardedLoadTime = System.currentTimeMillis();
    for(String unitId : rewardedUnitIds) {

      activity.runOnUiThread(new RewardedVideoLoader(this, unitId));
    }
  }

  /**
   * isRewardedReady may prune stale ids before the show is posted to UiHandler.handler.
   */
  public void showRewardedVideo() {
    if (!isRewardedReady()) {
      Log.e(logTag, StringDecoder.decode(""));
      return;
    }
    Log.d(logTag, StringDecoder.decode(""));
    UiHandler.handler.post(new RewardedVideoShowTask(this));
  }

  /**
   * Stops at the first available key; each isRewardedUnitAvailable call also posts a status
   * refresh, so one call can post one refresh per key checked.
   */
  public Boolean canShowRewarded() {
    if (null == rewardUnitIds) return false;

    for(String unitId : rewardUnitIds) {
      if(isRewardedUnitAvailable(unitId)) return true;
    }
    return false;
  }

  /**
   * Uses the default interval as whole seconds, so 60000 ms becomes 60.
   */
  public Boolean isInterstitialReady(String unit) {
    return isInterstitialReadyWithin(unit, ((int) interstitialIntervalMs) / 1000);
  }

  /**
   * Reports cached readiness for one keyed interstitial, blocked during the cooldown after the
   * last show, with the AdMob interstitial as fallback. Each call also posts a state refresh to
   * the UI thread.
   */
  public Boolean isInterstitialReadyWithin(String unit, int delaySec) {
    if (null == interstitialsByUnit  || null == interstitialReady) return false;
    MoPubInterstitial interstitial = interstitialsByUnit.get(unit);
    if (null == interstitial) return false;

    // Cooldown: with delaySec 60 and the last show 45 s ago this returns false before any
    // readiness check; 0 means nothing shown yet.
    if (lastInterstitialShownTime != 0 && System.currentTimeMillis() - lastInterstitialShownTime < delaySec * 1000) return false;

    Boolean ready = false;
    if (interstitialReady.containsKey(unit)) {
      ready = interstitialReady.get(unit) != 0;
    }

    // readiness was read before this post, so the refresh can only affect later calls.
    activity.runOnUiThread(new InterstitialStateUpdater(this, unit));

    if(!ready) {
      // The fallback applies to any key that exists in interstitialsByUnit, so one loaded AdMob ad
      // makes every such key report ready.
      if (null != admobInterstitial) ready = admobInterstitial.isLoaded();
    }
    return ready;
  }

  /**
   * Cached readiness for one generated key, plus a status refresh posted for it; unlike the
   * interstitial check there is no cooldown and no fallback.
   */
  public Boolean isRewardedUnitAvailable(String unit) {
    if (null == rewardUnitMap || null == rewardReadyMap) return false;

    Boolean ready = false;
    if (rewardReadyMap.containsKey(unit)) {
      ready = rewardReadyMap.get(unit) != 0;
    }

    activity.runOnUiThread(new RewardedVideoStatusUpdater(this, unit));

    return ready;
  }
  /**
   * Show the interstitial ad whose unit ID matches.
   * @param unit
   */
  public void showInterstitialByUnit(String unit) {
    showInterstitialFor(unit, (((int)interstitialIntervalMs) / 1000));
  }

  /**
   * The show is refused unless the key passes readiness and cooldown; the show time is stamped
   * before posting, which starts the next cooldown even if the show itself then fails.
   */
  public void showInterstitialFor(String unit, int delaySec) {
    if (!isInterstitialReadyWithin(unit, delaySec)) {
      Log.e(logTag, StringDecoder.decode(""));
      return;
    }
    Log.d(logTag, StringDecoder.decode(""));
    lastInterstitialShownTime = System.currentTimeMillis();
    UiHandler.handler.post(new InterstitialShower(this, unit));
  }

  /**
   * Works on the root list from setInterstitialUnitsRoot. It first drops front entries that no
   * longer report isReady, then returns within one minute of the last round or when a ready one
   * remains; otherwise it stamps the time and posts one loader per interstitial.
   */
  public void loadInterstitials() {
    if (null == readyInterstitials || null == interstitials) return;

    Boolean loaded = readyInterstitials.size() > 0;
    Boolean haveReady = false;
    if (loaded) {
      while (readyInterstitials.size() > 0) {
        if (readyInterstitials.get(0).isReady()) {
          haveReady = true;
          break;
        } else {
          // Zeroing here lets a dropped ad trigger a reload on this same call, skipping the
          // one-minute wait.
          lastInterstitialLoadTime = 0;
          readyInterstitials.remove(0);
        }
      }
    }

    if (lastInterstitialLoadTime != 0 && System.currentTimeMillis() - lastInterstitialLoadTime < interstitialRetryInterval) return;
    // A still-ready interstitial at the front means no new loads are posted.
    if(loaded && haveReady) return;

    lastInterstitialLoadTime = System.currentTimeMillis();
    for(MoPubInterstitial interstitial : interstitials) {
      activity.runOnUiThread(new InterstitialLoader(this, interstitial));
    }
  }

  public Boolean hasReadyInterstitial() {
    return hasReadyInterstitialWithin((int) interstitialIntervalMs / 1000);
  }

  /**
   * Root-list check: false during the cooldown after a show; otherwise it prunes non-ready entries
   * from the front and reports whether one remains.
   */
  public Boolean hasReadyInterstitialWithin(int delaySec) {
    if (null == readyInterstitials) return false;

    if (readyInterstitials.size() > 0) {
      // The cooldown check comes before pruning, so stale entries stay in the list until a call
      // made after the cooldown.
      if (lastInterstitialShownTime != 0 && System.currentTimeMillis() - lastInterstitialShownTime < delaySec * 1000) return false;
      while (readyInterstitials.size() > 0) {
        if (readyInterstitials.get(0).isReady()) return true;
        lastInterstitialLoadTime = 0;
        readyInterstitials.remove(0);
      }
    }
    return false;
  }

  /**
   * Stops at the first ready key; each isInterstitialReady call posts a state refresh.
   */
  public Boolean isAnyInterstitialUnitReady() {
    if (null == interstitialUnitIds) return false;

    for(String unitId : interstitialUnitIds) {
      if(isInterstitialReady(unitId)) return true;
    }
    return false;
  }

  /**
   * Shows from the root list; stamps the show time before posting ShowInterstitialRunnable, so the
   * cooldown starts at once.
   */
  public void showInterstitialNow(int delaySec) {
    if (!hasReadyInterstitialWithin(delaySec)) {
      Log.e(logTag, StringDecoder.decode(""));
      return;
    }
    Log.d(logTag, StringDecoder.decode(""));
    lastInterstitialShownTime = System.currentTimeMillis();
    UiHandler.handler.post(new ShowInterstitialRunnable(this));
  }

  /**
   * 1 when the AdMob interstitial has loaded, 0 when it hasn't or initAdMob never ran.
   */
  public int getAdMobInterstitialState() {
    if (null == admobFullScreen) return 0;
    return admobFullScreen.isLoaded() ? 1 : 0;
  }

  /**
   * No-op before initAdMob; clears showingRewarded before the show.
   */
  public void showAdMobInterstitial() {
    if (null == admobFullScreen) return;
    showingRewarded = false;
    admobFullScreen.show();
  }

  /**
   * Initializes the Mobile Ads SDK with the first argument, then builds and loads the full-screen
   * interstitial with AdEventListener; a second call replaces admobFullScreen with a new ad and
   * loads it.
   */
  public void initAdMob(String AdMobBannerId, String interstitialId) {

    MobileAds.initialize(activity, AdMobBannerId);
    admobFullScreen = new InterstitialAd(activity);
    admobFullScreen.setAdUnitId(interstitialId);
    admobFullScreen.setAdListener(new AdEventListener(this));
    AdRequest interstitialRequest = new AdRequest.Builder()
            .build();
    admobFullScreen.loadAd(interstitialRequest);
  }

  int amazonBidResult=0;

  /**
   * Counts incrementDailyLaunchSession calls in this process and drops back to 0 after every
   * second one.
   */
  private int eventCounter = 0;
  /**
   * Off by default; logDailyEvent does nothing until setEventLoggingEnabled(true).
   */
  private Boolean eventLoggingEnabled = false;

  public void setEventLoggingEnabled(boolean enabled) {
    eventLoggingEnabled = enabled;
  }

  /**
   * 用于将日志记录事件限制为每天发送一次
   * @param eventType
   */
  public void logDailyEvent(int eventType) {
    // Keeps one stored JSON object of counters for the current day. On a date change the old
    // object is sent as one Firebase and/or TGA event and replaced by a new one holding today's
    // date; then eventType updates the counters and the object is saved. Any exception, a
    // malformed stored string included, ends the call silently.
    try {
      if (null == activity) return;
      if (!eventLoggingEnabled) return;

      final SharedPreferences settings = activity.getSharedPreferences(
              StringDecoder.decode(""), 0);
      final SharedPreferences.Editor editor = settings.edit();
      String currentMap = settings.getString(StringDecoder.decode(""), "");
      JSONObject jsonData = new JSONObject();
      // An empty stored string starts a new object; a malformed one throws into the catch below.
      if (!currentMap.isEmpty()) jsonData = new JSONObject(currentMap);
      String lastDate = "";
      if (jsonData.has(StringDecoder.decode(""))) lastDate = jsonData.getString(StringDecoder.decode(""));
      // Locale.US with the default time zone, so the day rolls over at local midnight.
      String todayDate = new SimpleDateFormat(StringDecoder.decode(""), Locale.US).format(new Date());
      // 0: nothing new yet, 1: must be saved, 2: skip saving
      int saveState;
      // First use: today is stamped and saving is requested. lastDate stays empty, so the check
      // below also treats this as a new day and sends an object holding only the date.
      if (lastDate.isEmpty()) {
        jsonData.put(StringDecoder.decode(""), todayDate);
        saveState = 1;
      } else {
        saveState = 0;
      }

      // A date change flushes the previous day's counters: Firebase gets each stored key with its
      // value turned into a string, and TGA gets the JSON object as is.
      if (!lastDate.contentEquals(todayDate)) {
        String logMessage = StringDecoder.decode("");
        if (AdPlugIn.getIsUseFiA() && isFirebaseEnabled()) {
          Bundle params = new Bundle();
          for (Iterator<String> it = jsonData.keys(); it.hasNext(); ) {
            String key = it.next();
            params.putString(key, String.valueOf(jsonData.get(key)));
          }
          AdPlugIn.firebaseEvent(StringDecoder.decode("") + logMessage, params);
        }

        if(AdPlugIn.getIsUseTG() && isTgaEnabled()) {
          AdPlugIn.TGAAdEvent(StringDecoder.decode("") + logMessage, jsonData);
        }

        // mark new date and clear event data
        jsonData = new JSONObject();
        jsonData.put(StringDecoder.decode(""), todayDate);
        saveState = 1;
      }

      // Types 1 and 3 to 8 update counters; type 2 only records the level start time; any other
      // value changes nothing. Types that change nothing on an unchanged day set saveState 2,
      // which skips the write.
      switch(eventType) {
        case 1: {
          final long firstLaunch = settings.getLong(StringDecoder.decode(""), 0L);
          // Calendar days in UTC from first launch, counted inclusively: first launch on day 100
          // and now on day 102 give 3.
          long daysPlayed = System.currentTimeMillis() / 1000L / 86400L + 1L - firstLaunch / 1000L / 86400L;
          jsonData.put(StringDecoder.decode(""), daysPlayed);
          long count = jsonData.has(StringDecoder.decode(""))
                  ? jsonData.getLong(StringDecoder.decode("")) : 0L;
          jsonData.put(StringDecoder.decode(""), count + 1L);
          break;
        }
        case 2:
          // Stored in epoch seconds; type 3 subtracts it to get the level duration.
          levelStartTime = System.currentTimeMillis() / 1000L;
          if (saveState == 0) saveState = 2;
          break;
        case 3: {
          long count = jsonData.has(StringDecoder.decode(""))
                  ? jsonData.getLong(StringDecoder.decode("")) : 0L;
          jsonData.put(StringDecoder.decode(""), count + 1L);
          long duration = System.currentTimeMillis() / 1000L - levelStartTime;
          // A non-positive duration, for example from a clock moved back, is not added.
          if (duration > 0L) {
            long total = jsonData.has(StringDecoder.decode(""))
                    ? jsonData.getLong(StringDecoder.decode("")) : 0L;
            jsonData.put(StringDecoder.decode(""), total + duration);
          }
          break;
        }
        case 4: {
          long count = jsonData.has(StringDecoder.decode(""))
                  ? jsonData.getLong(StringDecoder.decode("")) : 0L;
          jsonData.put(StringDecoder.decode(""), count + 1L);
          break;
        }
        // Types 5, 6 and 7 each add one to two counters, their own key and a second key.
        case 5: {
          long count = jsonData.has(StringDecoder.decode(""))
                  ? jsonData.getLong(StringDecoder.decode("")) : 0L;
          jsonData.put(StringDecoder.decode(""), count + 1L);
          long total = jsonData.has(StringDecoder.decode(""))
                  ? jsonData.getLong(StringDecoder.decode("")) : 0L;
          jsonData.put(StringDecoder.decode(""), total + 1L);
          break;
        }
        case 6: {
          long count = jsonData.has(StringDecoder.decode(""))
                  ? jsonData.getLong(StringDecoder.decode("")) : 0L;
          jsonData.put(StringDecoder.decode(""), count + 1L);
          long total = jsonData.has(StringDecoder.decode(""))
                  ? jsonData.getLong(StringDecoder.decode("")) : 0L;
          jsonData.put(StringDecoder.decode(""), total + 1L);
          break;
        }
        case 7: {
          long count = jsonData.has(StringDecoder.decode(""))
                  ? jsonData.getLong(StringDecoder.decode("")) : 0L;
          jsonData.put(StringDecoder.decode(""), count + 1L);
          long total = jsonData.has(StringDecoder.decode(""))
                  ? jsonData.getLong(StringDecoder.decode("")) : 0L;
          jsonData.put(StringDecoder.decode(""), total + 1L);
          break;
        }
        case 8: {
          long count = jsonData.has(StringDecoder.decode(""))
                  ? jsonData.getLong(StringDecoder.decode("")) : 0L;
          jsonData.put(StringDecoder.decode(""), count + 1L);
          break;
        }
        default:
          if (saveState == 0) saveState = 2;
          break;
      }

      // Only state 2 skips the write; state 0 with a counting type still saves, because its
      // counters changed.
      if (2 != saveState) {
        editor.putString(StringDecoder.decode(""),  jsonData.toString());
        editor.apply();
      }
    } catch (Exception e) {

    }
  }

  /**
   * Epoch seconds when event type 2 was last logged; 0 before that.
   */
  private long levelStartTime = 0;
  /**
   * Stamps lastUserActionTime in epoch seconds; reportProgress measures elapsed level time from
   * this stamp.
   */
  public void markLevelStart(int level) {
    lastUserActionTime = System.currentTimeMillis() / 1000L;

  }

  /**
   * Page number set by the host; 0 makes reportProgress return at once.
   */
  private int currentPage = 0;
  public void setCurrentPage(int pageNumber) {
    currentPage = pageNumber;
  }

  /**
   * Records, for the current 20-level page, the seconds since markLevelStart for the given level,
   * as a joined list stored in preferences and sent with the page range as Firebase and/or TGA
   * user properties. Only levels on the current page count, and any exception ends the call
   * silently.
   */
  public void reportProgress(int level) {
    try {
      if (null == this.activity) return;
      if (currentPage == 0) return;
      if (level <= 0) return;
      StringDecoder.decode("");
      StringDecoder.decode("");
      StringDecoder.decode("");

      String rangeStart = "";
      String rangeEnd = "";
      // Pages hold 20 levels: level 45 gives divval 2 and the range 41 to 60; current page 2 gives
      // the same range, so level 45 is tracked.
      int divval = (level - 1) / 20;
      int basenum = 20;
      rangeStart =  ((divval) * basenum + 1) + StringDecoder.decode("") + (divval + 1) * basenum;
      rangeEnd =  currentPage * basenum + 1 + StringDecoder.decode("")+ (currentPage + 1) * basenum;

      // only levels inside the current page range are tracked
      if (!rangeEnd.contentEquals(rangeStart)) return;

      final SharedPreferences settings = activity.getSharedPreferences(
              StringDecoder.decode(""), 0);
      final SharedPreferences.Editor editor = settings.edit();
      String rangeBinding = settings.getString(StringDecoder.decode(""), "");
      String rawTimesStr = settings.getString(StringDecoder.decode(""), "");
      // A different stored page range discards the old times, so the list restarts for the new
      // page.
      if (!rangeStart.contentEquals(rangeBinding)) {
        editor.putString(StringDecoder.decode(""), rangeStart);
        rawTimesStr = "";
      }

      List<String> items = new ArrayList<String>();
      // Stored times are split back into one entry per level.
      if (!rawTimesStr.isEmpty()) items = new ArrayList<String>(Arrays.asList(rawTimesStr.split(StringDecoder.decode(""))));

      // Elapsed seconds since the last markLevelStart.
      long currentLevelTime = System.currentTimeMillis() / 1000L-lastUserActionTime;

      // Slots are indexed by the absolute level; a level already in the list has its time
      // replaced.
      if (items.size() >= level) {
        items.set(level - 1, currentLevelTime + "");
      } else {
        // fill spots in between
        int delta = (level - items.size()) -1 ;
        // With 3 stored entries and level 6, delta is 2: two filler entries go in, then the time
        // lands at index 5.
        for(int i = 0; i < delta; i++) {
          items.add(StringDecoder.decode(""));
        }
        items.add(currentLevelTime + "");
      }

      // Joins entries with fixed text between them, matching the split above.
      String rawTimes = TextUtils.join(StringDecoder.decode(""), items);
      if(AdPlugIn.getIsUseFiA()) {
        AdPlugIn.firebaseSetUserProperty(StringDecoder.decode(""), rawTimes);
        AdPlugIn.firebaseSetUserProperty(StringDecoder.decode(""), rangeStart);
      }

      if (AdPlugIn.getIsUseTG()) {
        JSONObject jsonMapObject = new JSONObject();
        jsonMapObject.put(StringDecoder.decode(""), rawTimes);
        jsonMapObject.put(StringDecoder.decode(""), rangeStart);
        AdPlugIn.setTGARoiAdUserProperties(jsonMapObject);
      }
      // The range binding put earlier goes into this same apply.
      editor.putString(StringDecoder.decode(""), rawTimes);
      editor.apply();
    } catch (Exception e) {

    }
  }

  public Boolean isAdEnabled() {
    return true;
  }

  /**
   * Each call starts a new EventPollThread with this manager.
   */
  public void initLoadThread() {
    EventPollThread reporter = new EventPollThread(this);
    reporter.start();
  }

  /**
   * Must run before most other methods, which dereference activity. It reads the saved
   * interstitial and rewarded rotations, 0 when never saved, through the static instance, and
   * starts the clock onStart reports from.
   */
  public void setActivity(Activity activity) {
    this.activity = activity;
    instance.interstitialRotation = instance.readIntPref(interstitialRotationKey);
    instance.rewardedRotation = instance.readIntPref(rewardedRotationKey);
    activityStartTime = System.currentTimeMillis();
  }

  /**
   * Returns the current rewarded rotation index.
   */
  public int getDailyRotation() {
    return rewardedRotation;
  }

  public int getInterstitialRotation() {
    return interstitialRotation;
  }

  /**
   * Bottom-aligned, initially visible banners.
   */
  public void loadBanners(String[] unitIds) {
    int alignBottom = 1;
    int initVisible = 1;
    loadBannerAds(unitIds, alignBottom, initVisible);
  }

  /**
   * Replaces all banners: old views are destroyed and their wrappers removed; then for each unit a
   * full-screen RelativeLayout is added to the activity holding a full-width, 50 dp MoPubView at
   * the top (alignBottom 0) or bottom (any other value), hidden when initVisible is 0. Loading is
   * left to NetworkWaitThread, started once at the end.
   */
  public void loadBannerAds(String[] unitIds, int alignBottom, int initVisible) {
    if(null != bannerViews)
    {
      // Zeroed so loadBanner can run at once for the new set.
      lastBannerLoadTime = 0;
      for (MoPubView old : bannerViews) {
        // Each banner sits in its own wrapper inside the content view, so removing the banner's
        // parent from its grandparent takes the whole wrapper out.
        old.destroy();
        ((ViewGroup) old.getParent().getParent()).removeView((View) old.getParent());
      }
      readyBannerViews.clear();
      bannerViews.clear();
    }

    bannerViews = new ArrayList<MoPubView>();
    readyBannerViews = new ArrayList<MoPubView>();
    if(unitIds.length > 0) initMoPub(unitIds[0]);
    for (String unitId : unitIds) {
      RelativeLayout layout = new RelativeLayout(activity.getApplicationContext());
      RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);


      MoPubView moPubView = new MoPubView(activity);
      final int bannerHeight = DisplayUtils.dpToPx(activity, 50);
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, bannerHeight);

      // -1 is RelativeLayout.TRUE, the value these rules expect.
      if (alignBottom == 0) params.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
      else params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
      params.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);

      layout.addView(moPubView, params);
      activity.addContentView(layout, layoutParams);
      moPubView.bringToFront();
      moPubView.setFocusable(true);
      moPubView.setClickable(true);
      if(initVisible == 0) moPubView.setVisibility(View.GONE);
      else moPubView.setVisibility(View.VISIBLE);
      moPubView.setAdUnitId(unitId);
      this.bannerViews.add(moPubView);

      // Each banner gets its own listener instance holding this manager.
      moPubView.setBannerAdListener(new BannerAdTrackingListener(this));


    }
    new NetworkWaitThread(this).start();

  }

  /**
   * Builds one MoPubInterstitial per MoPub id under the matching caller key, with fail count and
   * load time 0, plus an optional AdMob fallback, then starts InterstitialLoadThread and
   * AdTimeoutThread. Arrays of different lengths are rejected after the old maps are cleared. The
   * show time is stamped, so no keyed interstitial can show before one full interval has passed.
   */
  public void loadInterstitialUnits(final String[] unitIds, String[] moPubUnitIds) {
    if(this.interstitialsByUnit != null) {
      this.interstitialsByUnit.clear();
      this.interstitialReady.clear();
      this.interstitialFailCount.clear();
      this.interstitialLoadTime.clear();
      // Zeroed here and stamped again below when the arrays match.
      lastInterstitialShownTime = 0;
    }

    if (moPubUnitIds.length != unitIds.length) {
      Log.e(logTag, StringDecoder.decode(""));
      return;
    }

    if(moPubUnitIds.length > 0) initMoPub(moPubUnitIds[0]);
    lastInterstitialShownTime = System.currentTimeMillis();
    this.interstitialsByUnit = new HashMap<String, MoPubInterstitial>();
    this.interstitialReady = new HashMap<String, Integer>();
    this.interstitialFailCount = new HashMap<MoPubInterstitial, Integer>();
    this.interstitialLoadTime = new HashMap<MoPubInterstitial, Long>();

    for(int i = 0, len = moPubUnitIds.length; i < len; i++) {
      // A duplicate key replaces the earlier interstitial in interstitialsByUnit, while the
      // earlier object keeps its entries in the count and time maps.
      MoPubInterstitial interstitial = new MoPubInterstitial(activity, moPubUnitIds[i]);
      this.interstitialsByUnit.put(unitIds[i], interstitial);
      this.interstitialFailCount.put(interstitial, 0);
      this.interstitialLoadTime.put(interstitial, 0L);

      interstitial.setInterstitialAdListener(new InterstitialEventHandler(this));
    }

    // Created only when setAdMobUnitId gave a non-empty id, and no ad is loaded on it here.
    if (null != admobUnitId && !admobUnitId.isEmpty()) {
      admobInterstitial = new InterstitialAd(activity);
      admobInterstitial.setAdUnitId(admobUnitId);
      admobInterstitial.setAdListener(new FcAdListener(this));
    }

    new InterstitialLoadThread(this).start();
    new AdTimeoutThread(this).start();
  }

  /**
   * 加载所有插页式广告单元
   * @param unitIds
   */
  public void setInterstitialUnitsRoot(String[] unitIds) {
    // Fills the root list used by loadInterstitials, hasReadyInterstitialWithin and
    // showInterstitialNow; nothing is loaded until loadInterstitials runs. The show time is
    // stamped, so showInterstitialNow waits one interval after this call.
    if(this.interstitials != null) {
      this.interstitials.clear();
      this.readyInterstitials.clear();
      lastInterstitialLoadTime = 0;
      lastInterstitialShownTime = 0;
    }

    if(unitIds.length > 0) initMoPub(unitIds[0]);
    lastInterstitialShownTime = System.currentTimeMillis();
    this.interstitials = new ArrayList<MoPubInterstitial>();
    this.readyInterstitials = new ArrayList<MoPubInterstitial>();

    for(String unitId : unitIds) {
      MoPubInterstitial interstitial = new MoPubInterstitial(activity, unitId);

      this.interstitials.add(interstitial);
      interstitial.setInterstitialAdListener(new InterstitialEventListener(this));
    }
  }


  /**
   * Same key scheme as setRewardedUnits: key i is a fixed prefix plus i, paired with the MoPub id
   * at index i, and the ids are kept as price keys. An empty array is ignored.
   */
  public void setInterstitialUnits(String[] unitIds) {
    if(unitIds.length > 0) {
      interstitialUnitIds = new String[unitIds.length];
      for(int i = 0; i < unitIds.length; i++) {
        String id = StringDecoder.decode("") + i;
        interstitialUnitIds[i] = id;
      }
      interstitialPrices = unitIds;
      loadInterstitialUnits(interstitialUnitIds, unitIds);
    }
  }

  /**
   * 设置插页式广告的广告单元ID
   * @param adUnitId
   */
  public void setAdMobUnitId(String adUnitId) {
    // Read only by loadInterstitialUnits, so it must be set before that call.
    admobUnitId = adUnitId;
  }

  /**
   * Seconds to ms, so 30 becomes 30000; the Within callers cast it back to int and divide by 1000.
   */
  public void setInterstitialInterval(long seconds) {
    interstitialIntervalMs = seconds * 1000L;
  }

  /**
   * Seconds to ms for hideBannerIfExpired.
   */
  public void setBannerInterval(long seconds) {
    bannerIntervalMs = seconds * 1000L;
  }

  /**
   * Overwrites today's banner count under a date-suffixed key; keys from earlier days stay in the
   * store.
   */
  void saveDailyBannerCount(final int count) {
    final SimpleDateFormat sdfDate = new SimpleDateFormat(StringDecoder.decode(""));
    final Date now = new Date();
    final String strDate = sdfDate.format(now);
    SharedPreferences settings = activity.getSharedPreferences(StringDecoder.decode(""), 0);
    final String key = StringDecoder.decode("") + strDate;
    SharedPreferences.Editor editor = settings.edit();
    editor.putInt(key, count);
    editor.apply();
  }

  /**
   * Writes one int with apply; used to persist the rotation indexes.
   */
  private void savePrefInt(final String key, final int val) {
    SharedPreferences settings = activity.getSharedPreferences(StringDecoder.decode(""), 0);
    SharedPreferences.Editor editor = settings.edit();
    editor.putInt(key, val);
    editor.apply();
  }

  /**
   * An absent key reads as 0, which is also the starting rotation.
   */
  private int readIntPref(final String key) {
    SharedPreferences settings = activity.getSharedPreferences(StringDecoder.decode(""), 0);
    return settings.getInt(key, 0);
  }

  /**
   * Today's banner count, 0 on a new day since the key carries the date.
   */
  final int getDailyBannerCount() {
    final SimpleDateFormat sdfDate = new SimpleDateFormat(StringDecoder.decode(""));
    final Date now = new Date();
    final String strDate = sdfDate.format(now);
    SharedPreferences settings = activity.getSharedPreferences(StringDecoder.decode(""), 0);
    final String key = StringDecoder.decode("") + strDate;
    return settings.getInt(key, 0);
  }

  /**
   * Overwrites today's rewarded count under a date-suffixed key.
   */
  void saveDailyRewardedCount(final int count) {
    final SimpleDateFormat sdfDate = new SimpleDateFormat(StringDecoder.decode(""));
    final Date now = new Date();
    final String strDate = sdfDate.format(now);
    SharedPreferences settings = activity.getSharedPreferences(StringDecoder.decode(""), 0);
    final String key = StringDecoder.decode("") + strDate;
    SharedPreferences.Editor editor = settings.edit();
    editor.putInt(key, count);
    editor.apply();
  }

  /**
   * Today's rewarded count from the date-suffixed key, 0 when unset.
   */
  final int getDailyRewardCount() {
    final SimpleDateFormat sdfDate = new SimpleDateFormat(StringDecoder.decode(""));
    final Date now = new Date();
    final String strDate = sdfDate.format(now);
    SharedPreferences settings = activity.getSharedPreferences(StringDecoder.decode(""), 0);
    final String key = StringDecoder.decode("") + strDate;
    return settings.getInt(key, 0);
  }

  /**
   * Overwrites today's interstitial count under a date-suffixed key.
   */
  void saveDailyInterstitialCount(final int count) {
    final SimpleDateFormat sdfDate = new SimpleDateFormat(StringDecoder.decode(""));
    final Date now = new Date();
    final String strDate = sdfDate.format(now);
    SharedPreferences settings = activity.getSharedPreferences(StringDecoder.decode(""), 0);
    final String key = StringDecoder.decode("") + strDate;
    SharedPreferences.Editor editor = settings.edit();
    editor.putInt(key, count);
    editor.apply();
  }

  /**
   * Adds one to today's click counter and returns it; trackLevelEvent fires extra events when it
   * reaches 3 and 5.
   */
  private int incrementDailyClick() {
    final SimpleDateFormat sdfDate = new SimpleDateFormat(StringDecoder.decode(""));
    final Date now = new Date();
    final String strDate = sdfDate.format(now);
    SharedPreferences settings = activity.getSharedPreferences(StringDecoder.decode(""), 0);
    final String key = StringDecoder.decode("") + strDate;
    int total = settings.getInt(key, 0);
    total++;
    SharedPreferences.Editor editor = settings.edit();
    editor.putInt(key, total);
    editor.apply();

    return total;
  }

  /**
   * Creates the manager on first use and returns the same object afterward.
   */
  public static AdManager getInstance() {
    if(instance == null) instance = new AdManager();
    return instance;
  }

  /**
   * Today's count from its date-suffixed key, read only.
   */
  final int getDailyAdMobCount() {
    final SimpleDateFormat sdfDate = new SimpleDateFormat(StringDecoder.decode(""));
    final Date now = new Date();
    final String strDate = sdfDate.format(now);
    SharedPreferences settings = activity.getSharedPreferences(StringDecoder.decode(""), 0);
    final String key = StringDecoder.decode("") + strDate;
    return settings.getInt(key, 0);
  }

  final int getDailyFullScreenCount() {
    final SimpleDateFormat sdfDate = new SimpleDateFormat(StringDecoder.decode(""));
    final Date now = new Date();
    final String strDate = sdfDate.format(now);
    SharedPreferences settings = activity.getSharedPreferences(StringDecoder.decode(""), 0);
    final String key = StringDecoder.decode("") + strDate;
    return settings.getInt(key, 0);
  }

  final int getDailyNativeCount() {
    final SimpleDateFormat sdfDate = new SimpleDateFormat(StringDecoder.decode(""));
    final Date now = new Date();
    final String strDate = sdfDate.format(now);
    SharedPreferences settings = activity.getSharedPreferences(StringDecoder.decode(""), 0);
    final String key = StringDecoder.decode("") + strDate;
    return settings.getInt(key, 0);
  }
  /**
   * Overwrites today's native count under a date-suffixed key.
   */
  void saveDailyNativeCount(final int count) {
    final SimpleDateFormat sdfDate = new SimpleDateFormat(StringDecoder.decode(""));
    final Date now = new Date();
    final String strDate = sdfDate.format(now);
    SharedPreferences settings = activity.getSharedPreferences(StringDecoder.decode(""), 0);
    final String key = StringDecoder.decode("") + strDate;
    SharedPreferences.Editor editor = settings.edit();
    editor.putInt(key, count);
    editor.apply();
  }

  /**
   * Adds one to today's rewarded counter and returns the new total, 1 on a new day.
   */
  final int incrementDailyRewarded() {
    final SimpleDateFormat sdfDate = new SimpleDateFormat(StringDecoder.decode(""));
    final Date now = new Date();
    final String strDate = sdfDate.format(now);
    SharedPreferences settings = activity.getSharedPreferences(StringDecoder.decode(""), 0);
    final String key = StringDecoder.decode("") + strDate;
    int total = settings.getInt(key, 0);
    total++;
    SharedPreferences.Editor editor = settings.edit();
    editor.putInt(key, total);
    editor.apply();
    return total;
  }

  /**
   * Today's video count from its date-suffixed key, 0 when unset.
   */
  final int getDailyVideoCount() {
    final SimpleDateFormat sdfDate = new SimpleDateFormat(StringDecoder.decode(""));
    final Date now = new Date();
    final String strDate = sdfDate.format(now);
    SharedPreferences settings = activity.getSharedPreferences(StringDecoder.decode(""), 0);
    final String key = StringDecoder.decode("") + strDate;
    return settings.getInt(key, 0);
  }

  final int getDailyOfferCount() {
    final SimpleDateFormat sdfDate = new SimpleDateFormat(StringDecoder.decode(""));
    final Date now = new Date();
    final String strDate = sdfDate.format(now);
    SharedPreferences settings = activity.getSharedPreferences(StringDecoder.decode(""), 0);
    final String key = StringDecoder.decode("") + strDate;
    return settings.getInt(key, 0);
  }

  /**
   * Adds one to today's banner counter; the same date-suffixed increment is used for interstitial,
   * native and full-screen counts below.
   */
  final int incrementDailyBanner() {
    final SimpleDateFormat sdfDate = new SimpleDateFormat(StringDecoder.decode(""));
    final Date now = new Date();
    final String strDate = sdfDate.format(now);
    SharedPreferences settings = activity.getSharedPreferences(StringDecoder.decode(""), 0);
    final String key = StringDecoder.decode("") + strDate;
    int total = settings.getInt(key, 0);
    total++;
    SharedPreferences.Editor editor = settings.edit();
    editor.putInt(key, total);
    editor.apply();
    return total;
  }

  final int incrementDailyInterstitial() {
    final SimpleDateFormat sdfDate = new SimpleDateFormat(StringDecoder.decode(""));
    final Date now = new Date();
    final String strDate = sdfDate.format(now);
    SharedPreferences settings = activity.getSharedPreferences(StringDecoder.decode(""), 0);
    final String key = StringDecoder.decode("") + strDate;
    int total = settings.getInt(key, 0);
    total++;
    SharedPreferences.Editor editor = settings.edit();
    editor.putInt(key, total);
    editor.apply();
    return total;
  }

  final int incrementDailyNative() {
    final SimpleDateFormat sdfDate = new SimpleDateFormat(StringDecoder.decode(""));
    final Date now = new Date();
    final String strDate = sdfDate.format(now);
    SharedPreferences settings = activity.getSharedPreferences(StringDecoder.decode(""), 0);
    final String key = StringDecoder.decode("") + strDate;
    int total = settings.getInt(key, 0);
    total++;
    SharedPreferences.Editor editor = settings.edit();
    editor.putInt(key, total);
    editor.apply();
    return total;
  }

  final int incrementDailyFullScreen() {
    final SimpleDateFormat sdfDate = new SimpleDateFormat(StringDecoder.decode(""));
    final Date now = new Date();
    final String strDate = sdfDate.format(now);
    SharedPreferences settings = activity.getSharedPreferences(StringDecoder.decode(""), 0);
    final String key = StringDecoder.decode("") + strDate;
    int total = settings.getInt(key, 0);
    total++;
    SharedPreferences.Editor editor = settings.edit();
    editor.putInt(key, total);
    editor.apply();
    return total;
  }

  /**
   * Unlike the other daily counters its key has no date part, so the count carries across days.
   */
  final int incrementDailyFetch() {
    SharedPreferences settings = activity.getSharedPreferences(StringDecoder.decode(""), 0);
    final String key = StringDecoder.decode("");
    int total = settings.getInt(key, 0);
    total++;
    SharedPreferences.Editor editor = settings.edit();
    editor.putInt(key, total);
    editor.apply();
    return total;
  }

  /**
   * The key has no date part, so this count also carries across days.
   */
  final int incrementDailyLaunch() {
    final SharedPreferences settings = activity.getSharedPreferences(
            StringDecoder.decode(""), 0);
    int count = settings.getInt(StringDecoder.decode(""), 0);
    count++;
    SharedPreferences.Editor editor = settings.edit();
    editor.putInt(StringDecoder.decode(""), count);
    editor.apply();
    return count;
  }

  /**
   * Same lifetime increment on the session key.
   */
  final int incrementDailySession() {
    final SharedPreferences settings = activity.getSharedPreferences(
            StringDecoder.decode(""), 0);
    int count = settings.getInt(StringDecoder.decode(""), 0);
    count++;
    SharedPreferences.Editor editor = settings.edit();
    editor.putInt(StringDecoder.decode(""), count);
    editor.apply();
    return count;
  }

  /**
   * Same lifetime increment on the ad-show key; returns the new total.
   */
  public int incrementAdShowCount() {
    final SharedPreferences settings = activity.getSharedPreferences(
            StringDecoder.decode(""), 0);
    int count = settings.getInt(StringDecoder.decode(""), 0);
    count++;
    SharedPreferences.Editor editor = settings.edit();
    editor.putInt(StringDecoder.decode(""), count);
    editor.apply();
    return count;
  }

  /**
   * Counts launches in preferences and sends milestone events: every second call in this process
   * sends the paired Facebook and Firebase events; stored launch 1 sends Firebase, TGA and, when
   * isSessionIdle holds, Galdelia events; launch 7 sends Firebase and Galdelia. It ends by logging
   * daily event type 8.
   */
  public void incrementDailyLaunchSession() {
    eventCounter++;
    final SharedPreferences settings = activity.getSharedPreferences(StringDecoder.decode(""), 0);
    final String key = StringDecoder.decode("");
    int launchCount = settings.getInt(key, 0);
    launchCount++;
    SharedPreferences.Editor editor = settings.edit();
    editor.putInt(key, launchCount);
    editor.apply();
    // eventCounter lives only in memory and resets after each pair, so calls 2, 4 and 6 of a
    // process fire.
    if (2 == eventCounter) {
      eventCounter = 0;
      if (AdPlugIn.getIsUseF()) {
        AdPlugIn.facebookLogEvent(StringDecoder.decode(""));
      }
      if (AdPlugIn.getIsUseFiA()) {
        AdPlugIn.firebaseEvent(StringDecoder.decode(""));
      }
    }
    if (1 == launchCount) {
      if (AdPlugIn.getIsUseFiA()) {
        AdPlugIn.firebaseEvent(StringDecoder.decode(""));
      }
      if (AdPlugIn.getIsUseTG()) {
        AdPlugIn.TGAAdEvent(StringDecoder.decode(""));
      }
      if (AdPlugIn.getIsUseT() && isSessionIdle()) {
        AdPlugIn.galdeliaEvent(StringDecoder.decode(""));
      }
    } else if (7 == launchCount) {
      if (AdPlugIn.getIsUseFiA()) {
        AdPlugIn.firebaseEvent(StringDecoder.decode(""));
      }
      if (AdPlugIn.getIsUseT() && isSessionIdle()) {
        AdPlugIn.galdeliaEvent(StringDecoder.decode(""));
      }
    }
    logDailyEvent(8);
  }

  /**
   * Sends one event to TGA and Firebase on every call, then bumps today's click counter; the 3rd
   * and 5th calls of a day each send one more named event.
   */
  public void trackLevelEvent() {
    String eventNam = "";

    eventNam = StringDecoder.decode("");
    // TGA gets the event only while isWithinSevenDayWindow holds.
    if (AdPlugIn.getIsUseTG() && isTgaEnabled() && isWithinSevenDayWindow()) {
      AdPlugIn.TGAAdEvent(StringDecoder.decode("") + eventNam);
    }
    if (AdPlugIn.getIsUseFiA() && isFirebaseEnabled()) {
      AdPlugIn.firebaseEvent(StringDecoder.decode("") + eventNam);
    }

    int clickTotal = incrementDailyClick();
    if (3 == clickTotal) {
      eventNam = StringDecoder.decode("");
      if (AdPlugIn.getIsUseTG() && isTgaEnabled() && isWithinSevenDayWindow()) {
        AdPlugIn.TGAAdEvent(StringDecoder.decode("") + eventNam);
      }
      if (AdPlugIn.getIsUseFiA() && isFirebaseEnabled()) {
        AdPlugIn.firebaseEvent(StringDecoder.decode("") + eventNam);
      }
      return;
    }

    if (5 == clickTotal) {
      eventNam = StringDecoder.decode("");
      if (AdPlugIn.getIsUseTG() && isTgaEnabled() && isWithinSevenDayWindow()) {
        AdPlugIn.TGAAdEvent(StringDecoder.decode("") + eventNam);
      }
      if (AdPlugIn.getIsUseFiA() && isFirebaseEnabled()) {
        AdPlugIn.firebaseEvent(StringDecoder.decode("") + eventNam);
      }
      return;
    }
  }

  /**
   * Epoch seconds stamped by markLevelStart; reportProgress subtracts it.
   */
  private long lastUserActionTime = 0;
  /**
   * ms when setActivity ran; onStart reports the seconds since then.
   */
  private long activityStartTime=0;
  /**
   * ms stamped by markSessionStart; 0 until then.
   */
  private long sessionStartTime = 0;

  public Boolean isSessionIdle() {
    final SharedPreferences settings = activity.getSharedPreferences(
            StringDecoder.decode(""), 0);
    final long firstLaunch = settings.getLong(StringDecoder.decode(""), 0);

    Date now = new Date();
    // No stored first launch counts as not past the threshold, the opposite of the window checks
    // above, which return true for 0.
    if (0 == firstLaunch) return false;

    // 30分钟
    if (now.getTime() - firstLaunch >= 30 * 60 * 1000) {
      return true;
    }

    return false;
  }

  public void markSessionStart() {
    sessionStartTime = System.currentTimeMillis();
  }

  /**
   * Reports whole seconds since markSessionStart and since setActivity as one Firebase event and,
   * within four days of first launch, one TGA event.
   */
  public void onStart() {
    // Integer division, so 999 ms gives 0 and the method returns early.
    long sessTotal = (System.currentTimeMillis() - sessionStartTime)/1000;
    if(sessTotal <= 0) return;
    long sessions = (System.currentTimeMillis() - activityStartTime)/1000;
    String activityName = StringDecoder.decode("");
    if(AdPlugIn.getIsUseFiA() && isFirebaseEnabled()) {
      Bundle params = new Bundle();
      params.putLong(StringDecoder.decode(""), sessTotal);
      params.putLong(StringDecoder.decode(""), sessions);
      AdPlugIn.firebaseEvent(StringDecoder.decode("") + activityName, params);
    }

    if(AdPlugIn.getIsUseTG() && isTgaEnabled() && isWithinFourDayWindow()) {

      JSONObject json = new JSONObject();
      try {
        json.put(StringDecoder.decode(""), sessTotal);
        json.put(StringDecoder.decode(""),sessions);
        AdPlugIn.TGAAdEvent(StringDecoder.decode("") + activityName, json);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
  }

  public void onPause() {
  }

  public void onResume() {
  }

  public void onStop() {
  }

  public void onDestroy() {
  }

  /**
   * Sets up the single native ad: a hidden full-screen overlay holding a white, centered container
   * of the requested size shrunk to fit the screen, four renderers bound to the same view ids, and
   * a request for title, text, icon, main image and call-to-action. The request itself is started
   * by AdRequestThread.
   */
  public void loadNativeAd(String unitId, int maxWidth, int maxHeight, float defaultAspectRatio) {
    if (null != nativeAd) {
      Log.e(logTag, StringDecoder.decode(""));
      return;
    }

    initMoPub(unitId);
    Display display = activity.getWindowManager().getDefaultDisplay();
    Point size = new Point();
    display.getSize(size);

    // scale the container down when the requested size exceeds the screen
    boolean downscaled = false;
    float xratio = defaultAspectRatio;
    float yratio = defaultAspectRatio;
    // Example: a 1000×2000 screen, request 1250×500 and ratio 1 give xratio 1250/1000 = 1.25 while
    // yratio stays 1, so the container becomes 1000×400 at scale 1.
    if (size.x < maxWidth) {
      xratio = (1f * maxWidth * defaultAspectRatio) / size.x;
      downscaled = true;
    }
    if (size.y < maxHeight) {
      yratio = (1f * maxHeight * defaultAspectRatio) / size.y;
      downscaled = true;
    }

    // When the request already fits, no branch runs and the container is scaled by
    // defaultAspectRatio itself.
    float downscaleRatio = Math.max(xratio, yratio);
    if (downscaled) {
      if (xratio > yratio) {
        maxWidth = size.x;
        maxHeight = (int) (maxHeight * defaultAspectRatio / downscaleRatio);
      } else {
        maxHeight = size.y;
        maxWidth = (int) (maxWidth * defaultAspectRatio / downscaleRatio);
      }
      downscaleRatio = 1f; // the container now has its size on the screen
    }

    RelativeLayout overlay = new RelativeLayout(activity.getApplicationContext());
    RelativeLayout.LayoutParams overlayParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    activity.addContentView(overlay, overlayParam);

    nativeAdContainer = new RelativeLayout(activity.getApplicationContext());
    RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(maxWidth, maxHeight);
    param.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
    nativeAdContainer.setBackgroundColor(Color.WHITE);

    overlay.addView(nativeAdContainer, param);
    // Scaling is around the view's center by default, so the centered container stays centered.
    nativeAdContainer.setScaleX(downscaleRatio);
    nativeAdContainer.setScaleY(downscaleRatio);

    // The overlay, not the container, is what the show and hide hooks toggle.
    nativeAdView = overlay;
    nativeAdView.setVisibility(View.GONE);

    nativeAd = new MoPubNative(activity, unitId, new NativeAdListener(this));

    staticNativeRenderer = new MoPubStaticNativeAdRenderer(
            new ViewBinder.Builder(R.layout.native_ad_list_item)
                    .titleId(R.id.native_title)
                    .textId(R.id.native_text)
                    .mainImageId(R.id.native_main_image)
                    .iconImageId(R.id.native_icon_image)
                    .callToActionId(R.id.native_cta)
                    .privacyInformationIconImageId(R.id.native_privacy_information_icon_image)
                    .build());

    videoNativeRenderer = new MoPubVideoNativeAdRenderer(
            new MediaViewBinder.Builder(R.layout.video_ad_list_item)
                    .titleId(R.id.native_title)
                    .textId(R.id.native_text)
                    .mediaLayoutId(R.id.native_media_layout)
                    .iconImageId(R.id.native_icon_image)
                    .callToActionId(R.id.native_cta)
                    .privacyInformationIconImageId(R.id.native_privacy_information_icon_image)
                    .build());

    googlePlayRenderer = new GooglePlayServicesAdRenderer(
            new MediaViewBinder.Builder(R.layout.native_ad_list_item)
                    .titleId(R.id.native_title)
                    .textId(R.id.native_text)
                    .mediaLayoutId(R.id.native_media_layout)
                    .iconImageId(R.id.native_icon_image)
                    .callToActionId(R.id.native_cta)
                    .privacyInformationIconImageId(R.id.native_privacy_information_icon_image)
                    .build());

    facebookRenderer = new FacebookAdRenderer(
            new FacebookAdRenderer.FacebookViewBinder.Builder(R.layout.native_ad_list_item)
                    .titleId(R.id.native_title)
                    .textId(R.id.native_text)
                    .mediaViewId(R.id.native_media_layout)
                    .adIconViewId(R.id.native_icon_image)
                    .callToActionId(R.id.native_cta)
                    .adChoicesRelativeLayoutId(R.id.native_privacy_information_icon_image)
                    .build());


    // All four renderers are registered on the same MoPubNative before the request is built.
    nativeAd.registerAdRenderer(staticNativeRenderer);
    nativeAd.registerAdRenderer(videoNativeRenderer);
    nativeAd.registerAdRenderer(googlePlayRenderer);
    nativeAd.registerAdRenderer(facebookRenderer);


    final EnumSet<RequestParameters.NativeAdAsset> desiredAssets = EnumSet.of(
            RequestParameters.NativeAdAsset.TITLE,
            RequestParameters.NativeAdAsset.TEXT,
            RequestParameters.NativeAdAsset.ICON_IMAGE,
            RequestParameters.NativeAdAsset.MAIN_IMAGE,
            RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT
    );

    this.nativeRequestParameters = new RequestParameters.Builder()
            .desiredAssets(desiredAssets)
            .build();

    new AdRequestThread(this).start();
  }

  /**
   * Checks the keyed interstitial units, not rewarded ones: true when any passes
   * isInterstitialReadyWithin for the given cooldown in seconds.
   */
  public Boolean isRewardedReadyFor(final int delay) {

    if (null == interstitialUnitIds) return false;

    for(String unitId : interstitialUnitIds) {
      if(isInterstitialReadyWithin(unitId, delay)) return true;
    }
    return false;
  }

  /**
   * Posts ShowAdTask for a key isRewardedUnitAvailable reports ready; rewarded shows have no
   * cooldown and no show-time stamp.
   */
  public void showRewardedFor(String unitId) {
    if (!isRewardedUnitAvailable(unitId)) {
      Log.e(logTag, StringDecoder.decode(""));
      return;
    }
    Log.d(logTag, StringDecoder.decode(""));
    UiHandler.handler.post(new ShowAdTask(this, unitId));
  }

  /**
   * Chooses and shows a keyed interstitial with the default interval, returning its key or an
   * empty string. Without PPS it rotates over every key but the last and falls back to the last
   * key when none of the others is ready; with PPS it picks the ready key with the highest
   * positive price.
   */
  public String getNextRewardedUnit() {
    if(!AdPlugIn.getIsUsePPS()){
      if (null == interstitialUnitIds) return "";
      int rot = interstitialRotation;
      int numIds = interstitialUnitIds.length;

      if (numIds <= 0 || rot >= numIds) return "";
      // The rotation covers indexes 0 to numIds - 2; a saved rotation at the last index restarts
      // from 0.
      if (rot == numIds - 1) rot = interstitialRotation = 0; // the last unit stands outside the rotation

      do {
        String unitId = interstitialUnitIds[rot];
        rot++;
        // Wraps before the last index: with 4 keys and rotation 1, keys 1, 2 and 0 are checked and
        // the loop stops when rot is back at 1; key 3 is tried only after that. With a single key
        // it is checked twice, in the loop and as the last key.
        if (rot >= numIds - 1) {
          rot = 0;
        }
        if (isInterstitialReady(unitId)) {
          interstitialRotation = rot;
          savePrefInt(interstitialRotationKey, interstitialRotation);
          Log.d(logTag, StringDecoder.decode("") + unitId);
          showInterstitialByUnit(unitId);
          return unitId;
        }
      } while (rot != interstitialRotation);
      // The last key is the fallback, and picking it leaves the saved rotation unchanged.
      String lastUnit = interstitialUnitIds[numIds - 1];
      if(isInterstitialReady(lastUnit)) {
        Log.d(logTag, StringDecoder.decode("") + lastUnit);
        showInterstitialByUnit(lastUnit);
        return lastUnit;
      }  else Log.e(logTag, StringDecoder.decode(""));
    }else{
      // Same strictly-greater price pick as showBestRewarded, over interstitial keys.
      if(null == interstitialUnitIds || null == interstitialPrices || interstitialUnitIds.length != interstitialPrices.length) return "";
      Double maxPrice = 0d;
      int index=-1;
      for(int i = 0, len = interstitialPrices.length; i < len; i++){
        if (isInterstitialReady(interstitialUnitIds[i])) {
          String priceStr = interstitialPrices[i];
          HashMap<String, Double> map = AdLoader.getMapAdPrice();
          if(null != map){
            Double price = map.get(priceStr);
            if(null != price &&  maxPrice < price){
              maxPrice = price;
              index = i;
            }
          }
        }
      }
      if(-1 == index) return "";
      String unitId = interstitialUnitIds[index];
      Log.d(logTag, StringDecoder.decode("") + unitId);
      showInterstitialByUnit(unitId);
      return unitId;
    }

    return "";
  }

  /**
   * Same selection as getNextRewardedUnit, but the caller's cooldown in seconds is used for both
   * the readiness checks and the show.
   */
  public String getNextInterstitialUnit(int delaySec) {
    if(!AdPlugIn.getIsUsePPS()){
      if (null == interstitialUnitIds) return "";
      int rot = interstitialRotation;
      int numIds = interstitialUnitIds.length;

      if (numIds <= 0 || rot >= numIds) return "";
      if (rot == numIds - 1) rot = interstitialRotation = 0; // the last unit stands outside the rotation

      do {
        String unitId = interstitialUnitIds[rot];
        rot++;
        if (rot >= numIds - 1) {
          rot = 0;
        }
        if (isInterstitialReadyWithin(unitId, delaySec)) {
          interstitialRotation = rot;
          savePrefInt(interstitialRotationKey, interstitialRotation);
          Log.d(logTag, StringDecoder.decode("") + unitId);
          showInterstitialFor(unitId, delaySec);
          return unitId;
        }
      } while (rot != interstitialRotation);
      String lastUnit = interstitialUnitIds[numIds - 1];
      if(isInterstitialReadyWithin(lastUnit, delaySec)) {
        Log.d(logTag, StringDecoder.decode("") + lastUnit);
        showInterstitialFor(lastUnit, delaySec);
        return lastUnit;
      }  else Log.e(logTag, StringDecoder.decode(""));
    }else{
      if(null == interstitialUnitIds || null == interstitialPrices || interstitialUnitIds.length != interstitialPrices.length) return "";
      Double maxPrice = 0d;
      int index=-1;
      for(int i = 0, len = interstitialPrices.length; i < len; i++){
        if (isInterstitialReadyWithin(interstitialUnitIds[i], delaySec)) {
          String priceStr = interstitialPrices[i];
          HashMap<String, Double> map = AdLoader.getMapAdPrice();
          if(null != map){
            Double price = map.get(priceStr);
            if(null != price &&  maxPrice < price){
              maxPrice = price;
              index = i;
            }
          }
        }
      }
      if(-1 == index) return "";
      String unitId = interstitialUnitIds[index];
      Log.d(logTag, StringDecoder.decode("") + unitId);
      showInterstitialFor(unitId, delaySec);
      return unitId;
    }

    return "";
  }

  /**
   * Shows from the root list with the default interval in seconds.
   */
  public void showInterstitialAuto() {
    showInterstitialNow(((int) interstitialIntervalMs) / 1000);
  }

  /**
   * Returns, as text, each threshold from RoiDayThresholds that is at least days, plus one fixed
   * key that is always present. If the thresholds were 1, 3 and 7, days 2 would give 3 and 7 plus
   * the fixed key.
   */
  private Set<String> getRoiDayKeys(long days) {
    Set<Integer> thresholds = new RoiDayThresholds(this);
    Set<String> keys = new HashSet<String>();
    for (Integer threshold : thresholds) {
      if (days <= threshold.intValue()) {
        keys.add(String.valueOf(threshold));
      }
    }
    keys.add(StringDecoder.decode(""));
    return keys;
  }

  /**
   * Sets a value of 1 on TGA user properties named from a prefix, the ad type and each day key
   * matching the days since first launch.
   */
  private void addRoiDayProperties(String adType) {
    if (adType == null) return;
    try {
      long firstTimeSec = AdPlugIn.getFirstTimeSec();
      long nowSec = AdPlugIn.getRealNetUTCTimeSec();
      // A network time of 0 means unknown, so device time is used.
      if (0L == nowSec) nowSec = new Date().getTime() / 1000L;
      String prefix = StringDecoder.decode("") + adType + StringDecoder.decode("");
      long days;
      if (0L != firstTimeSec) {
        // Whole UTC day numbers: first seen on day 100 and now on day 103 gives 3; a negative gap
        // sends nothing, and an unknown first time counts as day 0.
        days = nowSec / 86400L - firstTimeSec / 86400L;
        if (days < 0L) return;
      } else {
        days = 0L;
      }
      JSONObject props = new JSONObject();
      for (String day : getRoiDayKeys(days)) {
        props.put(prefix + day, 1);
      }
      AdPlugIn.addTGARoiUserProperties(props);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * Turns one impression JSON into ROI user properties and events: the ad format picks the ad
   * type, revenue goes to per-day-key properties unless the info text contains a marker, a date
   * property is set, a detailed TGA event is sent and cached per ad type when enabled, and for one
   * ad type a daily counter is bumped by network. Returns early when the impression, its format or
   * a valid day gap is missing; exceptions are printed.
   */
  void reportImpressionRoi(JSONObject impression) {
    if (impression == null) return;
    try {
      long firstTimeSec = AdPlugIn.getFirstTimeSec();
      long nowSec = AdPlugIn.getRealNetUTCTimeSec();
      if (0L == nowSec) nowSec = new Date().getTime() / 1000L;
      String prefix = StringDecoder.decode("");
      StringDecoder.decode("");
      if (!impression.has(StringDecoder.decode(""))) return;
      String adFormat = (String) impression.get(StringDecoder.decode(""));
      if (adFormat == null || adFormat.isEmpty()) return;

      String propertyPrefix;
      String adType;
      // Case-insensitive substring tests; the first matching branch wins, and an unknown format is
      // logged and ignored.
      if (-1 != adFormat.toLowerCase().indexOf(StringDecoder.decode(""))
              || -1 != adFormat.toLowerCase().indexOf(StringDecoder.decode(""))) {
        propertyPrefix = prefix + StringDecoder.decode("");
        adType = StringDecoder.decode("");
      } else if (-1 != adFormat.toLowerCase().indexOf(StringDecoder.decode(""))
              || -1 != adFormat.toLowerCase().indexOf(StringDecoder.decode(""))) {
        propertyPrefix = prefix + StringDecoder.decode("");
        adType = StringDecoder.decode("");
      } else if (-1 != adFormat.toLowerCase().indexOf(StringDecoder.decode(""))) {
        propertyPrefix = prefix + StringDecoder.decode("");
        adType = StringDecoder.decode("");
      } else if (-1 != adFormat.toLowerCase().indexOf(StringDecoder.decode(""))) {
        propertyPrefix = prefix + StringDecoder.decode("");
        adType = StringDecoder.decode("");
      } else {
        Log.e(logTag, StringDecoder.decode("") + adFormat);
        return;
      }

      long days;
      if (0L != firstTimeSec) {
        days = nowSec / 86400L - firstTimeSec / 86400L;
        if (days < 0L) return;
      } else {
        days = 0L;
      }

      JSONObject roiProps = new JSONObject();
      Set<String> dayKeys = getRoiDayKeys(days);
      double revenue = 0.0;
      // Revenue counts only when stored as a Double; any other type, or no value, gives 0.0.
      if (impression.has(StringDecoder.decode(""))
              && impression.get(StringDecoder.decode("")) instanceof Double) {
        revenue = (Double) impression.get(StringDecoder.decode(""));
      }
      String networkInfo = "";
      String impressionInfo;
      if (impression.has(StringDecoder.decode(""))) {
        impressionInfo = (String) impression.get(StringDecoder.decode(""));
      } else {
        impressionInfo = "";
      }
      // Revenue and day flags are skipped when the info text contains the marker.
      if (!impressionInfo.toLowerCase().contains(StringDecoder.decode(""))) {
        for (String day : dayKeys) {
          roiProps.put(propertyPrefix + day, revenue);
        }
        AdPlugIn.addTGARoiUserProperties(roiProps);
        addRoiDayProperties(adType);
      }

      JSONObject dateProps = new JSONObject();
      // Built from nowSec, so network time wins over device time when known; the format uses a
      // fixed time zone.
      Date date = new Date(nowSec * 1000L);
      SimpleDateFormat format = new SimpleDateFormat(StringDecoder.decode(""));
      format.setTimeZone(TimeZone.getTimeZone(StringDecoder.decode("")));
      String dateString = format.format(date);
      dateProps.put(StringDecoder.decode(""), dateString);
      AdPlugIn.setTGARoiUserProperties(dateProps);

      // The detailed event goes out when TGA is on and either AdPlugIn.getIsSIAN() is true or the
      // info contains a second marker.
      if (AdPlugIn.getIsUseTG()
              && (AdPlugIn.getIsSIAN() || impressionInfo.toLowerCase().contains(StringDecoder.decode("")))) {
        Date eventDate = new Date();
        String timeSource = StringDecoder.decode("");
        // Network UTC time, when known, dates the event and switches the time-source field.
        if (0L != AdPlugIn.getRealNetUTCTimeSec()) {
          eventDate = new Date(AdPlugIn.getRealNetUTCTimeSec() * 1000L);
          timeSource = StringDecoder.decode("");
        }
        String netCountry = AdPlugIn.getNetCountry();
        String countrySource = StringDecoder.decode("");
        if (netCountry == null || netCountry.isEmpty()) {
          netCountry = activity.getResources().getConfiguration().locale.getCountry();
          countrySource = StringDecoder.decode("");
        }
        JSONObject eventData = new JSONObject();
        if (impression.has(StringDecoder.decode(""))) {
          eventData.put(StringDecoder.decode(""), impression.get(StringDecoder.decode("")));
        }
        eventData.put(StringDecoder.decode(""), timeSource);
        eventData.put(StringDecoder.decode(""), revenue);
        if (impression.has(StringDecoder.decode(""))) {
          eventData.put(StringDecoder.decode(""), impression.get(StringDecoder.decode("")));
        }
        if (impression.has(StringDecoder.decode(""))) {
          eventData.put(StringDecoder.decode(""), impression.get(StringDecoder.decode("")));
        }
        if (impression.has(StringDecoder.decode(""))) {
          eventData.put(StringDecoder.decode(""), impression.get(StringDecoder.decode("")));
        }
        if (impression.has(StringDecoder.decode(""))) {
          eventData.put(StringDecoder.decode(""), impression.get(StringDecoder.decode("")));
        }
        eventData.put(StringDecoder.decode(""), netCountry);
        eventData.put(StringDecoder.decode(""), countrySource);
        if (impression.has(StringDecoder.decode(""))) {
          eventData.put(StringDecoder.decode(""), impression.get(StringDecoder.decode("")));
        }
        if (impression.has(StringDecoder.decode(""))) {
          eventData.put(StringDecoder.decode(""), impression.get(StringDecoder.decode("")));
        }
        AdPlugIn.TGAAdEventUTC(StringDecoder.decode(""), eventData, eventDate);
        if (roiData == null) {
          roiData = new JSONObject();
        }
        // keep a copy per ad type for later events
        JSONObject eventCopy = new JSONObject(eventData.toString());
        roiData.put(adType, eventCopy);
      }

      // Only one ad type feeds logDailyEvent: types 5, 6 or 7 by network name, and 4 for any other
      // network.
      if (adType.contentEquals(StringDecoder.decode(""))) {
        if (impression.has(StringDecoder.decode(""))) {
          networkInfo = impression.getString(StringDecoder.decode(""));
        }
        if (networkInfo.toLowerCase().contains(StringDecoder.decode(""))) {
          logDailyEvent(5);
        } else if (networkInfo.toLowerCase().contains(StringDecoder.decode(""))
                || networkInfo.toLowerCase().contains(StringDecoder.decode(""))) {
          logDailyEvent(6);
        } else if (networkInfo.toLowerCase().contains(StringDecoder.decode(""))) {
          logDailyEvent(7);
        } else {
          logDailyEvent(4);
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Sends a named TGA event with time and country sources, the ad type, the detail and fields
   * copied from the impression cached for that type by reportImpressionRoi. Does nothing when TGA
   * is off or any argument is null.
   */
  public void reportTgaEventUtc(String adType, String detail, String eventName) {
    if (AdPlugIn.getIsUseTG() && adType != null && detail != null && eventName != null) {
      Date date = new Date();
      String timeSource = StringDecoder.decode("");
      if (0L != AdPlugIn.getRealNetUTCTimeSec()) {
        date = new Date(AdPlugIn.getRealNetUTCTimeSec() * 1000L);
        timeSource = StringDecoder.decode("");
      }
      String netCountry = AdPlugIn.getNetCountry();
      String countrySource = StringDecoder.decode("");
      if (netCountry == null || netCountry.isEmpty()) {
        netCountry = activity.getResources().getConfiguration().locale.getCountry();
        countrySource = StringDecoder.decode("");
      }
      JSONObject eventData = new JSONObject();
      try {
        eventData.put(StringDecoder.decode(""), timeSource);
        eventData.put(StringDecoder.decode(""), netCountry);
        eventData.put(StringDecoder.decode(""), countrySource);
        eventData.put(StringDecoder.decode(""), adType);
        eventData.put(StringDecoder.decode(""), detail);
        // Fields are copied only after reportImpressionRoi has cached an impression for this ad
        // type.
        if (roiData != null && roiData.has(adType)) {
          JSONObject impression = (JSONObject) roiData.get(adType);
          if (impression.has(StringDecoder.decode(""))) {
            String value = (String) impression.get(StringDecoder.decode(""));
            eventData.put(StringDecoder.decode(""), value);
          }
          if (impression.has(StringDecoder.decode(""))) {
            String value = (String) impression.get(StringDecoder.decode(""));
            eventData.put(StringDecoder.decode(""), value);
          }
          if (impression.has(StringDecoder.decode(""))) {
            Double value = (Double) impression.get(StringDecoder.decode(""));
            eventData.put(StringDecoder.decode(""), value);
          }
          if (impression.has(StringDecoder.decode(""))) {
            String value = (String) impression.get(StringDecoder.decode(""));
            eventData.put(StringDecoder.decode(""), value);
          }
          if (impression.has(StringDecoder.decode(""))) {
            String value = (String) impression.get(StringDecoder.decode(""));
            eventData.put(StringDecoder.decode(""), value);
          }
          if (impression.has(StringDecoder.decode(""))) {
            String value = (String) impression.get(StringDecoder.decode(""));
            eventData.put(StringDecoder.decode(""), value);
          }
          if (impression.has(StringDecoder.decode(""))) {
            String value = (String) impression.get(StringDecoder.decode(""));
            eventData.put(StringDecoder.decode(""), value);
          }
          if (impression.has(StringDecoder.decode(""))) {
            String value = (String) impression.get(StringDecoder.decode(""));
            eventData.put(StringDecoder.decode(""), value);
          }
        }
        AdPlugIn.TGAAdEventUTC(eventName, eventData, date);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Production setup: logging and testing off.
   */
  public void initAmazon(String appKey, String appId) {
    initAmazonAds(appKey, appId, Boolean.valueOf(false));
  }

  /**
   * Debug setup: logging and testing on.
   */
  public void initAmazonDebug(String appKey, String appId) {
    initAmazonAds(appKey, appId, Boolean.valueOf(true));
  }

  /**
   * Registers the app key with the application context, applies the debug flag to logging and
   * testing, enables geolocation, sets the MRAID policy to MOPUB and requests a bid. With no
   * activity set it logs and ends the process through System.exit(1).
   */
  public void initAmazonAds(String appKey, String appId, Boolean debugMode) {
    Activity currentActivity = this.activity;
    if (currentActivity == null) {
      Log.e(logTag, StringDecoder.decode(""));
      System.exit(1);
      return;
    }
    // Stored before requestAmazonBid, which refuses to run while it is empty.
    this.appId = appId;
    com.amazon.device.ads.AdRegistration.getInstance(appKey, currentActivity.getApplicationContext());
    com.amazon.device.ads.AdRegistration.enableLogging(debugMode.booleanValue());
    com.amazon.device.ads.AdRegistration.enableTesting(debugMode.booleanValue());
    com.amazon.device.ads.AdRegistration.useGeoLocation(true);
    com.amazon.device.ads.AdRegistration.setMRAIDPolicy(com.amazon.device.ads.MRAIDPolicy.MOPUB);
    requestAmazonBid();
  }

  /**
   * Grants or revokes consent through MoPub's manager when one exists; with AdPlugIn.getIsUseIn()
   * a consent JSON is also built. Without a manager only the dialog step below runs.
   */
  public void setConsent(Boolean granted) {
    PersonalInfoManager manager = MoPub.getPersonalInformationManager();
    if (manager != null) {
      if (granted) {
        manager.grantConsent();
        if (AdPlugIn.getIsUseIn()) {
          try {
            JSONObject consentData = new JSONObject();
            consentData.put(StringDecoder.decode(""), StringDecoder.decode(""));
            consentData.put(StringDecoder.decode(""), true);
          } catch (JSONException e) {
            e.printStackTrace();
          }
        }
      } else {
        manager.revokeConsent();
        if (AdPlugIn.getIsUseIn()) {
          try {
            JSONObject consentData = new JSONObject();
            consentData.put(StringDecoder.decode(""), StringDecoder.decode(""));
            consentData.put(StringDecoder.decode(""), false);
          } catch (JSONException e) {
            e.printStackTrace();
          }
        }
      }
    }
    // With the host's own dialog in use, the GDPR notice is sent with flag 0 and the current
    // links.
    if (AdPlugIn.getIsUseOwnGDPRDialog()) {
      notifyShowGdprDialog(Boolean.valueOf(false));
    }
  }
}
