/*
 * Handles a failed Firebase Storage call for a set of keys. The error is logged first. A not-found
 * error becomes a normal result in which every key named in keysJson maps to "0"; any other error,
 * or keysJson that fails to parse, calls notifyCloudFailure.
 */
package com.calvonia.adplugin;

import android.util.Log;

import com.bigpanda.bbball.StringDecoder;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

final class StorageFailureHandler implements com.google.android.gms.tasks.OnFailureListener {
    final String keysJson;

    StorageFailureHandler(String keysJson) {
        this.keysJson = keysJson;
    }

    @Override
    public void onFailure(Exception e) {
        String errorMessage = e.getMessage();
        Log.e(StringDecoder.decode(""), StringDecoder.decode("") + errorMessage);
        // The cast assumes the task failed with a StorageException; any other exception type
        // throws ClassCastException here.
        int errorCode = ((com.google.firebase.storage.StorageException) e).getErrorCode();
        // Object not found: report every requested key as 0
        if (errorCode == -13010) {
            try {
                JSONObject resultJson = new JSONObject();
                // Only the key names of keysJson are used and their values are ignored; for
                // example {"a":5,"b":"x"} gives {"a":"0","b":"0"}.
                JSONObject keysJsonObj = new JSONObject(this.keysJson);
                Iterator<String> keysIterator = keysJsonObj.keys();
                while (keysIterator.hasNext()) {
                    String key = keysIterator.next();
                    // String.valueOf(0) stores the string "0", which matches the string values
                    // that StorageMetadataSuccessListener reports.
                    resultJson.put(key, String.valueOf(0));
                }
                AdPlugIn.notifyCloudResult(resultJson.toString());
            } catch (JSONException jsonError) {
                jsonError.printStackTrace();
                AdPlugIn.notifyCloudFailure();
            }
        } else {
            AdPlugIn.notifyCloudFailure();
        }
    }
}
