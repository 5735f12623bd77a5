/*
 * Implements AdSession by forwarding each call to a static AdPlugIn method or to the AdManager
 * singleton, and keeps no state of its own. Ad display, URL and store actions, and event logging
 * go to AdPlugIn methods of the same name. The three mark-style calls all record a session start
 * on AdManager. The three track and report calls all reuse AdPlugIn.logEvent, so launch, video and
 * promotion events differ only in the string passed.
 */
package com.calvonia.adplugin;

import com.calvonia.adplugincore.AdSession;

final class AdPlugCallbacks implements AdSession {

    @Override
    public void showInterstitial() {
        AdPlugIn.showInterstitial();
    }

    @Override
    public void showRewardedAd() {
        AdPlugIn.showRewardedAd();
    }

    @Override
    public void openUrl(String str) {
        AdPlugIn.openUrl(str);
    }

    @Override
    public void showBanner() {
        AdPlugIn.showBanner();
    }

    @Override
    public void hideBanner() {
        AdPlugIn.hideBanner();
    }

    @Override
    public void showMoreGames() {
        AdPlugIn.showMoreGames();
    }

    @Override
    public void rateApp() {
        AdPlugIn.rateApp();
    }

    @Override
    public void shareApp() {
        AdPlugIn.shareApp();
    }

    @Override
    public void showPrivacyPolicy() {
        AdPlugIn.showPrivacyPolicy();
    }

    @Override
    public void logEvent(String str) {
        AdPlugIn.logEvent(str);
    }

    @Override
    public void showInterstitialAt(String str) {
        AdPlugIn.showInterstitialAt(str);
    }

    @Override
    public void exitApp() {
        AdPlugIn.exitApp();
    }

    @Override
    public void showRewardedAdAt(String str) {
        AdPlugIn.showRewardedAdAt(str);
    }

    @Override
    public void openStorePage(String str) {
        AdPlugIn.openStorePage(str);
    }

    /**
     * Unlike the other calls, this one goes to the AdManager singleton, so AdManager.getInstance()
     * must be usable at the time it is called.
     */
    @Override
    public void markLaunched() {
        AdManager.getInstance().markSessionStart();
    }

    /**
     * The argument reaches logEvent unchanged, with no launch-specific tag added.
     */
    @Override
    public void trackLaunch(String str) {
        AdPlugIn.logEvent(str);
    }

    @Override
    public void markVideo() {
        AdManager.getInstance().markSessionStart();
    }

    @Override
    public void trackVideo(String str) {
        AdPlugIn.logEvent(str);
    }

    @Override
    public void onPromotionShown() {
        AdManager.getInstance().markSessionStart();
    }

    @Override
    public void reportPromotion(String str) {
        AdPlugIn.logEvent(str);
    }

}
