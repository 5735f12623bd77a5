// Stand-in for the Facebook SDK's ShareDialog (a sign-in service's dialog): a share completes at once,
// and the registered callback hears its result (share.d_2.a_2) on the main looper.
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.d_2;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
	private FacebookCallback<d_2.a_2> callback;

	public ShareDialog(Activity activity) {
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<d_2.a_2> callback) {
		this.callback = callback;
	}

	public void show(ShareLinkContent content) {
		new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(new d_2.a_2()));
	}
}
