/*
 * Reacts to MoPub interstitial callbacks by updating counters and timestamps held on the shared
 * AdManager, and by sending events and user properties to whichever analytics backends the
 * AdPlugIn flags enable. A successful load resets that ad's failure count and notifies the
 * controller. A failed load clears the last load time and counts the failure, but only for ads
 * already tracked. A show and a click each advance a daily counter and then climb a ladder of
 * thresholds, saving the highest level reached so that a level fires its events only while the
 * stored value is below it. A dismiss records timestamps, finishes any rewarded flow the
 * controller has marked, and hides the ad.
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
 * Keeps no state besides the controller reference; every counter, flag and timestamp it reads or
 * writes lives on that AdManager.
 */
class InterstitialEventHandler implements MoPubInterstitial.InterstitialAdListener {
    final AdManager controller;

    InterstitialEventHandler(AdManager controller) {
        this.controller = controller;
    }

    @Override
    public void onInterstitialLoaded(MoPubInterstitial interstitial) {
        Log.d(StringDecoder.decode(""), StringDecoder.decode(""));

        // Putting 0 here also creates the map entry that onInterstitialFailed checks for, so
        // failures are counted only for an interstitial that has loaded at least once.
        controller.interstitialFailCount.put(interstitial, 0);
        controller.dispatchInterstitialUpdate();
        controller.notifyFetchSucceeded();
    }

    @Override
    public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
        Log.e(StringDecoder.decode(""), StringDecoder.decode("") + errorCode);

        // The stored load time is cleared to 0 on every failure, whether or not this ad is tracked
        // in the failure map.
        controller.lastInterstitialLoadTime = 0;

        // Without an entry, get would return null and the + 1 would throw while unboxing, so
        // untracked ads are skipped rather than added; e.g. an ad that fails before any successful
        // load keeps no entry and its failures are not counted.
        if (controller.interstitialFailCount.containsKey(interstitial)){
            controller.interstitialFailCount.put(interstitial, controller.interstitialFailCount.get(interstitial) + 1);
        }

