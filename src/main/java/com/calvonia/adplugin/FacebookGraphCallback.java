/*
 * Forwards a finished Graph request to AdPlugIn, passing the response's JSON object as a string on
 * success and calling a parameterless failure hook otherwise.
 */
package com.calvonia.adplugin;

import com.facebook.GraphRequest;

final class FacebookGraphCallback implements GraphRequest.Callback {
    FacebookGraphCallback() {
    }

    @Override
    public void onCompleted(com.facebook.GraphResponse response) {
        if (response.getError() == null) {
            AdPlugIn.onFacebookGraphResult(response.getJSONObject().toString());
        } else {
            AdPlugIn.onFacebookGraphFailed();
        }
    }
}
