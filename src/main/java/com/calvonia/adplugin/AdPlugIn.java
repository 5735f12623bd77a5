package com.calvonia.adplugin;

import static com.bigpanda.bbball.StringDecoder.decode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.calvonia.adplugincore.AdPlugin;
import com.calvonia.adplugincore.AppWallManager;
import com.calvonia.adplugincore.PromotionManager;
import com.calvonia.promotion.PromotionFiles;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.GraphRequest;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.galdelia.android.EventTracker;
import com.gameanalytics.sdk.GameAnalytics;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageMetadata;
import com.google.firebase.storage.StorageReference;
import com.mopub.common.MoPub;
import com.mopub.common.privacy.PersonalInfoManager;
import com.thinking.analyselibrary.ThinkingAnalyticsSDK;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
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
		// The first launch's time, where ServerTimeSyncThread keeps it.
		firstLaunchTime = context.getSharedPreferences(decode(""), Context.MODE_PRIVATE).getLong(decode(""), 0);
		call_type = type;
		callbackinterfaceforunity = unityCallback;
		callbackinterfaceforjs = jsCallback;
		jssubscribemap = subscribeMap;
		// The game's remote-config defaults, before AdInitTask's fetch.
		FirebaseRemoteConfig.getInstance().setDefaults(configDefaults);
		AdPlugin.session = new AdPlugCallbacks();
		PromotionManager.getInstance().init(activity);
		AppWallManager.getInstance().init(activity);
		AdManager.getInstance().setActivity(activity);
		activity.runOnUiThread(new FacebookInitTask());
		PurchaseManager.getInstance().initBilling(activity);
		GameCenterHelper.getInstance().init(activity);
		profilePicLoader.setActivity(activity);
		new EventQueueThread(5).start();
		new ServerTimeSyncThread().start();
		new ServerTimeFetchThread().start();
		new ConfigFetchThread(decode("")).start();
		new AdIdConfigThread().start();
		new RetryWaitThread(5).start();
		new PingUrlsThread().start();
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
		GameCenterHelper.getInstance().onActivityResult(requestCode, resultCode, data);
		PurchaseManager.getInstance().onActivityResult(requestCode, resultCode, data);
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	// Five seconds after the start: the plug-in is up.
	static void launch() {
		initialized = true;
		new PendingEventsThread().start();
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
		return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == 0;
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

	// ---- Analytics

	// Which analytics SDKs the game uses (Firebase, TGA, Facebook, the event tracker, GameAnalytics), its other
	// switches that the getters below hand on, and its ids for TGA and the tracker; the host sets them before init().
	public static boolean isUseFiA, isUseTG, isUseF, isUseT, isUseGA;
	public static boolean isTIS, isSIAN, isUseIn, isUsePPS;
	public static String tgaMainAppId = "", tgaRoiAppId = "", galdeliaApiKey = "";

	// Calls for an SDK that isn't ready yet wait in its queue; EventQueueThread hands them on once it is.
	static boolean galdeliaReady;
	static boolean facebookReady;
	static final List<JSONObject> galdeliaQueue = new ArrayList<>();
	static final List<JSONObject> facebookQueue = new ArrayList<>();
	static final List<JSONObject> firebaseQueue = new ArrayList<>();
	static final Lock galdeliaQueueLock = new ReentrantLock();
	static final Lock facebookQueueLock = new ReentrantLock();
	static final Lock firebaseQueueLock = new ReentrantLock();

	// TGA events wait here until the network time is known; PendingEventsThread then sends them.
	static boolean bufferEvents = true;
	static final List<JSONObject> pendingEvents = new ArrayList<>();
	static final Lock pendingEventsLock = new ReentrantLock();

	static AppEventsLogger facebookLogger;

	// The Facebook SDK's start.
	static void initFacebook(Activity activity) {
		facebookLogger = AppEventsLogger.newLogger(activity);
		facebookReady = true;
	}

	// Once, when EventQueueThread's start-up delay is over: the event tracker starts its session.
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
			AppEventsLogger.updateUserProperties(properties, new EmptyGraphCallback());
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

	// ---- Ads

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
		mainActivity.runOnUiThread(new LoadBannersRunnable(units));
	}

	public static void loadBanners(String[] units, int alignBottom, int initVisible) {
		mainActivity.runOnUiThread(new LoadBannersWithLayoutRunnable(units, alignBottom, initVisible));
	}

	public static void setInterstitialUnits(String[] units) {
		mainActivity.runOnUiThread(new SetInterstitialUnitsRunnable(units));
	}

	public static void setInterstitialUnits(String units) {
		mainActivity.runOnUiThread(new SetJoinedInterstitialUnitsRunnable(units));
	}

	public static void loadInterstitials(String[] units) {
		mainActivity.runOnUiThread(new LoadInterstitialsRunnable(units));
	}

	public static void setRewardedUnits(String[] units) {
		mainActivity.runOnUiThread(new SetRewardedUnitsRunnable(units));
	}

	public static void setRewardedUnits(String units) {
		mainActivity.runOnUiThread(new SetJoinedRewardedUnitsRunnable(units));
	}

	public static void loadRewardedUnits(String[] placements, String[] units) {
		mainActivity.runOnUiThread(new LoadPairRunnable(placements, units));
	}

	public static void initRewardedVideos(String[] units) {
		mainActivity.runOnUiThread(new InitRewardedVideosRunnable(units));
	}

	public static void initAdMob(String appId, String interstitialUnit) {
		mainActivity.runOnUiThread(new InitAdMobRunnable(appId, interstitialUnit));
	}

	public static void showAdMobInterstitial() {
		mainActivity.runOnUiThread(new ShowAdMobInterstitialRunnable());
	}

	public static void loadNativeAd(String unit, int maxWidth, int maxHeight, float aspectRatio) {
		mainActivity.runOnUiThread(new AdLoadRunnable(unit, maxWidth, maxHeight, aspectRatio));
	}

	public static void showNativeAd() {
		mainActivity.runOnUiThread(new ShowNativeAdRunnable());
	}

	public static void hideNativeAd() {
		mainActivity.runOnUiThread(new HideNativeAdRunnable());
	}

	public static void hideNativeAdIfExpired() {
		mainActivity.runOnUiThread(new HideNativeAdIfExpiredRunnable());
	}

	public static void hideNativeAdAfter(int seconds) {
		mainActivity.runOnUiThread(new HideNativeAdAfterRunnable(seconds));
	}

	public static void reportAdEvent(String adType, String detail) {
		mainActivity.runOnUiThread(new ReportEventRunnable(adType, detail));
	}

	public static void reportAdEventUtc(String adType, String detail) {
		mainActivity.runOnUiThread(new ReportAdEventUtcRunnable(adType, detail));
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

	// ---- Sign-in and cloud

	// The sign-in and cloud members each start and end their chain: while the flag that their chain writes is
	// unset, they sign in with the chain's first listener, which calls them again once signed in (or reports
	// the failure); once it is set, they do their work and report to the host, or set a state.

	static final ProfilePicLoader profilePicLoader = new ProfilePicLoader();
	static final CallbackManager callbackManager = CallbackManager.Factory.create();
	static boolean isSignedIn;
	static boolean firebaseSignedIn;
	static boolean signInSucceeded;
	static boolean authSucceeded;
	static boolean firebaseAuthResult;
	static String userId = "";
	static String userName = "";
	// The cloud's version of the save file, as the last check saw it.
	static long cloudTimestamp;
	// States for the host: the cloud-save check (0 same, 1 newer in the cloud, 2 failed), the download
	// (0 failed, 1 done), and the failed sign-ins of the check and of an event upload (0).
	static int storageState = -1;
	static int downloadStatus = -1;
	static int loginState = -1;
	static int signInStatus = -1;
	static Map<String, Object> cloudData;
	static Map<String, Object> firstDocumentData;
	static Map<String, Object> secondDocumentData;

	// Routes a result as AdManager routes its own: to a web view's JS callback under its subscription, with
	// `data`; true where the host is Unity with its callback, which the caller then calls. These results have no
	// native form.
	static boolean toUnity(String data) {
		if (call_type == CallType.UNITY) {
			if (null != callbackinterfaceforunity) return true;
			else Log.e(decode(""), decode(""));
		} else if (call_type == CallType.JS) {
			if (null != callbackinterfaceforjs && null != jssubscribemap) {
				String subscribeid = jssubscribemap.get(decode(""));
				if (null != subscribeid)
					callbackinterfaceforjs.invokeCallback(subscribeid, data);
				else Log.w(decode(""), decode(""));
			} else Log.e(decode(""), decode(""));
		} else Log.e(decode(""), decode(""));
		return false;
	}

	static void loginResult(String provider, boolean result, String user, String token, String status, boolean newUser) {
		if (toUnity(result ? user : status)) callbackinterfaceforunity.onLoginResult(provider, result, user, token, status, newUser);
	}

	// A Firebase sign-in's result: the signed-in user, or the failure's code.
	static void signInResult(boolean result, String status) {
		loginResult(decode(""), result, result ? firebaseAuth.getCurrentUser().getUid() : "", "", status, false);
	}

	// The first sign-in of a chain that brings no identity of its own: with the Facebook login when there is
	// one, as the start does, else anonymous.
	static Task<AuthResult> signIn() {
		AccessToken token = AccessToken.getCurrentAccessToken();
		return token == null ? firebaseAuth.signInAnonymously()
				: firebaseAuth.signInWithCredential(FacebookAuthProvider.getCredential(token.getToken()));
	}

	// Firebase sign-in for the host: by email, by token, with a Facebook token, each with its failure sink.

	public static void onEmailSignIn(String email, String password) {
		if (!signedIn) {
			firebaseAuth.signInWithEmailAndPassword(email, password).addOnCompleteListener(new EmailSignInListener(email, password));
		} else {
			signInResult(true, "");
		}
	}

	// An email sign-in's fallback: anonymous.
	public static void onEmailSignInFallback(String email, String password) {
		if (!signedIn) {
			firebaseAuth.signInAnonymously().addOnCompleteListener(new EmailSignInFallbackListener(email, password));
		} else {
			signInResult(true, "");
		}
	}

	public static void onFirebaseLogin(String email, String password) {
		if (!firebaseLoggedIn) {
			firebaseAuth.signInWithEmailAndPassword(email, password).addOnCompleteListener(new RetrySignInListener(email, password));
		} else {
			signInResult(true, "");
		}
	}

	public static void onFirebaseTokenLogin(String token) {
		if (!firebaseLoggedIn) {
			firebaseAuth.signInWithCustomToken(token).addOnCompleteListener(new TokenSignInCallback(token));
		} else {
			signInResult(true, "");
		}
	}

	public static void signInWithToken(String token) {
		if (!signedIn) {
			firebaseAuth.signInWithCustomToken(token).addOnCompleteListener(new TokenSignInListener(token));
		} else {
			signInResult(true, "");
		}
	}

	public static void handleSignIn(String uid, String token) {
		if (!signedIn) {
			firebaseAuth.signInWithCustomToken(token).addOnCompleteListener(new CustomTokenSignInListener(uid, token));
		} else {
			signInResult(true, "");
		}
	}

	public static void handleSecondarySignIn(String email, String password) {
		if (!signedIn) {
			firebaseAuth.signInWithEmailAndPassword(email, password).addOnCompleteListener(new SignInRetryAltListener(email, password));
		} else {
			signInResult(true, "");
		}
	}

	// Firebase sign-in with a Facebook login (its app id, user id and access token).
	public static void onSignedIn(String appId, String uid, String token, boolean newUser) {
		if (!signedIn) {
			firebaseAuth.signInWithCredential(FacebookAuthProvider.getCredential(token))
					.addOnCompleteListener(new SignInWithFallbackListener(appId, uid, token));
		} else {
			loginResult(appId, true, uid, token, "", newUser);
		}
	}

	static void onFirebaseLoginFailed() {
		signInResult(false, "");
	}

	static void onSignInFailed() {
		signInResult(false, "");
	}

	static void handleSignInFailure() {
		signInResult(false, "");
	}

	static void onAuthFailed() {
		signInResult(false, "");
	}

	static void onSignInFailed(int code) {
		signInResult(false, String.valueOf(code));
	}

	static void onSignInError(int code) {
		signInResult(false, String.valueOf(code));
	}

	static void showSignInError(int code) {
		signInResult(false, String.valueOf(code));
	}

	static void reportError(int code) {
		signInResult(false, String.valueOf(code));
	}

	static void onFirebaseTokenLoginFailed(int code) {
		signInResult(false, String.valueOf(code));
	}

	static void setLoginState(int state) {
		loginState = state;
	}

	static void setSignInStatus(int status) {
		signInStatus = status;
	}

	// The secondary app's sign-in has settled (secondaryLoggedIn holds how).
	static void onSecondaryLogin() {
		loginResult(decode(""), secondaryLoggedIn, "", "", "", false);
	}

	// Uploads to the Realtime Database.

	// The signed-in user's id in Firebase, under which its rank and value are kept.
	public static String getFirebaseRankID() {
		return firebaseAuth.getCurrentUser().getUid();
	}

	public static void uploadRank(String board, String rankId, int score) {
		if (!firebaseSignedIn) {
			signIn().addOnCompleteListener(new AuthSignInCompleteListener(board, score));
		} else {
			FirebaseDatabase.getInstance().getReference(board).child(rankId).setValue(score).addOnFailureListener(new EmptyFailureListener());
		}
	}

	// signedIn: the caller has just signed in (the chain passes true).
	public static void uploadEvent(String name, String category, String value, boolean signedIn) {
		if (!signedIn && !isSignedIn) {
			signIn().addOnCompleteListener(new UploadEventSignInListener(name, category, value));
		} else {
			FirebaseDatabase.getInstance().getReference(name).child(category).setValue(value).addOnFailureListener(new NoOpFailureListener());
		}
	}

	public static void uploadValue(String value) {
		if (!isSignedIn) {
			signIn().addOnCompleteListener(new UploadValueSignInListener(value));
		} else {
			FirebaseDatabase.getInstance().getReference(getFirebaseRankID()).setValue(value)
					.addOnSuccessListener(new VoidSuccessListener()).addOnFailureListener(new UploadValueFailureListener());
		}
	}

	// Cloud save: a save file and its custom metadata (the version under the hidden key, and the game's keys)
	// in Firebase Storage, its version on this device in the preferences.

	// The save file's object, named as StorageUploadThread names it (hidden separators included).
	static StorageReference cloudFile(String prefix, String path) {
		return FirebaseStorage.getInstance().getReference()
				.child(prefix + decode("") + userId + decode("") + new File(path).getName());
	}

	// The save file's version on this device, where the upload and download listeners keep it.
	static long localTimestamp() {
		return context.getSharedPreferences(decode(""), Context.MODE_PRIVATE).getLong(userId + decode(""), 0);
	}

	// Whether the file differs from its backup copy; if it does, the backup becomes a copy of it.
	static boolean copyFileIfChanged(File file, File backup) throws IOException {
		byte[] data = readFile(file);
		if (Arrays.equals(data, readFile(backup))) {
			return false;
		}
		FileOutputStream out = new FileOutputStream(backup);
		out.write(data);
		out.close();
		return true;
	}

	static byte[] readFile(File file) throws IOException {
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		FileInputStream in = new FileInputStream(file);
		byte[] buffer = new byte[1024];
		int count;
		while (-1 != (count = in.read(buffer))) {
			data.write(buffer, 0, count);
		}
		in.close();
		return data.toByteArray();
	}

	// Uploads a save file with the game's metadata (a JSON object of keys), a version above this device's
	// (or above the cloud's too, with useMaxTimestamp).
	public static void performCloudRequestWithFlag(String metadataJson, String filePath, String prefix, boolean useMaxTimestamp) {
		if (!firebaseSignedIn) {
			signIn().addOnCompleteListener(new SignInCompleteListener(metadataJson, filePath, prefix));
		} else {
			new StorageUploadThread(metadataJson, filePath, prefix, useMaxTimestamp, localTimestamp(), cloudTimestamp).start();
		}
	}

	// The save file's metadata values for the keys of keysJson ("0" for a missing one) to the host.
	public static void performCloudRequest(String keysJson, String filePath, String prefix) {
		if (!firebaseSignedIn) {
			signIn().addOnCompleteListener(new SignInResultHandler(keysJson, filePath, prefix));
		} else {
			cloudFile(prefix, filePath).getMetadata()
					.addOnSuccessListener(new StorageMetadataSuccessListener(keysJson)).addOnFailureListener(new StorageFailureHandler(keysJson));
		}
	}

	// Checks the cloud's save file against this device's (storageState) and downloads it when it is newer,
	// or when forced.
	public static void handleSignedIn(String prefix, String localPath, String tag, boolean force) {
		if (!firebaseSignedIn) {
			signIn().addOnCompleteListener(new AuthLoginCompleteListener(prefix, localPath, tag));
		} else {
			Task<StorageMetadata> metadata = cloudFile(prefix, localPath).getMetadata();
			metadata.addOnSuccessListener(new MetadataListener()).addOnFailureListener(new StorageStateFailureListener());
			metadata.addOnSuccessListener(new DownloadIfNewerListener(prefix, localPath, tag, force))
					.addOnFailureListener(new StorageFailureListener(prefix, localPath, tag, force));
		}
	}

	// Downloads a save file into localDir: a cached copy only when the cloud's is newer, a missing one always.
	public static void performSignIn(String prefix, String fileName, String localDir, boolean isCached) {
		if (!signInSucceeded) {
			signIn().addOnCompleteListener(isCached ? new CachedDownloadSignInListener(prefix, fileName, localDir)
					: new SignInResultListener(prefix, fileName, localDir));
		} else {
			cloudFile(prefix, fileName).getMetadata().addOnSuccessListener(new MetadataSuccessListener(prefix, fileName, localDir, isCached));
		}
	}

	static void handleCachedFile(String prefix, String fileName, String localDir, long timestamp, boolean isCached) {
		downloadStorageFile(prefix, new File(localDir, fileName).getPath(), timestamp, fileName, !isCached);
	}

	// timestamp: the cloud's version (0 when it has no such file); tag: the caller's label.
	static void downloadStorageFile(String prefix, String localPath, long timestamp, String tag, boolean force) {
		cloudTimestamp = timestamp;
		if (force || timestamp > localTimestamp()) {
			cloudFile(prefix, localPath).getFile(new File(localPath))
					.addOnSuccessListener(new DownloadSuccessListener(timestamp)).addOnFailureListener(new MessageFailureListener());
		}
	}

	static void onFileDownloaded() {
		setDownloadStatus(1);
	}

	static void setDownloadStatus(int status) {
		downloadStatus = status;
	}

	static void setStorageState(int state) {
		storageState = state;
	}

	static void notifyCloudResult(String json) {
		if (toUnity(json)) callbackinterfaceforunity.onCloudResult(json);
	}

	static void notifyCloudFailure() {
		if (toUnity("")) callbackinterfaceforunity.onCloudFailed();
	}

	// Cloud data: the documents of a Firestore collection, and the signed-in user's own one in it.
	public static void onAuthSucceeded(String collection) {
		if (!authSucceeded) {
			signIn().addOnCompleteListener(new CloudDataSignInListener(collection));
		} else {
			firstDocumentData = secondDocumentData = null;
			CollectionReference documents = FirebaseFirestore.getInstance().collection(collection);
			documents.get().addOnSuccessListener(new QuerySuccessListener());
			documents.document(getFirebaseRankID()).get().addOnSuccessListener(new ConfigSnapshotListener());
		}
	}

	static void onDocumentsLoaded() {
		notifyCloudResult(new JSONArray().put(JSONObject.wrap(firstDocumentData)).put(JSONObject.wrap(secondDocumentData)).toString());
	}

	static void applyCloudData() {
		notifyCloudResult(String.valueOf(JSONObject.wrap(cloudData)));
	}

	// Facebook: login, the user's profile, Graph requests, sharing and friends' pictures.

	public static void facebookLogin() {
		LoginManager.getInstance().registerCallback(callbackManager, new FacebookLoginCallback());
		LoginManager.getInstance().logInWithReadPermissions(mainActivity, Collections.<String>emptyList());
	}

	// The start found a Facebook login: as after a new one.
	static void onFacebookLogin() {
		onFacebookLoginSuccess();
		afterFacebookLoginSuccess();
	}

	static void onFacebookLoginSuccess() {
		loginResult(decode(""), true, facebookUserId, AccessToken.getCurrentAccessToken().getToken(), "", false);
	}

	// Who the user is: GraphRequestCallback keeps userId and userName.
	static void afterFacebookLoginSuccess() {
		GraphRequest.newGraphPathRequest(AccessToken.getCurrentAccessToken(), decode(""), new GraphRequestCallback()).executeAsync();
	}

	static void onFacebookLoginFailed() {
		loginResult(decode(""), false, "", "", "", false);
	}

	static void onFacebookRetrySuccess() {
		onFacebookLoginSuccess();
	}

	static void onFacebookRetryFailed() {
		onFacebookLoginFailed();
	}

	public static void facebookGraphRequest(String path) {
		GraphRequest.newGraphPathRequest(AccessToken.getCurrentAccessToken(), path, new FacebookGraphCallback()).executeAsync();
	}

	static void onFacebookGraphResult(String json) {
		if (toUnity(json)) callbackinterfaceforunity.onGraphResult(json);
	}

	static void onFacebookGraphFailed() {
		if (toUnity("")) callbackinterfaceforunity.onGraphFailed();
	}

	static void onFacebookRequestSuccess() {
		onFacebookGraphResult("");
	}

	static void onFacebookRequestError(int code) {
		onFacebookGraphFailed();
	}

	public static void facebookShare(String url) {
		ShareDialog dialog = new ShareDialog(mainActivity);
		dialog.registerCallback(callbackManager, new ShareSuccessCallback());
		dialog.show(new ShareLinkContent.Builder().setContentUrl(Uri.parse(url)).build());
	}

	static void onShareSuccess() {
		if (toUnity(decode(""))) callbackinterfaceforunity.onShareMessage(decode(""));
	}

	static void onShareCancel() {
		if (toUnity(decode(""))) callbackinterfaceforunity.onShareMessage(decode(""));
	}

	// The invite: the widget dialog's result reaches the host as onInviteMessage.
	public static void facebookInvite(String url) {
		com.facebook.share.widget.AppInviteDialog dialog = new com.facebook.share.widget.AppInviteDialog(mainActivity);
		dialog.registerCallback(callbackManager, new WidgetShareCallback());
		dialog.show(new ShareLinkContent.Builder().setContentUrl(Uri.parse(url)).build());
	}

	static void onWidgetShareSuccess() {
		if (toUnity(decode(""))) callbackinterfaceforunity.onInviteMessage(decode(""));
	}

	static void onWidgetShareCancel() {
		if (toUnity(decode(""))) callbackinterfaceforunity.onInviteMessage(decode(""));
	}

	public static void facebookGetFriendsImage(String friendId) {
		profilePicLoader.loadImage(friendId, true);
	}

	// ---- Purchases

	// Purchases go to the verification server, at its debug address, even where the remote config leaves
	// verification off; the host sets it before init().
	public static boolean isDebugPurchaseWithServer;

	static boolean getIsDebugPurchaseWithServer() {
		return isDebugPurchaseWithServer;
	}

	// ---- Cross-promotion

	static void showMoreGames() {
		AppWallManager.getInstance().openAppWall();
	}

	static void openStorePage(String app) {
		PromotionFiles.launchStoreUri(mainActivity, app);
	}

	// ---- Config, time, notifications and host utilities

	// The URL config (ConfigFetchThread) and the remote config's ad ids by country (AdIdConfigThread).
	static String downloadedContent;
	static Date downloadTime;
	static boolean downloadFailed;
	public static boolean fetchEnabled = true;
	public static String overrideCfgString = "";
	// 1 once countryCode holds the network's country, and once the plug-in is ready for the ids; no file here
	// asks the network for a country or waits for more than the remote config, so both stay 0.
	static int countryState;
	static int readyState;
	static String cachedPrimaryId = "";
	static String cachedSecondaryId = "";

	// The network clock (UTC seconds, 0 while unknown) that ServerTimeSyncThread keeps, and the first launch on it.
	static long serverTime;
	static int tickCounter;
	static long serverDate;
	static long firstLaunchTime;
	static String countryCode = "";
	static int retryCount;

	public static String notifyAudio = "";
	static String toastMessage = "";
	// A view of the host's that the plug-in shows and hides for it.
	public static View adView;

	static long getRealNetUTCTimeSec() {
		return serverTime;
	}

	static long getFirstTimeSec() {
		return firstLaunchTime;
	}

	static String getNetCountry() {
		return countryCode;
	}

	// The remote config's ad ids for this country: the one to use overrides the host's rewarded units.
	static void applyIdConfig(String primaryId, String secondaryId, String idToUse) {
		cachedPrimaryId = primaryId;
		cachedSecondaryId = secondaryId;
		overrideAdUnits = idToUse;
	}

	static boolean isReady(int retryLimit) {
		return remoteConfigState != -1 || retryCount >= retryLimit;
	}

	static void startPingThreads(String[] urls, int first) {
		for (int i = first; i < urls.length; i++) {
			new UrlPingThread(urls[i]).start();
		}
	}

	public static void showToast(String message) {
		toastMessage = message;
		mainActivity.runOnUiThread(new ToastRunnable());
	}

	public static void copyToClipboard(String text) {
		mainActivity.runOnUiThread(new CopyToClipboardRunnable(text));
	}

	public static void copyAsset(String filePath, String assetName) {
		new Thread(new AssetCopier(filePath, assetName)).start();
	}

	public static void showAdView() {
		mainActivity.runOnUiThread(new ShowAdViewRunnable());
	}

	public static void hideAdView() {
		mainActivity.runOnUiThread(new HideAdViewRunnable());
	}

	static void openUrl(String url) {
		mainActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	static void rateApp() {
		openStorePage(context.getPackageName());
	}

	static void shareApp() {
		Intent send = new Intent(Intent.ACTION_SEND).setType(decode(""))
				.putExtra(Intent.EXTRA_TEXT, context.getApplicationInfo().loadLabel(context.getPackageManager()));
		mainActivity.startActivity(Intent.createChooser(send, null));
	}

	static void showPrivacyPolicy() {
		PersonalInfoManager manager = MoPub.getPersonalInformationManager();
		if (manager != null && manager.getConsentData() != null) {
			openUrl(manager.getConsentData().getCurrentPrivacyPolicyLink(decode("")));
		}
	}

	static void logEvent(String event) {
		firebaseEvent(event);
	}

	static void exitApp() {
		mainActivity.finish();
	}
}
