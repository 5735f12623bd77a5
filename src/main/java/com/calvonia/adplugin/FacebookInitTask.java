/*
 * Initializes Facebook and reports an existing login through onFacebookLogin. It then posts
 * LaunchRunnable and AdInitTask to run 5 seconds later on the calling thread's Looper.
 */
package com.calvonia.adplugin;

import android.os.Handler;

import com.facebook.AccessToken;

final class FacebookInitTask implements Runnable {
	@Override
	public void run() {
		AdPlugIn.initFacebook(AdPlugIn.mainActivity);
	    if (AdPlugIn.isFacebookAlreadyLogin() != 0) {
	        AdPlugIn.facebookUserId = AccessToken.getCurrentAccessToken().getUserId();
	        AdPlugIn.onFacebookLogin();
	    }
		
		new Handler().postDelayed(new LaunchRunnable(this), 5000L);
		new Handler().postDelayed(new AdInitTask(this), 5000L);
	}
}
