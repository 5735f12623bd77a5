package com.calvonia.adplugin;

import android.os.Bundle;
import android.util.Log;

import com.bigpanda.bbball.StringDecoder;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubRewardedVideoManager;

import org.json.JSONException;
import org.json.JSONObject;

class InterstitialEventListener implements MoPubInterstitial.InterstitialAdListener {
    final AdManager adManager;

    InterstitialEventListener(AdManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public void onInterstitialLoaded(MoPubInterstitial interstitial) {
        Log.d(StringDecoder.decode(""), StringDecoder.decode(""));
        adManager.readyInterstitials.add(interstitial);
        adManager.notifyFetchSucceeded();

    }

    @Override
    public void onInterstitialClicked(MoPubInterstitial interstitial) {

        int cnt = adManager.incrementInstallCount();

        String firebaseKeyword = StringDecoder.decode("");
        if (adManager.isKnownPackage())
            firebaseKeyword = StringDecoder.decode("");

        if (AdPlugIn.getIsUseFiA()) {
            AdPlugIn.firebaseEvent(StringDecoder.decode("") + firebaseKeyword);
            AdPlugIn.firebaseSetUserProperty(StringDecoder.decode(""), String.valueOf(cnt));
        }

        if(AdPlugIn.getIsUseTG()) {
            if (adManager.isTgaEnabled() && adManager.isWithinFourDayWindow())
                AdPlugIn.TGAAdEvent(StringDecoder.decode("") + firebaseKeyword);

            JSONObject properties = new JSONObject();
            try {
                properties.put(StringDecoder.decode(""), cnt);
                AdPlugIn.setTGARoiAdUserProperties(properties);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if(AdPlugIn.getIsUseF() && adManager.isAdEnabled()) {
            AdPlugIn.facebookLogEvent(StringDecoder.decode(""));
            Bundle parameters = new Bundle();
            parameters.putInt(StringDecoder.decode(""), cnt);
            AdPlugIn.setFacebookUserProperties(parameters);
        }

        int dc = adManager.incrementDailyInterstitial();

        int dailyReward = adManager.getDailyRewardCount();
        int adMobDaily = adManager.getDailyFullScreenCount();

        if (dailyReward >= 5 && dc >= 1 && adMobDaily < 1) {
            adManager.saveDailyInterstitialCount(1);
            String src = StringDecoder.decode("");
            if (adManager.isKnownPackage())
                src = StringDecoder.decode("");

            if (AdPlugIn.getIsUseFiA() && adManager.isFirebaseEnabled())
            AdPlugIn.firebaseEvent(StringDecoder.decode("") + src);

            if(AdPlugIn.getIsUseTG() && adManager.isTgaEnabled() && adManager.isWithinFourDayWindow())
                AdPlugIn.TGAAdEvent(StringDecoder.decode("") + src);

            if(AdPlugIn.getIsUseF() && adManager.isAdEnabled())
                AdPlugIn.facebookLogEvent(src);

            adMobDaily = 1;
        }

        if (dailyReward >= 8 && dc >= 1 && adMobDaily < 2) {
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

            adMobDaily = 2;
        }

        if (dailyReward >= 10 && dc >= 1 && adMobDaily < 3) {
            adManager.saveDailyInterstitialCount(3);
            String src = StringDecoder.decode("");
            if (adManager.isKnownPackage())
                src = StringDecoder.decode("");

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
            adMobDaily = 3;
        }

        if (dailyReward >= 15 && dc >= 2 && adMobDaily < 4) {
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
            adMobDaily = 4;
        }

        if (dailyReward >= 20 && dc >= 3 && adMobDaily < 5) {
            adManager.saveDailyInterstitialCount(5);
            String src = StringDecoder.decode("");

            if (AdPlugIn.getIsUseFiA() && adManager.isFirebaseEnabled())
                AdPlugIn.firebaseEvent(StringDecoder.decode("") + src);

            if (AdPlugIn.getIsUseTG() && adManager.isTgaEnabled() && adManager.isWithinFourDayWindow())
                AdPlugIn.TGAAdEvent(StringDecoder.decode("") + src);

            if(AdPlugIn.getIsUseF() && adManager.isAdEnabled())
                AdPlugIn.facebookLogEvent(src);
        }

        int dc3 = adManager.getDailyNativeCount();

        if (dc < 6 && dc >= 3 && dc3 < 1) {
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
        else if (dc >= 6 && dc3 < 2) {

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

        AdPlugIn.addInterClickAutoSend();

        Log.d(StringDecoder.decode(""), StringDecoder.decode(""));

        adManager.notifyClickAd();
    }

    @Override
    public void onInterstitialShown(MoPubInterstitial interstitial) {
        Log.d(StringDecoder.decode(""), StringDecoder.decode(""));

        int showCount = adManager.incrementDailyRewarded();

        if(showCount >= 5){
            boolean lvFlag = false;
            int dailyADCnt = adManager.getDailyBannerCount();

            if (showCount < 10 && dailyADCnt < 1)
            {
                lvFlag = true;
                adManager.saveDailyBannerCount(1);
            }
            else if (showCount >= 10 && showCount < 15 && dailyADCnt < 2)
            {
                lvFlag = true;
                adManager.saveDailyBannerCount(2);
            }
            else if (showCount >= 15 && dailyADCnt < 3)
            {
                lvFlag = true;
                adManager.saveDailyBannerCount(3);
            }

            int adMobDaily = adManager.getDailyFullScreenCount();
            int dc = adManager.getDailyAdMobCount();

            if (showCount >= 5 && dc >= 1 && adMobDaily < 1) {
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

                adMobDaily = 1;
            }

            if (showCount >= 8 && dc >= 1 && adMobDaily < 2) {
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
                adMobDaily = 2;
            }

            if (showCount >= 10 && dc >= 1 && adMobDaily < 3) {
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
                adMobDaily = 3;
            }

            if (showCount >= 15 && dc >= 2 && adMobDaily < 4) {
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
                adMobDaily = 4;
            }

            if (showCount >= 20 && dc >= 3 && adMobDaily < 5) {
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
            AdPlugIn.setIsGASNoEnd(true);
        }

        adManager.notifyShowAd();
    }

    @Override
    public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
        Log.e(StringDecoder.decode(""), StringDecoder.decode("") + errorCode);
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

        adManager.lastInterstitialShownTime = System.currentTimeMillis();

        if (AdPlugIn.getIsUseGA()){
            AdPlugIn.setIsGASNoEnd(false);
        }

        if (adManager.showingRewarded) {
            adManager.showingRewarded = false;
            adManager.notifyRewardFinished("");
            adManager.notifyFinishAudio();
            MoPubRewardedVideoManager.resetPlayStatus();
        }

        adManager.notifyHideAd();
    }
}
