/*
 * Answers a metadata request for a set of keys. For each key named in keysJson it reports the
 * stored object's custom metadata value, or "0" when that key is absent, then sends the JSON
 * object as a string through notifyCloudResult. keysJson that fails to parse calls
 * notifyCloudFailure instead.
 */
package com.calvonia.adplugin;

import android.util.Log;

import com.bigpanda.bbball.StringDecoder;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

final class StorageMetadataSuccessListener implements com.google.android.gms.tasks.OnSuccessListener {
    final String keysJson;

    StorageMetadataSuccessListener(String keysJson) {
        this.keysJson = keysJson;
    }

    public void handleMetadata(com.google.firebase.storage.StorageMetadata metadata) {
        Log.i(StringDecoder.decode(""), StringDecoder.decode(""));
        try {
            JSONObject resultJson = new JSONObject();
            JSONObject keysJsonObj = new JSONObject(this.keysJson);
            Iterator<String> keysIterator = keysJsonObj.keys();
            while (keysIterator.hasNext()) {
                String key = keysIterator.next();
                // Only key names count; for example keys {"a":1,"b":1} with custom metadata a=7
                // give {"a":"7","b":"0"}.
                if (metadata.getCustomMetadata(key) != null) {
                    resultJson.put(key, metadata.getCustomMetadata(key));
                } else {
                    resultJson.put(key, String.valueOf(0));
                }
            }
            AdPlugIn.notifyCloudResult(resultJson.toString());
        } catch (JSONException jsonError) {
            jsonError.printStackTrace();
            AdPlugIn.notifyCloudFailure();
        }
    }

    @Override
    public void onSuccess(Object o) {
        // The cast matches the StorageMetadata that a metadata task yields.
        handleMetadata((com.google.firebase.storage.StorageMetadata) o);
    }
}
