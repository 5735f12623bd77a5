package com.calvonia.adplugin;

import com.mopub.network.ImpressionData;
import com.mopub.network.ImpressionListener;

import org.json.JSONObject;

class ImpressionTrackListener implements ImpressionListener {
    @Override
    public void onImpression(String adUnitId, ImpressionData impressionData) {

        if (null == impressionData) {
            return;
        }

        JSONObject json = impressionData.getJsonRepresentation();
        adPlugin.reportImpressionRoi(json);
    }

    final AdManager adPlugin;

    ImpressionTrackListener(AdManager adManager) {
        this.adPlugin = adManager;
    }
}
