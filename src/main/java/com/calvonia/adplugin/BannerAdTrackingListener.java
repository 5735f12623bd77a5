/*
 * Reacts to banner ad events from MoPub views on behalf of one AdManager. On a load it records the
 * view in readyBannerViews once per ad unit and bumps a launch counter. It pushes that count as a
 * user property to each analytics backend switched on in AdPlugIn, refreshes a pending Amazon bid,
 * then tells the manager to show the banner. A failed load clears lastBannerLoadTime, refreshes a
 * pending bid the same way and reports the failure. A click bumps a session counter and pushes it
 * the same way.
 */
package com.calvonia.adplugin;

import android.os.Bundle;
import android.util.Log;

import com.bigpanda.bbball.StringDecoder;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

class BannerAdTrackingListener implements MoPubView.BannerAdListener {
    @Override
    public void onBannerLoaded(MoPubView banner) {
        Log.d(StringDecoder.decode(""), StringDecoder.decode("") + banner.getAdWidth() + StringDecoder.decode("") + banner.getAdHeight());

        // A view counts as already known if it is the same object or has the same ad unit id. For
        // example, with one view for unit A stored, a new view for A is skipped while one for B is
        // added, so each unit keeps at most one entry.
        boolean found = false;
        Iterator iterator = adManager.readyBannerViews.iterator();
        while (iterator.hasNext()) {
            MoPubView bannerObj = (MoPubView) iterator.next();
            if (bannerObj == banner || bannerObj.getAdUnitId().equals(banner.getAdUnitId())) {
                found = true;
                break;
            }
        }

        if (found == false) {
            this.adManager.readyBannerViews.add(banner);
        }

        // The new count is read once and reused for every backend below, so all of them get the
        // same number.
        int launchCount = this.adManager.incrementLaunchCount();

        if (true == AdPlugIn.getIsUseFiA()) {
            AdPlugIn.firebaseSetUserProperty(StringDecoder.decode(""), String.valueOf(launchCount));
        }

        if (true == AdPlugIn.getIsUseTG()) {
            JSONObject properties = new JSONObject();
            try {
                properties.put(StringDecoder.decode(""), launchCount);
                AdPlugIn.setTGARoiAdUserProperties(properties);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Unlike the other two backends, the Facebook property is also gated on the manager's
        // isAdEnabled().
        if (true == AdPlugIn.getIsUseF() && this.adManager.isAdEnabled()) {
            Bundle propertiesBundle = new Bundle();
            propertiesBundle.putInt(StringDecoder.decode(""), launchCount);
            AdPlugIn.setFacebookUserProperties(propertiesBundle);
        }

        // A nonzero amazonBidResult marks a pending bid result. The banner keywords are cleared, a
        // new bid is requested, and the marker is set back to 0 after the request.
        if (0 != this.adManager.amazonBidResult) {
            this.adManager.setBannerKeywords("");
            this.adManager.requestAmazonBid();
            this.adManager.amazonBidResult = 0;
        }

        // Runs last, after the view is recorded and all properties are pushed.
        this.adManager.notifyShowBanner();
    }


    @Override
    public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
        Log.e(StringDecoder.decode(""), StringDecoder.decode("") + errorCode);
        // On failure the last load time is zeroed before the pending-bid refresh and the failure
        // notice.
        this.adManager.lastBannerLoadTime = 0;

        if (0 != this.adManager.amazonBidResult) {
            this.adManager.setBannerKeywords("");
            this.adManager.requestAmazonBid();
            this.adManager.amazonBidResult = 0;
        }

        adManager.notifyFailedBanner();
    }

    @Override
    public void onBannerClicked(MoPubView banner) {
        Log.d(StringDecoder.decode(""), StringDecoder.decode(""));
        // Uses the same three backends and gates as onBannerLoaded, but sends the session count
        // from incrementSessionCount; a click neither refreshes a bid nor notifies the manager.
        int sessionCount = this.adManager.incrementSessionCount();
        if (true == AdPlugIn.getIsUseFiA()) {
            AdPlugIn.firebaseSetUserProperty(StringDecoder.decode(""), String.valueOf(sessionCount));
        }

        if (true == AdPlugIn.getIsUseTG()) {
            JSONObject properties = new JSONObject();
            try {
                properties.put(StringDecoder.decode(""), sessionCount);
                AdPlugIn.setTGARoiAdUserProperties(properties);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (true == AdPlugIn.getIsUseF() && this.adManager.isAdEnabled()) {
            Bundle propertiesBundle = new Bundle();
            propertiesBundle.putInt(StringDecoder.decode(""), sessionCount);
            AdPlugIn.setFacebookUserProperties(propertiesBundle);
        }
    }

    @Override
    public void onBannerExpanded(MoPubView banner) {
        Log.d(StringDecoder.decode(""), StringDecoder.decode(""));
    }

    @Override
    public void onBannerCollapsed(MoPubView banner) {
        Log.d(StringDecoder.decode(""), StringDecoder.decode(""));
    }

    final AdManager adManager;

    BannerAdTrackingListener(AdManager adManager) {
        this.adManager = adManager;
    }
}
