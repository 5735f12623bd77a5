/*
 * Relays MoPub interstitial callbacks into a shared AdManager and then to analytics channels. Load
 * and failure callbacks update the manager's ready list or its load time, then notify it. A click
 * or a show increments daily counters kept by the manager and checks them against tiered
 * thresholds. For each tier above the level already saved, it saves the new level and sends events
 * to whichever Firebase, TGA, Facebook and Galdelia channels AdPlugIn and the manager have
 * enabled. Dismissal records the time, closes any pending rewarded flow and notifies the manager.
 */
package com.calvonia.adplugin;

import android.os.Bundle;
import android.util.Log;

import com.bigpanda.bbball.StringDecoder;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubRewardedVideoManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state of its own; every count and flag it reads or writes lives in the AdManager passed
 * in.
 */
class InterstitialEventListener implements MoPubInterstitial.InterstitialAdListener {
    final AdManager adManager;

    InterstitialEventListener(AdManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public void onInterstitialLoaded(MoPubInterstitial interstitial) {
        Log.d(StringDecoder.decode(""), StringDecoder.decode(""));
        // The ad joins the manager's ready list before notifyFetchSucceeded runs, so the ad is
        // already there when the notification goes out.
        adManager.readyInterstitials.add(interstitial);
        adManager.notifyFetchSucceeded();

    }

    @Override
    public void onInterstitialClicked(MoPubInterstitial interstitial) {

        // The click count is incremented on every click, and the new value is published as a user
        // property on each enabled channel below.
        int cnt = adManager.incrementInstallCount();

        // This suffix is appended to the click event names, and it switches to the other variant
        // when isKnownPackage is true.
        String firebaseKeyword = StringDecoder.decode("");
        if (adManager.isKnownPackage())
            firebaseKeyword = StringDecoder.decode("");

        // The click event needs only the plugin flag here, while the tier events below also
        // require isFirebaseEnabled.
        if (AdPlugIn.getIsUseFiA()) {
            AdPlugIn.firebaseEvent(StringDecoder.decode("") + firebaseKeyword);
            AdPlugIn.firebaseSetUserProperty(StringDecoder.decode(""), String.valueOf(cnt));
        }

        // The TGA event also needs isTgaEnabled and the four-day window, but the property update
        // below runs whenever the TG flag is on.
        if(AdPlugIn.getIsUseTG()) {
            if (adManager.isTgaEnabled() && adManager.isWithinFourDayWindow())
                AdPlugIn.TGAAdEvent(StringDecoder.decode("") + firebaseKeyword);

            JSONObject properties = new JSONObject();
            try {
                properties.put(StringDecoder.decode(""), cnt);
                AdPlugIn.setTGARoiAdUserProperties(properties);
            } catch (JSONException e) {
                // A JSONException skips only the property update, and click handling carries on.
                e.printStackTrace();
            }
        }

        if(AdPlugIn.getIsUseF() && adManager.isAdEnabled()) {
            AdPlugIn.facebookLogEvent(StringDecoder.decode(""));
            Bundle parameters = new Bundle();
            parameters.putInt(StringDecoder.decode(""), cnt);
            AdPlugIn.setFacebookUserProperties(parameters);
        }

        // The daily click count goes up here, while the reward count is only read, so the tiers
        // combine both figures.
        int dailyInterstitial = adManager.incrementDailyInterstitial();

        int dailyReward = adManager.getDailyRewardCount();
        // This is the highest tier already saved today, and each block below fires only for a
        // higher tier, so a stored tier is not reported again.
        int interstitialLevel = adManager.getDailyFullScreenCount();

        // Tiers are checked in rising order, and each one that fires raises the local level, so
        // one click can fire several. For example, reward count 9, one click and saved level 0
        // fire tier 1 and then tier 2, and the saved level ends at 2.
        if (dailyReward >= 5 && dailyInterstitial >= 1 && interstitialLevel < 1) {
            adManager.saveDailyInterstitialCount(1);
            String src = StringDecoder.decode("");
            if (adManager.isKnownPackage())
                src = StringDecoder.decode("");

            if (AdPlugIn.getIsUseFiA() && adManager.isFirebaseEnabled())
            AdPlugIn.firebaseEvent(StringDecoder.decode("") + src);

            if(AdPlugIn.getIsUseTG() && adManager.isTgaEnabled() && adManager.isWithinFourDayWindow())
                AdPlugIn.TGAAdEvent(StringDecoder.decode("") + src);

            // Facebook gets the bare suffix as its event name, without the prefix that Firebase
            // and TGA receive.
            if(AdPlugIn.getIsUseF() && adManager.isAdEnabled())
                AdPlugIn.facebookLogEvent(src);

            interstitialLevel = 1;
        }

        if (dailyReward >= 8 && dailyInterstitial >= 1 && interstitialLevel < 2) {
            adManager.saveDailyInterstitialCount(2);
            String src = StringDecoder.decode("");
            if (adManager.isKnownPackage())
                src = StringDecoder.decode("");

            if (AdPlugIn.getIsUseFiA() && adManager.isFirebaseEnabled())
            AdPlugIn.firebaseEvent(StringDecoder.decode("") + src);

            if(AdPlugIn.getIsUseTG() && adManager.isTgaEnabled() && adManager.isWithinFourDayWindow())
                AdPlugIn.TGAAdEvent(StringDecoder.decode("") + src);

            if(AdPlugIn.getIsUseF() && adManager.isAdEnabled())
                AdPlugIn.facebookLogEvent(src);

            interstitialLevel = 2;
        }

        if (dailyReward >= 10 && dailyInterstitial >= 1 && interstitialLevel < 3) {
            adManager.saveDailyInterstitialCount(3);
            String src = StringDecoder.decode("");
            if (adManager.isKnownPackage())
                src = StringDecoder.decode("");

            // Galdelia events are sent only from tier 3 upward, and only when all four manager
            // checks pass.
            if (AdPlugIn.getIsUseT() && adManager.isGaldeliaEnabled() && adManager.isBannerAllowed()
                    && adManager.isAllowedRegion()) {
                AdPlugIn.galdeliaEvent(src);
            }

            if (AdPlugIn.getIsUseFiA() && adManager.isFirebaseEnabled())
            AdPlugIn.firebaseEvent(StringDecoder.decode("") + src);

            if(AdPlugIn.getIsUseTG() && adManager.isTgaEnabled() && adManager.isWithinFourDayWindow())
                AdPlugIn.TGAAdEvent(StringDecoder.decode("") + src);

            if(AdPlugIn.getIsUseF() && adManager.isAdEnabled()) {
                AdPlugIn.facebookLogEvent(StringDecoder.decode(""));

            }
            interstitialLevel = 3;
        }

        if (dailyReward >= 15 && dailyInterstitial >= 2 && interstitialLevel < 4) {
            adManager.saveDailyInterstitialCount(4);
            String src = StringDecoder.decode("");
            if (adManager.isKnownPackage())
                src = StringDecoder.decode("");

            if (AdPlugIn.getIsUseT() && adManager.isGaldeliaEnabled() && adManager.isBannerAllowed()
                    && adManager.isAllowedRegion()) {
                AdPlugIn.galdeliaEvent(src);
            }

            if (AdPlugIn.getIsUseFiA() && adManager.isFirebaseEnabled()) {
                AdPlugIn.firebaseEvent(StringDecoder.decode("") + src);
            }

            if(AdPlugIn.getIsUseTG() && adManager.isTgaEnabled() && adManager.isWithinFourDayWindow()) {
                AdPlugIn.TGAAdEvent(StringDecoder.decode("") + src);
            }

            if(AdPlugIn.getIsUseF() && adManager.isAdEnabled()) {
                AdPlugIn.facebookLogEvent(StringDecoder.decode(""));

            }
            interstitialLevel = 4;
        }

        // The top tier needs at least three clicks, and its suffix does not vary with
        // isKnownPackage. The local level is not raised because no later check reads it.
        if (dailyReward >= 20 && dailyInterstitial >= 3 && interstitialLevel < 5) {
            adManager.saveDailyInterstitialCount(5);
            String src = StringDecoder.decode("");

            if (AdPlugIn.getIsUseFiA() && adManager.isFirebaseEnabled())
                AdPlugIn.firebaseEvent(StringDecoder.decode("") + src);

            if (AdPlugIn.getIsUseTG() && adManager.isTgaEnabled() && adManager.isWithinFourDayWindow())
                AdPlugIn.TGAAdEvent(StringDecoder.decode("") + src);

            if(AdPlugIn.getIsUseF() && adManager.isAdEnabled())
                AdPlugIn.facebookLogEvent(src);
        }

        // Native levels depend only on today's click count: 3 to 5 clicks gives level 1, and 6 or
        // more gives level 2. Because of the else-if, one click saves at most one native level, so
        // a stored level 0 at 7 clicks jumps straight to 2.
        int dailyNative = adManager.getDailyNativeCount();

        if (dailyInterstitial < 6 && dailyInterstitial >= 3 && dailyNative < 1) {
            adManager.saveDailyNativeCount(1);
            String src = StringDecoder.decode("");
            if (adManager.isKnownPackage())
                src = StringDecoder.decode("");

            if (AdPlugIn.getIsUseFiA() && adManager.isFirebaseEnabled())
                AdPlugIn.firebaseEvent(StringDecoder.decode("") + src);

            if (AdPlugIn.getIsUseTG() && adManager.isTgaEnabled() && adManager.isWithinFourDayWindow())
                AdPlugIn.TGAAdEvent(StringDecoder.decode("") + src);

            if (AdPlugIn.getIsUseF() && adManager.isAdEnabled())
                AdPlugIn.facebookLogEvent(StringDecoder.decode(""));
        }
        else if (dailyInterstitial >= 6 && dailyNative < 2) {

            adManager.saveDailyNativeCount(2);
            String src = StringDecoder.decode("");
            if (adManager.isKnownPackage())
                src = StringDecoder.decode("");

            if (AdPlugIn.getIsUseFiA() && adManager.isFirebaseEnabled())
                AdPlugIn.firebaseEvent(StringDecoder.decode("") + src);

            if (AdPlugIn.getIsUseTG() && adManager.isTgaEnabled() && adManager.isWithinFourDayWindow())
                AdPlugIn.TGAAdEvent(StringDecoder.decode("") + src);

            if (AdPlugIn.getIsUseF() && adManager.isAdEnabled())
                AdPlugIn.facebookLogEvent(src);
        }

        // These run on every click, whether or not any tier fired.
        AdPlugIn.addInterClickAutoSend();

        Log.d(StringDecoder.decode(""), StringDecoder.decode(""));

        adManager.notifyClickAd();
    }

    @Override
    public void onInterstitialShown(MoPubInterstitial interstitial) {
        Log.d(StringDecoder.decode(""), StringDecoder.decode(""));

        // The count after this increment drives the banner levels and the same five interstitial
        // tiers used on click, with the AdMob count taking the place of the click count.
        int showCount = adManager.incrementDailyRewarded();

        // Below five shows, no banner or tier work happens, and only the visit count further down
        // is updated.
        if(showCount >= 5){
            int dailyADCnt = adManager.getDailyBannerCount();

            // The banner level follows the show count: 5 to 9 gives 1, 10 to 14 gives 2 and 15 or
            // more gives 3. A level is saved only if it is higher than the stored one, so 12 shows
            // with a stored 0 saves 2 directly.
            if (showCount < 10 && dailyADCnt < 1)
            {
                adManager.saveDailyBannerCount(1);
            }
            else if (showCount >= 10 && showCount < 15 && dailyADCnt < 2)
            {
                adManager.saveDailyBannerCount(2);
            }
            else if (showCount >= 15 && dailyADCnt < 3)
            {
                adManager.saveDailyBannerCount(3);
            }

            int interstitialLevel = adManager.getDailyFullScreenCount();
            int dailyAdMobCount = adManager.getDailyAdMobCount();

            // The thresholds (5, 8, 10, 15, 20) and the saved level are shared with the click
            // path, so a tier already saved by either path does not fire again here.
            if (showCount >= 5 && dailyAdMobCount >= 1 && interstitialLevel < 1) {
                adManager.saveDailyInterstitialCount(1);
                String src = StringDecoder.decode("");
                if (adManager.isKnownPackage())
                    src = StringDecoder.decode("");

                if (AdPlugIn.getIsUseFiA() && adManager.isFirebaseEnabled())
                    AdPlugIn.firebaseEvent(StringDecoder.decode("") + src);

                if (AdPlugIn.getIsUseTG() && adManager.isTgaEnabled() && adManager.isWithinFourDayWindow())
                    AdPlugIn.TGAAdEvent(StringDecoder.decode("") + src);

                if (AdPlugIn.getIsUseF() && adManager.isAdEnabled())
                    AdPlugIn.facebookLogEvent(src);

                interstitialLevel = 1;
            }

            if (showCount >= 8 && dailyAdMobCount >= 1 && interstitialLevel < 2) {
                adManager.saveDailyInterstitialCount(2);
                String src = StringDecoder.decode("");
                if (adManager.isKnownPackage())
                    src = StringDecoder.decode("");

                if (AdPlugIn.getIsUseFiA() && adManager.isFirebaseEnabled())
                    AdPlugIn.firebaseEvent(StringDecoder.decode("") + src);

                if (AdPlugIn.getIsUseTG() && adManager.isTgaEnabled() && adManager.isWithinFourDayWindow())
                    AdPlugIn.TGAAdEvent(StringDecoder.decode("") + src);

                if (AdPlugIn.getIsUseF() && adManager.isAdEnabled())
                AdPlugIn.facebookLogEvent(src);
                interstitialLevel = 2;
            }

            if (showCount >= 10 && dailyAdMobCount >= 1 && interstitialLevel < 3) {
                adManager.saveDailyInterstitialCount(3);
                String src = StringDecoder.decode("");
                if (adManager.isKnownPackage())
                    src = StringDecoder.decode("");

                if (AdPlugIn.getIsUseT() && adManager.isGaldeliaEnabled() && adManager.isBannerAllowed() && adManager.isAllowedRegion()) {
                    AdPlugIn.galdeliaEvent(src);
                }

                if (AdPlugIn.getIsUseFiA() && adManager.isFirebaseEnabled())
                    AdPlugIn.firebaseEvent(StringDecoder.decode("") + src);

                if (AdPlugIn.getIsUseTG() && adManager.isTgaEnabled() && adManager.isWithinFourDayWindow())
                    AdPlugIn.TGAAdEvent(StringDecoder.decode("") + src);

                if (AdPlugIn.getIsUseF() && adManager.isAdEnabled())
                    AdPlugIn.facebookLogEvent(StringDecoder.decode(""));
                interstitialLevel = 3;
            }

            if (showCount >= 15 && dailyAdMobCount >= 2 && interstitialLevel < 4) {
                adManager.saveDailyInterstitialCount(4);
                String src = StringDecoder.decode("");
                if (adManager.isKnownPackage())
                    src = StringDecoder.decode("");

                if (AdPlugIn.getIsUseT() && adManager.isGaldeliaEnabled() && adManager.isBannerAllowed() && adManager.isAllowedRegion()) {
                    AdPlugIn.galdeliaEvent(src);
                }

                if (AdPlugIn.getIsUseFiA() && adManager.isFirebaseEnabled()) {
                    AdPlugIn.firebaseEvent(StringDecoder.decode("") + src);
                }

                if (AdPlugIn.getIsUseTG() && adManager.isTgaEnabled() && adManager.isWithinFourDayWindow()) {
                    AdPlugIn.TGAAdEvent(StringDecoder.decode("") + src);
                }

                if(AdPlugIn.getIsUseF() && adManager.isAdEnabled()){
                    AdPlugIn.facebookLogEvent(StringDecoder.decode(""));
                }
                interstitialLevel = 4;
            }

            if (showCount >= 20 && dailyAdMobCount >= 3 && interstitialLevel < 5) {
                adManager.saveDailyInterstitialCount(5);
                String src = StringDecoder.decode("");

                if (AdPlugIn.getIsUseFiA() && adManager.isFirebaseEnabled())
                    AdPlugIn.firebaseEvent(StringDecoder.decode("") + src);

                if (AdPlugIn.getIsUseTG() && adManager.isTgaEnabled() && adManager.isWithinFourDayWindow())
                    AdPlugIn.TGAAdEvent(StringDecoder.decode("") + src);

                if(AdPlugIn.getIsUseF() && adManager.isAdEnabled()){
                    AdPlugIn.facebookLogEvent(src);
                }
            }
        }

        // The visit count rises on every show, whether or not any tier was reached.
        int visitCnt = adManager.incrementVisitCount();
        if (AdPlugIn.getIsUseFiA()) {
            AdPlugIn.firebaseSetUserProperty(StringDecoder.decode(""), String.valueOf(visitCnt));
        }
        if (AdPlugIn.getIsUseTG()) {
            JSONObject properties = new JSONObject();
            try {
                properties.put(StringDecoder.decode(""), visitCnt);
                AdPlugIn.setTGARoiAdUserProperties(properties);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if(AdPlugIn.getIsUseF() && adManager.isAdEnabled()) {
                Bundle parameters = new Bundle();
                parameters.putInt(StringDecoder.decode(""), visitCnt);
                AdPlugIn.setFacebookUserProperties(parameters);
        }

        if (AdPlugIn.getIsUseGA()){
            // This flag stays true while the ad is on screen and is cleared in
            // onInterstitialDismissed.
            AdPlugIn.setIsGASNoEnd(true);
        }

        adManager.notifyShowAd();
    }

    @Override
    public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
        Log.e(StringDecoder.decode(""), StringDecoder.decode("") + errorCode);
        // The stored load time is cleared before the manager is told about the failure.
        adManager.lastInterstitialLoadTime = 0;
        adManager.notifyFetchFailed();
    }

    @Override
    public void onInterstitialDismissed(MoPubInterstitial interstitial) {
        Log.d(StringDecoder.decode(""), StringDecoder.decode(""));

        int openCount = adManager.incrementOpenCount();

        if (AdPlugIn.getIsUseFiA() && adManager.isFirebaseEnabled()) {
            AdPlugIn.firebaseEvent(StringDecoder.decode(""));
            AdPlugIn.firebaseSetUserProperty(StringDecoder.decode(""), String.valueOf(openCount));
        }

        if(AdPlugIn.getIsUseF() && adManager.isAdEnabled()) {
            AdPlugIn.facebookLogEvent(StringDecoder.decode(""));
            Bundle parameters = new Bundle();
            parameters.putInt(StringDecoder.decode(""), openCount);
            AdPlugIn.setFacebookUserProperties(parameters);
        }

        // The dismissal time is stored as milliseconds since the epoch.
        adManager.lastInterstitialShownTime = System.currentTimeMillis();

        if (AdPlugIn.getIsUseGA()){
            AdPlugIn.setIsGASNoEnd(false);
        }

        // A flagged rewarded flow is closed here: the flag is cleared first, then the reward
        // finish and audio are notified and the rewarded play status is reset.
        if (adManager.showingRewarded) {
            adManager.showingRewarded = false;
            adManager.notifyRewardFinished("");
            adManager.notifyFinishAudio();
            MoPubRewardedVideoManager.resetPlayStatus();
        }

        // The hide notification comes last, after the rewarded cleanup.
        adManager.notifyHideAd();
    }
}
