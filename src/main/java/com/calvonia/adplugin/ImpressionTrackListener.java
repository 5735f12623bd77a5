/*
 * Forwards each ad impression's data, in its JSON form, to AdManager.reportImpressionRoi;
 * impressions without data are ignored.
 */
package com.calvonia.adplugin;

import com.mopub.network.ImpressionData;
import com.mopub.network.ImpressionListener;

import org.json.JSONObject;

class ImpressionTrackListener implements ImpressionListener {
    @Override
    public void onImpression(String adUnitId, ImpressionData impressionData) {

        // Null impression data is dropped before it reaches the manager.
        if (null == impressionData) {
            return;
        }

        JSONObject json = impressionData.getJsonRepresentation();
        adManager.reportImpressionRoi(json);
    }

    final AdManager adManager;

    ImpressionTrackListener(AdManager adManager) {
        this.adManager = adManager;
    }
}
