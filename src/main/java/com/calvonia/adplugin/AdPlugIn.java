package com.calvonia.adplugin;

import static com.bigpanda.bbball.StringDecoder.decode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calvonia.adplugincore.AdPlugin;
import com.facebook.AccessToken;
import com.facebook.appevents.AppEventsLogger;
import com.gameanalytics.sdk.GameAnalytics;
import com.galdelia.android.EventTracker;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.thinking.analyselibrary.ThinkingAnalyticsSDK;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class AdPlugIn {

	// ---- The host and the way back to it

	public static Activity mainActivity;
	public static Context context;
	public static CallType call_type;
	public static UnityCallback callbackinterfaceforunity;
	public static JsCallback callbackinterfaceforjs;
	public static Map<String, String> jssubscribemap;

	// A native host implements these.
	public static native void nativeFinishReward(String extras);
	public static native void nativeNotFinishReward(String extras);
	public static native void nativeStartAudio();
	public static native void nativeFinishAudio();
	public static native void nativeShowBanner();
	public static native void nativeFailedBanner();
	public static native void nativeShowAd();
	public static native void nativeHideAd();
	public static native void nativeClickAd();
	public static native void nativeFetchFailedAd();
	public static native void nativeFetchSuccessdAd();
	public static native void nativeShowGDPRDialog(int show, String privacyPolicyLink, String vendorListLink);
	public static native void nativePurchaseID(String productId, boolean result, boolean isAd);
	public static native void nativeGetProductPrice(String productId, String currency, String price, boolean isAd);
	public static native void nativGetGameCenterScores(int status, String scores);
	public static native void nativeFacebookGetFriendsImageSuccess(String path);
	public static native void nativeFacebookGetFriendsImageFailed();

	// ---- The start

	// Which Firebase parts the game uses; the host sets them before init().
	public static boolean firebaseEnabled = true;
	public static boolean remoteConfigEnabled = true;
	public static boolean databaseEnabled;
	public static boolean rankingEnabled;
	public static boolean cloudSaveEnabled;
	public static boolean userDataEnabled;
	public static boolean secondaryAppEnabled;
	public static boolean useFacebookCredential;
	static boolean firebaseOpen;

	// Remote config: -1 while it is fetched, 0 when it failed, 1 when it is in use.
	static int remoteConfigState = -1;
	public static Map<String, Object> configDefaults = new HashMap<>();
	static Map<String, Object> cachedConfig = new HashMap<>();
	static long cachedConfigTime;

	static boolean initialized;
	static boolean firebaseReady;
	static FirebaseAuth firebaseAuth;
	static FirebaseApp secondaryApp;
	static boolean signedIn;
	static boolean firebaseLoggedIn;
	static boolean secondaryLoggedIn;
	static String facebookUserId = "";

	// The host's start: it hands in its Activity and the callback that results go back through
	// (a Unity callback, or a JS callback with its subscribe ids; a native host passes neither).
	public static void init(Activity activity, CallType type, UnityCallback unityCallback,
			JsCallback jsCallback, Map<String, String> subscribeMap) {
		mainActivity = activity;
		context = activity.getApplicationContext();
		call_type = type;
		callbackinterfaceforunity = unityCallback;
		callbackinterfaceforjs = jsCallback;
		jssubscribemap = subscribeMap;
		AdPlugin.session = new AdPlugCallbacks();
		activity.runOnUiThread(new FacebookInitTask());
		new EventQueueThread2(5).start();
	}

	// The host's Activity lifecycle, handed on to the parts that have these hooks.
	public static void onStart() {
	}

	public static void onPause() {
	}

	public static void onResume() {
	}

	public static void onStop() {
	}

	public static void onDestroy() {
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	// Five seconds after the start: the plug-in is up.
	static void launch() {
		initialized = true;
		new ConfigFetchTask().start();
	}

	// The remote config is fetched and activated (or, from applyConfig, the cached one is in use).
	static void startInit(long configTime) {
		remoteConfigState = 1;
	}

	static void applyConfig(Map<String, Object> config) {
		FirebaseRemoteConfig.getInstance().setDefaults(config);
		startInit(cachedConfigTime);
	}

	static void initConfigDefaults() {
		FirebaseRemoteConfig.getInstance().setDefaults(configDefaults);
	}

	static boolean isFirebaseAvailable() {
		return GoogleApiAvailability.a().c(context) == 0;
	}

	static int isFacebookAlreadyLogin() {
		return AccessToken.getCurrentAccessToken() != null ? 1 : 0;
	}

	static long getFrieBaseCfgLong(String key) {
		return FirebaseRemoteConfig.getInstance().getLong(key);
	}

	static String getFrieBaseCfgString(String key) {
		return FirebaseRemoteConfig.getInstance().getString(key);
	}

	// ---- Analytics [analytics]

	// Which analytics SDKs the game uses (Firebase, TGA, Facebook, the event tracker, GameAnalytics), its other
	// switches that the getters below hand on, and its ids for TGA and the tracker; the host sets them before init().
	public static boolean isUseFiA, isUseTG, isUseF, isUseT, isUseGA;
	public static boolean isTIS, isSIAN, isUseIn, isUsePPS;
	public static String tgaMainAppId = "", tgaRoiAppId = "", galdeliaApiKey = "";

	// Calls for an SDK that isn't ready yet wait in its queue; EventQueueThread2 hands them on once it is.
	static boolean galdeliaReady;
	static boolean facebookReady;
	static final List<JSONObject> galdeliaQueue = new ArrayList<>();
	static final List<JSONObject> facebookQueue = new ArrayList<>();
	static final List<JSONObject> firebaseQueue = new ArrayList<>();
	static final Lock galdeliaQueueLock = new ReentrantLock();
	static final Lock facebookQueueLock = new ReentrantLock();
	static final Lock firebaseQueueLock = new ReentrantLock();

	// TGA events wait here until the network time is known; ConfigFetchTask then sends them.
	static boolean bufferEvents = true;
	static final List<JSONObject> pendingEvents = new ArrayList<>();
	static final Lock pendingEventsLock = new ReentrantLock();

	static AppEventsLogger facebookLogger;

	// The Facebook SDK's start.
	static void initFacebook(Activity activity) {
		facebookLogger = AppEventsLogger.newLogger(activity);
		facebookReady = true;
	}

	// Once, when EventQueueThread2's start-up delay is over: the event tracker starts its session.
	static void onStartupDelayElapsed() {
		if (getIsUseT()) {
			EventTracker.getInstance(context, galdeliaApiKey).startDefaultSession();
		}
		galdeliaReady = true;
	}

	// Unless the SDK is ready, queues the call (its type and fields as key/value pairs); true if it was queued.
	static boolean queued(boolean ready, Lock lock, List<JSONObject> queue, Object... keysAndValues) {
		if (ready) return false;
		JSONObject call = new JSONObject();
		try {
			for (int i = 0; i < keysAndValues.length; i += 2) {
				call.put((String) keysAndValues[i], keysAndValues[i + 1]);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		lock.lock();
		queue.add(call);
		lock.unlock();
		return true;
	}

	static boolean getIsUseFiA() {
		return isUseFiA;
	}

	static boolean getIsUseTG() {
		return isUseTG;
	}

	static boolean getIsUseF() {
		return isUseF;
	}

	static boolean getIsUseT() {
		return isUseT;
	}

	static boolean getIsUseGA() {
		return isUseGA;
	}

	static void firebaseEvent(String name) {
		if (getIsUseFiA() && !queued(firebaseReady, firebaseQueueLock, firebaseQueue, decode(""), decode(""), decode(""), name)) {
			FirebaseAnalytics.getInstance(context).logEvent(name, null);
		}
	}

	static void firebaseEvent(String name, Bundle params) {
		if (getIsUseFiA() && !queued(firebaseReady, firebaseQueueLock, firebaseQueue, decode(""), decode(""), decode(""), name,
				decode(""), params)) {
			FirebaseAnalytics.getInstance(context).logEvent(name, params);
		}
	}

	static void firebaseSetUserProperty(String name, String value) {
		if (getIsUseFiA() && !queued(firebaseReady, firebaseQueueLock, firebaseQueue, decode(""), decode(""), decode(""), name,
				decode(""), value)) {
			FirebaseAnalytics.getInstance(context).setUserProperty(name, value);
		}
	}

	static void facebookLogEvent(String name) {
		if (getIsUseF() && !queued(facebookReady, facebookQueueLock, facebookQueue, decode(""), decode(""), decode(""), name)) {
			facebookLogger.logEvent(name);
		}
	}

	static void setFacebookUserProperties(Bundle properties) {
		if (getIsUseF() && !queued(facebookReady, facebookQueueLock, facebookQueue, decode(""), decode(""), decode(""), properties)) {
			AppEventsLogger.updateUserProperties(properties);
		}
	}

	static void TGAAdEvent(String name) {
		TGAAdEvent(name, new JSONObject());
	}

	static void TGAAdEvent(String name, JSONObject properties) {
		TGAAdEvent(name, properties, bufferEvents);
	}

	static void TGAAdEvent(String name, JSONObject properties, boolean buffer) {
		if (getIsUseTG() && !queued(!buffer, pendingEventsLock, pendingEvents, decode(""), decode(""), decode(""), name,
				decode(""), properties)) {
			ThinkingAnalyticsSDK.sharedInstance(context, getTGAMainAppID()).track(name, properties);
		}
	}

	static void TGAAdEventUTC(String name, JSONObject properties, Date time) {
		TGAAdEventUTC(name, properties, time, bufferEvents);
	}

	static void TGAAdEventUTC(String name, JSONObject properties, Date time, boolean buffer) {
		if (getIsUseTG() && !queued(!buffer, pendingEventsLock, pendingEvents, decode(""), decode(""), decode(""), name,
				decode(""), properties, decode(""), time)) {
			ThinkingAnalyticsSDK.sharedInstance(context, getTGAMainAppID()).track(name, properties, time);
		}
	}

	// The user properties go to the ROI app, or to the main app where the game has no ROI app.
	static ThinkingAnalyticsSDK tgaRoi() {
		return ThinkingAnalyticsSDK.sharedInstance(context, getTGARoiAppID().isEmpty() ? getTGAMainAppID() : getTGARoiAppID());
	}

	static void setTGARoiAdUserProperties(JSONObject properties) {
		if (getIsUseTG()) tgaRoi().user_set(properties);
	}

	static void setTGARoiUserProperties(JSONObject properties) {
		if (getIsUseTG()) tgaRoi().user_set(properties);
	}

	static void setTGARoiUserPropertiesOnce(JSONObject properties) {
		if (getIsUseTG()) tgaRoi().user_setOnce(properties);
	}

	static void addTGARoiUserProperties(JSONObject properties) {
		if (getIsUseTG()) tgaRoi().user_add(properties);
	}

	static String getTGAMainAppID() {
		return tgaMainAppId;
	}

	static String getTGARoiAppID() {
		return tgaRoiAppId;
	}

	static boolean getIsTIS() {
		return isTIS;
	}

	static boolean getIsSIAN() {
		return isSIAN;
	}

	static boolean getIsUseIn() {
		return isUseIn;
	}

	static boolean getIsUsePPS() {
		return isUsePPS;
	}

	// While an ad is up, GameAnalytics' session doesn't end with the game's pause.
	static void setIsGASNoEnd(boolean noEnd) {
		if (getIsUseGA()) GameAnalytics.setEnabledManualSessionHandling(noEnd);
	}

	static void addInterClickAutoSend() {
		if (getIsUseGA()) GameAnalytics.addDesignEventWithEventId(decode(""));
	}

	static void addRVCompleteAutoSend() {
		if (getIsUseGA()) GameAnalytics.addDesignEventWithEventId(decode(""));
	}

	static void galdeliaEvent(String name) {
		if (getIsUseT() && !queued(galdeliaReady, galdeliaQueueLock, galdeliaQueue, decode(""), decode(""), decode(""), name)) {
			EventTracker.getInstance(context, galdeliaApiKey).trackEvent(name);
		}
	}

	static void galdeliaEventWithValue(String name, int value) {
		if (getIsUseT() && !queued(galdeliaReady, galdeliaQueueLock, galdeliaQueue, decode(""), decode(""), decode(""), name,
				decode(""), value)) {
			EventTracker.getInstance(context, galdeliaApiKey).trackEventWithCount(name, value);
		}
	}

	static void galdeliaPurchaseEvent(String sku, String currency, int quantity, double price, String receipt, String signature) {
		if (getIsUseT() && !queued(galdeliaReady, galdeliaQueueLock, galdeliaQueue, decode(""), decode(""), decode(""), sku,
				decode(""), currency, decode(""), quantity, decode(""), price, decode(""), receipt, decode(""), signature)) {
			EventTracker.getInstance(context, galdeliaApiKey).trackRevenueWithCurrency(sku, currency, quantity, price, receipt,
					signature);
		}
	}

	// The device's advertising id; null where Play services can't give it.
	static AdvertisingIdClient.Info getAdvertisInfo() {
		try {
			return AdvertisingIdClient.getAdvertisingIdInfo(context);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// ---- Ads [ads]

	static void showInterstitial() {
	}

	static void showInterstitialAt(String placement) {
	}

	static void showRewardedAd() {
	}

	static void showRewardedAdAt(String placement) {
	}

	static void showBanner() {
	}

	static void hideBanner() {
	}

	// ---- Sign-in and cloud [signin]

	static void onFacebookLogin() {
	}

	static void onSecondaryLogin() {
	}

	// ---- Purchases [purchase]

	// ---- Cross-promotion [promo]

	static void showMoreGames() {
	}

	static void openStorePage(String app) {
	}

	// ---- Config, time, notifications and host utilities [misc]

	static long getRealNetUTCTimeSec() {
		return 0L;
	}

	static long getFirstTimeSec() {
		return 0L;
	}

	static String getNetCountry() {
		return "";
	}

	static void openUrl(String url) {
	}

	static void rateApp() {
	}

	static void shareApp() {
	}

	static void showPrivacyPolicy() {
	}

	static void logEvent(String event) {
	}

	static void exitApp() {
	}
}
