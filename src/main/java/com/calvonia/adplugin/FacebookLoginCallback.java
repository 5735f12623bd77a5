/*
 * Handles the outcome of a Facebook login. A result with an access token stores the token's user
 * id and fires two success hooks; cancel, error or a missing token fire the same failure hook.
 */
package com.calvonia.adplugin;

final class FacebookLoginCallback implements com.facebook.FacebookCallback {
    public void handleLoginResult(com.facebook.login.LoginResult result) {
        if (result.getAccessToken() != null) {
            // The user id is stored before either hook runs, so both can read
            // AdPlugIn.facebookUserId.
            AdPlugIn.facebookUserId = result.getAccessToken().getUserId();
            AdPlugIn.onFacebookLoginSuccess();
            AdPlugIn.afterFacebookLoginSuccess();
        } else {
            AdPlugIn.onFacebookLoginFailed();
        }
    }

    @Override
    public void onCancel() {
        AdPlugIn.onFacebookLoginFailed();
    }

    @Override
    public void onSuccess(Object o) {
        // The cast assumes the callback was registered for a LoginResult; any other type throws
        // ClassCastException.
        handleLoginResult((com.facebook.login.LoginResult) o);
    }

    @Override
    public void onError(com.facebook.FacebookException error) {
        AdPlugIn.onFacebookLoginFailed();
    }
}
