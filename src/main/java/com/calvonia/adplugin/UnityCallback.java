/*
 * Callbacks the plugin calls on a Unity-side object registered as
 * AdPlugIn.callbackinterfaceforunity; ProfilePicLoader, for one, calls onFriendsImageReceived or
 * onFriendsImageFailed on it when call_type is UNITY. There are no default methods, so an
 * implementation must provide every method.
 */
package com.calvonia.adplugin;

public interface UnityCallback
{
	void onLoginResult(String provider, boolean result, String userId, String accessToken, String status, boolean newUser);
	void onPurchaseResult(String productId, String orderId, String purchaseToken, boolean result);

	/**
	 * Notifications with no arguments, one per lifecycle, network or player event.
	 */
	void onCreate();
	void onStart();
	void onPause();
	void onResume();
	void onStop();
	void onDestroy();
	void onRestart();
	void onNetworkChanged();
	void onWindowFocusChanged();
	void onActivityResult();
	void onNewIntent();
	void onConfigChanged();
	void onLowMemory();
	void onBackPressed();
	void onPlayerReady();
	void onPlayerPaused();
	void onPlayerResumed();
	void onPlayerDestroyed();

	/**
	 * Results carried as strings; the friends-image pair receives a saved file path, or no
	 * argument on failure.
	 */
	void onBannerMessage(String message);
	void onRewardMessage(String message);
	void onInterstitialMessage(String message);
	void onInterstitialError(String error);
	void onPermissionResult(String request);
	void onFriendsImageReceived(String path);
	void onFriendsImageFailed();
	void onLoginMessage(String id);
	void onLogoutMessage(String message);
	void onShareMessage(String message);
	void onInviteMessage(String message);
	void onScoreMessage(String result);
	void onCloudResult(String json);
	void onCloudFailed();
	void onGraphResult(String json);
	void onGraphFailed();

	/**
	 * Integer settings pushed to the implementation.
	 */
	void setAdLevel(int level);
	void setBannerPosition(int position);
	void setRewardAmount(int amount);
	void setInterstitialDelay(int time);
	void setInterstitialLevel(int level);
	/**
	 * Each ad event carries an integer network id with its event name, and the detail variant adds
	 * a detail string.
	 */
	void onAdEvent(int adNetwork, String event);
	void onAdEventDetail(int adNetwork, String event, String detail);
	void onAdLoaded(String network);
	void onAdClosed();
	void onAdShown();
	void onAdClicked();

	void onFinishReward(String extras);
	void onNotFinishReward(String extras);
	void onStartAudio();
	void onFinishAudio();
	void onShowBanner();
	void onFailedBanner();
	void onShowAd();
	void onHideAd();
	void onClickAd();
	void onFetchFailedAd();
	void onFetchSucceededAd();
	void onShowGDPRDialog(int show, String privacyPolicyLink, String vendorListLink);
	void onProductPrice(String productId, String currency, String price, boolean isAd);

	/**
	 * Requests with no arguments and no return value.
	 */
	void hideAd();
	void showAd();
	void loadInterstitial();
	void showInterstitial();
	void requestReward();
	void requestPermission();
	void requestFriendsImage();
	void requestLogin();
	void requestLogout();
	void requestShare();
	void requestInvite();
	void requestScore();
	
}
