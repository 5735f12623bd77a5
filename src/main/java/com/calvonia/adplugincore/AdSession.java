/*
 * Declares what AdPlugin.session exposes: showing ads, banners and walls; opening links and store
 * pages; rating, sharing, logging and exiting; and, in the last group, launch, video and promotion
 * tracking.
 */
package com.calvonia.adplugincore;

// Commands that the plug-in's own screens send to AdPlugIn.
public interface AdSession {
	void showInterstitial();
	void showRewardedAd();
	void openUrl(String url);
	void showBanner();
	void hideBanner();
	void showMoreGames();
	void rateApp();
	void shareApp();
	void showPrivacyPolicy();
	void logEvent(String event);
	void showInterstitialAt(String placement);
	void exitApp();
	void showRewardedAdAt(String placement);
	void openStorePage(String app);

	void markLaunched();
	void trackLaunch(String app);
	void markVideo();
	void trackVideo(String app);
	void onPromotionShown();
	void reportPromotion(String app);
}
