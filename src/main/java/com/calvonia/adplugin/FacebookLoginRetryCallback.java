/*
 * Callback for a retried Facebook login: any success, whatever its content, calls
 * onFacebookRetrySuccess, and cancel or error calls onFacebookRetryFailed.
 */
package com.calvonia.adplugin;

final class FacebookLoginRetryCallback implements com.facebook.FacebookCallback {
    /**
     * The result is not inspected here, unlike FacebookLoginCallback, which checks for an access
     * token.
     */
    public void onLoginSuccess(com.facebook.login.LoginResult result) {
        AdPlugIn.onFacebookRetrySuccess();
    }

    @Override
    public void onCancel() {
        AdPlugIn.onFacebookRetryFailed();
    }

    @Override
    public void onSuccess(Object o) {
        onLoginSuccess((com.facebook.login.LoginResult) o);
    }

    @Override
    public void onError(com.facebook.FacebookException error) {
        AdPlugIn.onFacebookRetryFailed();
    }
}
