/*
 * Forwards the result of a Facebook share dialog to AdPlugIn: success calls onShareSuccess, while
 * both cancellation and error call onShareCancel, so callers cannot tell those two apart.
 */
package com.calvonia.adplugin;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

final class ShareSuccessCallback implements FacebookCallback {
    @Override
    public void onSuccess(Object o) {
        handleSuccess((com.facebook.share.Sharer.Result) o);
    }

    public void handleSuccess(com.facebook.share.Sharer.Result result) {
        AdPlugIn.onShareSuccess();
    }

    @Override
    public void onCancel() {
        AdPlugIn.onShareCancel();
    }

    @Override
    public void onError(FacebookException error) {
        AdPlugIn.onShareCancel();
    }

    ShareSuccessCallback() {
    }
}
