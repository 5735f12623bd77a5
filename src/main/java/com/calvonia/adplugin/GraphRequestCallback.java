/*
 * Handles a Facebook Graph API response by copying two string fields of its JSON body into
 * AdPlugIn's static user id and user name.
 */
package com.calvonia.adplugin;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONObject;

import com.bigpanda.bbball.StringDecoder;

final class GraphRequestCallback implements GraphRequest.Callback {
    @Override
    public void onCompleted(GraphResponse response) {
        // On an error response the stored id and name are left unchanged.
        if (response.getError() == null) {
            JSONObject jsonObject = response.getJSONObject();
            String id = jsonObject.optString(StringDecoder.decode(""));
            AdPlugIn.userName = jsonObject.optString(StringDecoder.decode(""));
            AdPlugIn.userId = id;
        }
    }

    GraphRequestCallback() {
    }
}
