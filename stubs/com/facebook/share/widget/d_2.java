// Stand-in for a Facebook SDK share widget dialog under its shrunk name (the invite; a sign-in service's dialog):
// an invite completes at once, and the registered callback hears its result (b_2) on the main looper.
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.ShareLinkContent;

public class d_2 {
	private FacebookCallback<b_2> callback;

	public d_2(Activity activity) {
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<b_2> callback) {
		this.callback = callback;
	}

	public void show(ShareLinkContent content) {
		new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(new b_2()));
	}

	public static class b_2 {
	}
}
