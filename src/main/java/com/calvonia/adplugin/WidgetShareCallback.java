/*
 * Forwards the outcome of a Facebook app invite dialog to AdPlugIn: success calls
 * onWidgetShareSuccess, and both cancellation and error call onWidgetShareCancel.
 */
package com.calvonia.adplugin;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

final class WidgetShareCallback implements FacebookCallback {
    @Override
    public void onSuccess(Object o) {
        // The result is cast to AppInviteDialog.Result, so a result of any other type throws
        // ClassCastException.
        handleSuccess((com.facebook.share.widget.AppInviteDialog.Result) o);
    }

    public void handleSuccess(com.facebook.share.widget.AppInviteDialog.Result result) {
        AdPlugIn.onWidgetShareSuccess();
    }

    @Override
    public void onCancel() {
        AdPlugIn.onWidgetShareCancel();
    }

    @Override
    public void onError(FacebookException error) {
        AdPlugIn.onWidgetShareCancel();
    }

    WidgetShareCallback() {
    }
}