        controller.notifyFetchFailed();
    }

    @Override
    public void onInterstitialShown(MoPubInterstitial interstitial) {
        Log.d(StringDecoder.decode(""), StringDecoder.decode(""));

        // The value returned here drives every threshold below; the rest of this method reads it,
        // never the stored counter.
        int dailyShow = controller.incrementDailyRewarded();

        // Below 5 shows, no banner or interstitial level is touched, and the method goes straight
        // to the visit count.
        if (dailyShow >= 5) {
            int dailyBanner = controller.getDailyBannerCount();

            // The banner level steps to 1, 2 and 3 at 5, 10 and 15 shows, and each branch only
            // raises the stored value; e.g. dailyShow 12 with dailyBanner 0 stores 2 directly and
            // skips 1, and a stored 3 is never lowered.
            if (dailyShow < 10 && dailyBanner < 1) {
                controller.saveDailyBannerCount(1);
            } else if (dailyShow >= 10 && dailyShow < 15 && dailyBanner < 2) {
                controller.saveDailyBannerCount(2);
            } else if (dailyShow >= 15 && dailyBanner < 3) {
                controller.saveDailyBannerCount(3);
            }

            // Each threshold level is reported once; the reached level is stored on the controller
            int interstitialLevel = controller.getDailyFullScreenCount();
            // dailyAdMobCount gates each level along with dailyShow: levels 1 to 3 need at least
            // 1, level 4 needs 2 and level 5 needs 3.
            int dailyAdMobCount = controller.getDailyAdMobCount();
            // The five ifs are independent and run in order, each updating interstitialLevel as it
            // passes, so one show can fire several levels; e.g. dailyShow 10, AdMob count 1 and
            // stored level 0 fire levels 1, 2 and 3, and save 3 last. The dailyShow >= 5 test
            // always holds inside this block.
            if (dailyShow >= 5 && dailyAdMobCount >= 1 && interstitialLevel < 1) {
                interstitialLevel = 1;

                // Saved before any event is sent, so the level is recorded even when no backend is
                // enabled.
                controller.saveDailyInterstitialCount(interstitialLevel);

                // The event name has a default and is swapped for another when isKnownPackage is
                // true; levels 1 to 4 do this.
                String name = StringDecoder.decode("");

                if (controller.isKnownPackage()) {
                    name = StringDecoder.decode("");
                }

                // Each backend needs both its AdPlugIn flag and a controller flag, and the TGA
                // path also needs isWithinFourDayWindow.
                if (AdPlugIn.getIsUseFiA() &&controller.isFirebaseEnabled()) {
                    AdPlugIn.firebaseEvent(StringDecoder.decode("") + name);
                }

                if (AdPlugIn.getIsUseTG() &&controller.isTgaEnabled() && controller.isWithinFourDayWindow()) {
                    AdPlugIn.TGAAdEvent(StringDecoder.decode("") + name);
                }

                if (AdPlugIn.getIsUseF() &&controller.isAdEnabled()) {
                    AdPlugIn.facebookLogEvent(name);
                }
            }

            if (dailyShow >= 8 && dailyAdMobCount >= 1 && interstitialLevel < 2) {
                interstitialLevel = 2;

                controller.saveDailyInterstitialCount(interstitialLevel);

                String name = StringDecoder.decode("");

                if (controller.isKnownPackage()) {
                    name = StringDecoder.decode("");
                }

                if (AdPlugIn.getIsUseFiA() &&controller.isFirebaseEnabled()) {
                    AdPlugIn.firebaseEvent(StringDecoder.decode("") + name);
                }

                if (AdPlugIn.getIsUseTG() &&controller.isTgaEnabled() && controller.isWithinFourDayWindow()) {
                    AdPlugIn.TGAAdEvent(StringDecoder.decode("") + name);
                }

                if (AdPlugIn.getIsUseF() &&controller.isAdEnabled()) {
                    AdPlugIn.facebookLogEvent(name);
                }
            }

            if (dailyShow >= 10 && dailyAdMobCount >= 1 && interstitialLevel < 3) {
                interstitialLevel = 3;

                controller.saveDailyInterstitialCount(interstitialLevel);

                String name = StringDecoder.decode("");

                if (controller.isKnownPackage()) {
                    name = StringDecoder.decode("");
                }

                // Only levels 3 and 4 send a galdelia event, and it needs four conditions to pass:
                // the AdPlugIn flag, isGaldeliaEnabled, isBannerAllowed and isAllowedRegion.
                if (AdPlugIn.getIsUseT() && controller.isGaldeliaEnabled() && controller.isBannerAllowed() && controller.isAllowedRegion()) {
                    AdPlugIn.galdeliaEvent(name);
                }

                if (AdPlugIn.getIsUseFiA() &&controller.isFirebaseEnabled()) {
                    AdPlugIn.firebaseEvent(StringDecoder.decode("") + name);
                }

                if (AdPlugIn.getIsUseTG() &&controller.isTgaEnabled() && controller.isWithinFourDayWindow()) {
                    AdPlugIn.TGAAdEvent(StringDecoder.decode("") + name);
                }

                if (AdPlugIn.getIsUseF() &&controller.isAdEnabled()) {
                    // At levels 3 and 4 the Facebook event uses its own fixed name rather than
                    // name.
                    AdPlugIn.facebookLogEvent(StringDecoder.decode(""));
                }
            }


            if (dailyShow >= 15 && dailyAdMobCount >= 2 && interstitialLevel < 4) {
                interstitialLevel = 4;

                controller.saveDailyInterstitialCount(interstitialLevel);

                String name = StringDecoder.decode("");

                if (controller.isKnownPackage()) {
                    name = StringDecoder.decode("");
                }

                if (AdPlugIn.getIsUseT() && controller.isGaldeliaEnabled() && controller.isBannerAllowed() && controller.isAllowedRegion()) {
                    AdPlugIn.galdeliaEvent(name);
                }

                if (AdPlugIn.getIsUseFiA() &&controller.isFirebaseEnabled()) {
                    AdPlugIn.firebaseEvent(StringDecoder.decode("") + name);
                }

                if (AdPlugIn.getIsUseTG() &&controller.isTgaEnabled() && controller.isWithinFourDayWindow()) {
                    AdPlugIn.TGAAdEvent(StringDecoder.decode("") + name);
                }

                if (AdPlugIn.getIsUseF() &&controller.isAdEnabled()) {
                    AdPlugIn.facebookLogEvent(StringDecoder.decode(""));
                }
            }

            if (dailyShow >= 20 && dailyAdMobCount >= 3 && interstitialLevel < 5) {
                interstitialLevel = 5;

                controller.saveDailyInterstitialCount(interstitialLevel);

                // Level 5 has no isKnownPackage override, so name always keeps its default here.
                String name = StringDecoder.decode("");

                if (AdPlugIn.getIsUseFiA() &&controller.isFirebaseEnabled()) {
                    AdPlugIn.firebaseEvent(StringDecoder.decode("") + name);
                }

                if (AdPlugIn.getIsUseTG() &&controller.isTgaEnabled() && controller.isWithinFourDayWindow()) {
                    AdPlugIn.TGAAdEvent(StringDecoder.decode("") + name);
                }

                if (AdPlugIn.getIsUseF() &&controller.isAdEnabled()) {
                    AdPlugIn.facebookLogEvent(name);
                }
            }
        }

        // The visit count advances on every show, whether or not any threshold fired, and its
        // value goes to each enabled backend as a user property.
        int visit = controller.incrementVisitCount();

        // Unlike the threshold events, the Firebase and TGA properties here are gated only by
        // AdPlugIn flags; Facebook also needs isAdEnabled.
        if (AdPlugIn.getIsUseFiA()) {
            AdPlugIn.firebaseSetUserProperty(StringDecoder.decode(""), String.valueOf(visit));
        }

        if (AdPlugIn.getIsUseTG()) {
            JSONObject para = new JSONObject();

            try {
                para.put(StringDecoder.decode(""), visit);

                AdPlugIn.setTGARoiAdUserProperties(para);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (AdPlugIn.getIsUseF() &&controller.isAdEnabled()) {
            Bundle bundle = new Bundle();

            bundle.putInt(StringDecoder.decode(""), visit);

            AdPlugIn.setFacebookUserProperties(bundle);
        }

        // Sets the loading duration to 30 000 ms on every show.
        controller.loadingDuration = 1000 * 30;

        if (AdPlugIn.getIsUseGA()) {
            // This GA flag is set true on show and false again in onInterstitialDismissed, so it
            // is true while the ad is on screen.
            AdPlugIn.setIsGASNoEnd(true);
        }

        controller.notifyShowAd();
    }

    @Override
    public void onInterstitialDismissed(MoPubInterstitial interstitial) {
        Log.d(StringDecoder.decode(""), StringDecoder.decode(""));

        // The open count advances on every dismiss, and its value is sent as a user property
        // below.
        int open = controller.incrementOpenCount();

        // Here Firebase needs isFirebaseEnabled as well as the AdPlugIn flag, unlike the show-time
        // visit property.
        if (AdPlugIn.getIsUseFiA() && controller.isFirebaseEnabled()) {
            AdPlugIn.firebaseEvent(StringDecoder.decode(""));

            AdPlugIn.firebaseSetUserProperty(StringDecoder.decode(""), String.valueOf(open));
        }

        if (AdPlugIn.getIsUseF() && controller.isAdEnabled()) {
            AdPlugIn.facebookLogEvent(StringDecoder.decode(""));

            Bundle bundle = new Bundle();

            bundle.putInt(StringDecoder.decode(""), open);

            AdPlugIn.setFacebookUserProperties(bundle);
        }

        // The two timestamps come from separate currentTimeMillis calls, so they can differ
        // slightly.
        controller.loadingTimestamp = System.currentTimeMillis();
        controller.lastInterstitialShownTime = System.currentTimeMillis();

        if (AdPlugIn.getIsUseGA()) {
            AdPlugIn.setIsGASNoEnd(false);
        }

        // Listeners get the updated interstitial state and the resume hook runs before any
        // rewarded cleanup.
        controller.dispatchInterstitialUpdate();
        controller.onResumeHook();

        // The flag is cleared first, so a later dismiss does not repeat the reward, audio and
        // play-status reset steps.
        if (controller.showingRewarded) {
            controller.showingRewarded = false;

            controller.notifyRewardFinished("");
            controller.notifyFinishAudio();

            MoPubRewardedVideoManager.resetPlayStatus();
        }

        // Hiding is signalled last, after any rewarded flow has been finished.
        controller.notifyHideAd();
    }

    @Override
    public void onInterstitialClicked(MoPubInterstitial interstitial) {
        // The install count advances on every click and is sent as a user property to each enabled
        // backend.
        int num = controller.incrementInstallCount();

        String name = StringDecoder.decode("");

        if (controller.isKnownPackage()) {
            name = StringDecoder.decode("");
        }

        // Click events and properties to Firebase need only the AdPlugIn flag, while the threshold
        // events below also need isFirebaseEnabled.
        if (AdPlugIn.getIsUseFiA()) {
            AdPlugIn.firebaseEvent(StringDecoder.decode("") + name);
            AdPlugIn.firebaseSetUserProperty(StringDecoder.decode(""), String.valueOf(num));
        }

        if (AdPlugIn.getIsUseTG()) {
            // The TGA event is gated by the controller and the time window, but the TGA property
            // below is set whenever the AdPlugIn flag is on.
            if (controller.isTgaEnabled() && controller.isWithinFourDayWindow()) {
                AdPlugIn.TGAAdEvent(StringDecoder.decode("") + name);
            }

            JSONObject para = new JSONObject();

            try {
                para.put(StringDecoder.decode(""), num);

                AdPlugIn.setTGARoiAdUserProperties(para);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (AdPlugIn.getIsUseF() &&controller.isAdEnabled()) {
            AdPlugIn.facebookLogEvent(StringDecoder.decode(""));

            Bundle bundle = new Bundle();

            bundle.putInt(StringDecoder.decode(""), num);

            AdPlugIn.setFacebookUserProperties(bundle);
        }


        // Each threshold level is reported once; the reached level is stored on the controller
        int dailyShow = controller.incrementDailyInterstitial();
        // The roles swap relative to onInterstitialShown: dailyBanner, read from
        // getDailyRewardCount, is compared with 5, 8, 10, 15 and 20, while dailyShow, the click
        // count just advanced, is the gate needing 1, 1, 1, 2 and 3. The level is read and written
        // through the same getDailyFullScreenCount and saveDailyInterstitialCount pair used there.
        int dailyBanner = controller.getDailyRewardCount();
        int interstitialLevel = controller.getDailyFullScreenCount();
        // e.g. dailyBanner 8, dailyShow 1 and stored level 0 fire level 1 and then level 2, saving
        // 2; level 3 would need dailyBanner 10.
        if (dailyBanner >= 5 && dailyShow >= 1 && interstitialLevel < 1) {
            interstitialLevel = 1;

            controller.saveDailyInterstitialCount(interstitialLevel);

            String eventName = StringDecoder.decode("");

            if (controller.isKnownPackage()) {
                eventName = StringDecoder.decode("");
            }

            if (AdPlugIn.getIsUseFiA() &&controller.isFirebaseEnabled()) {
                AdPlugIn.firebaseEvent(StringDecoder.decode("") + eventName);
            }

            if (AdPlugIn.getIsUseTG() &&controller.isTgaEnabled() && controller.isWithinFourDayWindow()) {
                AdPlugIn.TGAAdEvent(StringDecoder.decode("") + eventName);
            }

            if (AdPlugIn.getIsUseF() &&controller.isAdEnabled()) {
                AdPlugIn.facebookLogEvent(eventName);
            }
        }

        if (dailyBanner >= 8 && dailyShow >= 1 && interstitialLevel < 2) {
            interstitialLevel = 2;

            controller.saveDailyInterstitialCount(interstitialLevel);

            String eventName = StringDecoder.decode("");

            if (controller.isKnownPackage()) {
                eventName = StringDecoder.decode("");
            }

            if (AdPlugIn.getIsUseFiA() &&controller.isFirebaseEnabled()) {
                AdPlugIn.firebaseEvent(StringDecoder.decode("") + eventName);
            }

            if (AdPlugIn.getIsUseTG() &&controller.isTgaEnabled() && controller.isWithinFourDayWindow()) {
                AdPlugIn.TGAAdEvent(StringDecoder.decode("") + eventName);
            }

            if (AdPlugIn.getIsUseF() &&controller.isAdEnabled()) {
                AdPlugIn.facebookLogEvent(eventName);
            }
        }

        if (dailyBanner >= 10 && dailyShow >= 1 && interstitialLevel < 3) {
            interstitialLevel = 3;

            controller.saveDailyInterstitialCount(interstitialLevel);

            String eventName = StringDecoder.decode("");

            if (controller.isKnownPackage()) {
                eventName = StringDecoder.decode("");
            }

            if (AdPlugIn.getIsUseT() && controller.isGaldeliaEnabled() && controller.isBannerAllowed() && controller.isAllowedRegion()) {
                AdPlugIn.galdeliaEvent(eventName);
            }

            if (AdPlugIn.getIsUseFiA() &&controller.isFirebaseEnabled()) {
                AdPlugIn.firebaseEvent(StringDecoder.decode("") + eventName);
            }

            if (AdPlugIn.getIsUseTG() &&controller.isTgaEnabled() && controller.isWithinFourDayWindow()) {
                AdPlugIn.TGAAdEvent(StringDecoder.decode("") + eventName);
            }


            // As on show, levels 3 and 4 log a fixed Facebook event name instead of eventName.
            if (AdPlugIn.getIsUseF() &&controller.isAdEnabled()) {
                AdPlugIn.facebookLogEvent(StringDecoder.decode(""));
            }
        }

        if (dailyBanner >= 15 && dailyShow >= 2 && interstitialLevel < 4) {
            interstitialLevel = 4;

            controller.saveDailyInterstitialCount(interstitialLevel);

            String eventName = StringDecoder.decode("");

            if (controller.isKnownPackage()) {
                eventName = StringDecoder.decode("");
            }

            if (AdPlugIn.getIsUseT() && controller.isGaldeliaEnabled() && controller.isBannerAllowed() && controller.isAllowedRegion()) {
                AdPlugIn.galdeliaEvent(eventName);
            }

            if (AdPlugIn.getIsUseFiA() &&controller.isFirebaseEnabled()) {
                AdPlugIn.firebaseEvent(StringDecoder.decode("") + eventName);
            }

            if (AdPlugIn.getIsUseTG() &&controller.isTgaEnabled() && controller.isWithinFourDayWindow()) {
                AdPlugIn.TGAAdEvent(StringDecoder.decode("") + eventName);
            }


            if (AdPlugIn.getIsUseF() &&controller.isAdEnabled()) {
                AdPlugIn.facebookLogEvent(StringDecoder.decode(""));
            }
        }

        if (dailyBanner >= 20 && dailyShow >= 3 && interstitialLevel < 5) {
            interstitialLevel = 5;

            controller.saveDailyInterstitialCount(interstitialLevel);

            // Level 5 skips the isKnownPackage override and the galdelia event.
            String eventName = StringDecoder.decode("");

            if (AdPlugIn.getIsUseFiA() &&controller.isFirebaseEnabled()) {
                AdPlugIn.firebaseEvent(StringDecoder.decode("") + eventName);
            }

            if (AdPlugIn.getIsUseTG() &&controller.isTgaEnabled() && controller.isWithinFourDayWindow()) {
                AdPlugIn.TGAAdEvent(StringDecoder.decode("") + eventName);
            }

            if (AdPlugIn.getIsUseF() &&controller.isAdEnabled()) {
                AdPlugIn.facebookLogEvent(eventName);
            }

        }

        // The native level has two steps, chosen by the click count alone: 3 to 5 clicks store 1,
        // and 6 or more store 2.
        int daily = controller.getDailyNativeCount();

        // The else-if allows at most one step per click; e.g. a first check with dailyShow 7 and
        // daily 0 stores 2 and sends only the level-2 events, so level 1 never fires that day.
        if (dailyShow < 6 && dailyShow >= 3 && daily < 1) {
            controller.saveDailyNativeCount(1);

            String eventName = StringDecoder.decode("");

            if (controller.isKnownPackage()) {
                eventName = StringDecoder.decode("");
            }

            if (AdPlugIn.getIsUseFiA() &&controller.isFirebaseEnabled()) {
                AdPlugIn.firebaseEvent(StringDecoder.decode("") + eventName);
            }

            if (AdPlugIn.getIsUseTG() &&controller.isTgaEnabled() && controller.isWithinFourDayWindow()) {
                AdPlugIn.TGAAdEvent(StringDecoder.decode("") + eventName);
            }


            if (AdPlugIn.getIsUseF() &&controller.isAdEnabled()) {
                AdPlugIn.facebookLogEvent(StringDecoder.decode(""));
            }

        } else if (dailyShow >= 6 && daily < 2) {
            controller.saveDailyNativeCount(2);

            String eventName = StringDecoder.decode("");

            if (controller.isKnownPackage()) {
                eventName = StringDecoder.decode("");
            }

            if (AdPlugIn.getIsUseFiA() &&controller.isFirebaseEnabled()) {
                AdPlugIn.firebaseEvent(StringDecoder.decode("") + eventName);
            }

            if (AdPlugIn.getIsUseTG() &&controller.isTgaEnabled() && controller.isWithinFourDayWindow()) {
                AdPlugIn.TGAAdEvent(StringDecoder.decode("") + eventName);
            }


            if (AdPlugIn.getIsUseF() &&controller.isAdEnabled()) {
                AdPlugIn.facebookLogEvent(eventName);
            }
        }

        // Runs on every click after all threshold checks, as does notifyClickAd below.
        AdPlugIn.addInterClickAutoSend();

        Log.d(StringDecoder.decode(""), StringDecoder.decode(""));

        controller.notifyClickAd();
    }
}
