package com.calvonia.adplugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
		com.calvonia.adplugincore.PromotionManager.getInstance().init(activity);
		com.calvonia.adplugincore.AppWallManager.getInstance().init(activity);
		activity.runOnUiThread(new FacebookInitTask());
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
		com.calvonia.adplugincore.AppWallManager.getInstance().openAppWall();
	}

	static void openStorePage(String app) {
		com.calvonia.promotion.PromotionFiles.launchStoreUri(mainActivity, app);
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
