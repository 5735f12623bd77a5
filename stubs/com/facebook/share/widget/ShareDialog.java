// Stand-in for the Facebook SDK's ShareDialog (a sign-in service's dialog): a share completes at once,
// and the registered callback hears its result (Sharer.Result) on the main looper.
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
	private FacebookCallback<Sharer.Result> callback;

	public ShareDialog(Activity activity) {
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
		this.callback = callback;
	}

	public void show(ShareLinkContent content) {
		new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(new Sharer.Result()));
	}
}
