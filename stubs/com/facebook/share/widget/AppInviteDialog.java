// Stand-in for the Facebook SDK's AppInviteDialog (a sign-in service's dialog): an invite completes at once,
// and the registered callback hears its Result on the main looper.
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.ShareLinkContent;

public class AppInviteDialog {
	private FacebookCallback<Result> callback;

	public AppInviteDialog(Activity activity) {
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
		this.callback = callback;
	}

	public void show(ShareLinkContent content) {
		new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(new Result()));
	}

	public static class Result {
	}
}
