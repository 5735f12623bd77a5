/*
 * Reports the outcome of a Graph request to AdPlugIn. An error is logged with its message and its
 * numeric code is passed to onFacebookRequestError; otherwise onFacebookRequestSuccess is called
 * with no response data.
 */
package com.calvonia.adplugin;

import android.util.Log;

import com.bigpanda.bbball.StringDecoder;
import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;

final class FacebookRequestCallback implements GraphRequest.Callback {
    FacebookRequestCallback() {
    }

    @Override
    public void onCompleted(com.facebook.GraphResponse response) {
        FacebookRequestError error = response.getError();
        if (error != null) {
            Log.e(StringDecoder.decode(""), StringDecoder.decode("") + error.getErrorMessage());
            AdPlugIn.onFacebookRequestError(error.getErrorCode());
        } else {
            AdPlugIn.onFacebookRequestSuccess();
        }
    }
}
