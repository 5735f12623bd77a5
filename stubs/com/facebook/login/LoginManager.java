// Stand-in for the Facebook SDK's LoginManager (a sign-in service): a login completes at once with a new user
// and token, which becomes the current access token; the registered callback hears it on the main looper.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;
import java.util.UUID;

public class LoginManager {
	private static final LoginManager instance = new LoginManager();

	private FacebookCallback<LoginResult> callback;

	public static LoginManager getInstance() {
		return instance;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
		this.callback = callback;
	}

	public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
		AccessToken token = new AccessToken(UUID.randomUUID().toString(), String.valueOf(UUID.randomUUID().getMostSignificantBits() >>> 1));
		AccessToken.setCurrentAccessToken(token);
		new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(new LoginResult(token)));
	}
}
