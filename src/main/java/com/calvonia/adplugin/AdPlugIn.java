package com.calvonia.adplugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.calvonia.adplugincore.AdPlugin;
import com.facebook.AccessToken;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.json.JSONObject;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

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
		AdManager.getInstance().setActivity(activity);
		activity.runOnUiThread(new FacebookInitTask());
	}

	// The host's Activity lifecycle, handed on to the parts that have these hooks.
	public static void onStart() {
		AdManager.getInstance().onStart();
	}

	public static void onPause() {
		AdManager.getInstance().onPause();
	}

	public static void onResume() {
		AdManager.getInstance().onResume();
	}

	public static void onStop() {
		AdManager.getInstance().onStop();
	}

	public static void onDestroy() {
		AdManager.getInstance().onDestroy();
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	// Five seconds after the start: the plug-in is up.
	static void launch() {
		initialized = true;
		AdManager.getInstance().initLoadThread();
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

	static void initFacebook(Activity activity) {
	}

	static boolean getIsUseFiA() {
		return false;
	}

	static boolean getIsUseTG() {
		return false;
	}

	static boolean getIsUseF() {
		return false;
	}

	static boolean getIsUseT() {
		return false;
	}

	static boolean getIsUseGA() {
		return false;
	}

	static void firebaseEvent(String name) {
	}

	static void firebaseEvent(String name, Bundle params) {
	}

	static void firebaseSetUserProperty(String name, String value) {
	}

	static void facebookLogEvent(String name) {
	}

	static void setFacebookUserProperties(Bundle properties) {
	}

	static void TGAAdEvent(String name) {
	}

	static void TGAAdEvent(String name, JSONObject properties) {
	}

	static void TGAAdEvent(String name, JSONObject properties, boolean buffer) {
	}

	static void TGAAdEventUTC(String name, JSONObject properties, Date time) {
	}

	static void TGAAdEventUTC(String name, JSONObject properties, Date time, boolean buffer) {
	}

	static void setTGARoiAdUserProperties(JSONObject properties) {
	}

	static void setTGARoiUserProperties(JSONObject properties) {
	}

	static void setTGARoiUserPropertiesOnce(JSONObject properties) {
	}

	static void addTGARoiUserProperties(JSONObject properties) {
	}

	static String getTGAMainAppID() {
		return "";
	}

	static String getTGARoiAppID() {
		return "";
	}

	static boolean getIsTIS() {
		return false;
	}

	static boolean getIsSIAN() {
		return false;
	}

	static boolean getIsUseIn() {
		return false;
	}

	static boolean getIsUsePPS() {
		return false;
	}

	static void setIsGASNoEnd(boolean noEnd) {
	}

	static void addInterClickAutoSend() {
	}

	static void addRVCompleteAutoSend() {
	}

	static void galdeliaEvent(String name) {
	}

	static void galdeliaPurchaseEvent(String sku, String currency, int quantity, double price, String receipt, String signature) {
	}

	// ---- Ads [ads]

	// Ad switches and unit overrides; the host sets them before init(). An override that isn't empty
	// (units joined in one string) replaces the units of the host's call.
	public static boolean useLoadingView;
	public static boolean useOwnGDPRDialog;
	public static boolean useOwnGDPRDialogTestMode;
	public static String bannerAdUnits = "";
	public static String overrideAdUnits = "";
	public static String interstitialUnitsConfig = "";
	public static String appIds = "";

	static boolean getIsUseLoadingView() {
		return useLoadingView;
	}

	static boolean getIsUseOwnGDPRDialog() {
		return useOwnGDPRDialog;
	}

	static boolean getIsUseOwnGDPRDialogTestMode() {
		return useOwnGDPRDialogTestMode;
	}

	static boolean isPad(Activity activity) {
		return (activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
				>= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	static boolean isNetworkConnected() {
		NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return network != null && network.isConnected();
	}

	// The host's ad calls, each handed to AdManager on the UI thread.
	public static void loadBanners(String[] units) {
		mainActivity.runOnUiThread(new StringArrayTask(units));
	}

	public static void loadBanners(String[] units, int alignBottom, int initVisible) {
		mainActivity.runOnUiThread(new DelayedInvokeTask(units, alignBottom, initVisible));
	}

	public static void setInterstitialUnits(String[] units) {
		mainActivity.runOnUiThread(new ConfigStringsRunnable(units));
	}

	public static void setInterstitialUnits(String units) {
		mainActivity.runOnUiThread(new ConfigSplitTask(units));
	}

	public static void loadInterstitials(String[] units) {
		mainActivity.runOnUiThread(new ManagerArrayCallRunnable(units));
	}

	public static void setRewardedUnits(String[] units) {
		mainActivity.runOnUiThread(new LoadConfigRunnable(units));
	}

	public static void setRewardedUnits(String units) {
		mainActivity.runOnUiThread(new LoadStringRunnable(units));
	}

	public static void loadRewardedUnits(String[] placements, String[] units) {
		mainActivity.runOnUiThread(new LoadPairRunnable(placements, units));
	}

	public static void initRewardedVideos(String[] units) {
		mainActivity.runOnUiThread(new SendStringsRunnable(units));
	}

	public static void initAdMob(String appId, String interstitialUnit) {
		mainActivity.runOnUiThread(new ConfigSetTask(appId, interstitialUnit));
	}

	public static void showAdMobInterstitial() {
		mainActivity.runOnUiThread(new BackgroundTaskRunner());
	}

	public static void loadNativeAd(String unit, int maxWidth, int maxHeight, float aspectRatio) {
		mainActivity.runOnUiThread(new AdLoadRunnable(unit, maxWidth, maxHeight, aspectRatio));
	}

	public static void showNativeAd() {
		mainActivity.runOnUiThread(new SessionRunnable());
	}

	public static void hideNativeAd() {
		mainActivity.runOnUiThread(new CleanupRunnable());
	}

	public static void hideNativeAdIfExpired() {
		mainActivity.runOnUiThread(new AdStartTask());
	}

	public static void hideNativeAdAfter(int seconds) {
		mainActivity.runOnUiThread(new PendingCallRunnable(seconds));
	}

	public static void reportAdEvent(String adType, String detail) {
		mainActivity.runOnUiThread(new ReportEventRunnable(adType, detail));
	}

	public static void reportAdEventUtc(String adType, String detail) {
		mainActivity.runOnUiThread(new AdManagerCallRunnable(adType, detail));
	}

	// The AdSession commands, which the host may also call.
	public static void showInterstitial() {
		AdManager.getInstance().getNextRewardedUnit();
	}

	public static void showInterstitialAt(String placement) {
		AdManager.getInstance().showInterstitialByUnit(placement);
	}

	public static void showRewardedAd() {
		AdManager.getInstance().showBestRewarded();
	}

	public static void showRewardedAdAt(String placement) {
		AdManager.getInstance().showRewardedFor(placement);
	}

	public static void showBanner() {
		AdManager.getInstance().showBannerIfLoaded();
	}

	public static void hideBanner() {
		AdManager.getInstance().hideBannerAds();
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
