package com.calvonia.adplugin;

import com.mopub.network.ImpressionData;
import com.mopub.network.ImpressionListener;

class ImpressionTrackListener implements ImpressionListener {
    @Override
    public void onImpression(String adUnitId, ImpressionData impressionData) {

        if (null == impressionData) {
            return;
        }

        String json = impressionData.getJsonRepresentation();
        adPlugin.reportRoiFromJson(json);
    }

    final AdManager adPlugin;

    ImpressionTrackListener(AdManager adManager) {
        this.adPlugin = adManager;
    }
}
