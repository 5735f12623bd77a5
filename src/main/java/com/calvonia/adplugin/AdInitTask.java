/*
 * Runs the delayed Firebase setup in three independent phases, each gated by a flag on AdPlugIn
 * and by AdPlugIn.isFirebaseAvailable(): analytics plus remote config, sign-in of the default
 * FirebaseAuth user, and anonymous sign-in on a separately configured secondary FirebaseApp. All
 * shared state is static on AdPlugIn. When Firebase is unavailable, the phase's enable flags are
 * cleared so later code skips those features. Remote config and the sign-ins finish asynchronously
 * in the listeners created here, so firebaseReady, set at the end of run, marks only that run has
 * finished and not that any request has completed.
 */
package com.calvonia.adplugin;

import com.bigpanda.bbball.StringDecoder;
import com.facebook.AccessToken;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

class AdInitTask implements Runnable {
	final FacebookInitTask owner;
	
	AdInitTask(FacebookInitTask t) {
		owner = t;
	}
	@Override
	public void run() {
		if(AdPlugIn.firebaseEnabled){
		    if (AdPlugIn.isFirebaseAvailable()) {
			    try {
			    	FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(AdPlugIn.mainActivity.getApplicationContext());
		            mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
					FirebaseApp.initializeApp(AdPlugIn.mainActivity.getApplicationContext());
					// Defaults are built only once; a non-empty map means an earlier run already
					// filled them.
					if(AdPlugIn.configDefaults.isEmpty()){
						AdPlugIn.initConfigDefaults();
					}
					// A nonzero cachedConfigTime means a config is already cached, so it is
					// applied directly and no network fetch is made.
					if(0 != AdPlugIn.cachedConfigTime){
						AdPlugIn.applyConfig(AdPlugIn.cachedConfig);
					}else{			
					    FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
					    // fetch(0) allows no cached result, so the values come from the server;
					    // the outcome arrives in RemoteConfigListener or InitFailureListener.
					    remoteConfig.fetch(0).addOnSuccessListener(new RemoteConfigListener(this)).addOnFailureListener(new InitFailureListener(this));				
					}  
			    } catch (Exception e) {
			    	// Any exception disables Firebase for the session and resets remoteConfigState
			    	// to 0, while remoteConfigEnabled keeps its value.
			    	AdPlugIn.firebaseEnabled = false;
			    	AdPlugIn.remoteConfigState = 0;
		        }  
		    }else{
		    	AdPlugIn.remoteConfigEnabled = false;
		    	AdPlugIn.firebaseEnabled = false;
		    	AdPlugIn.remoteConfigState = 0;
		    }
		}
		
		// A signed-in default user is needed if any one of these four data features is on.
		if(AdPlugIn.databaseEnabled || AdPlugIn.rankingEnabled || AdPlugIn.cloudSaveEnabled || AdPlugIn.userDataEnabled){
		    if (AdPlugIn.isFirebaseAvailable()) {
			    AdPlugIn.firebaseAuth = FirebaseAuth.getInstance();
				// An existing user is reused; otherwise the route depends on useFacebookCredential
				// and on whether a Facebook access token exists.
				if (AdPlugIn.firebaseAuth.getCurrentUser() == null) {
					if (AdPlugIn.useFacebookCredential) {
						AccessToken accessToken = AccessToken.getCurrentAccessToken();
	                    if (accessToken != null) {
	                        AuthCredential credential = FacebookAuthProvider.getCredential(accessToken.getToken());
	                        AdPlugIn.firebaseAuth.signInWithCredential(credential).addOnCompleteListener(new InitFacebookSignInListener(this));
	                    } else {
	                        // With no Facebook token, anonymous sign-in is used instead, and its
	                        // listener only records success in firebaseLoggedIn.
	                        AdPlugIn.firebaseAuth.signInAnonymously().addOnCompleteListener(new AnonymousFallbackListener(this));
	                    }
	                } else {
	                	AdPlugIn.firebaseAuth.signInAnonymously().addOnCompleteListener(new InitAnonymousSignInListener(this));
	                }
				} else {
					AdPlugIn.firebaseLoggedIn = true;
				}
		    }else{
		    	// Without Firebase, all four data features are switched off.
		    	AdPlugIn.databaseEnabled = false;
		    	AdPlugIn.rankingEnabled = false;
		    	AdPlugIn.cloudSaveEnabled = false;
		    	AdPlugIn.userDataEnabled = false;
		    }
		}
	    if(AdPlugIn.secondaryAppEnabled){
	    	if (AdPlugIn.isFirebaseAvailable()) {
			    try {
			    	// The secondary app is created once and kept in AdPlugIn.secondaryApp, so
			    	// later runs reuse it.
			    	if(AdPlugIn.secondaryApp == null)
			    	{
				        FirebaseOptions.Builder builder = new FirebaseOptions.Builder();
				            
						// Six decoded values, indexed 0 to 5, are handed to the builder below in a
						// fixed order, with null passed to d.
						String[] config = new String[]{StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")};
				        builder.a(config[0]);
				        builder.b(config[1]);
				        builder.c(config[2]);   
				        builder.f(config[3]);
				        builder.g(config[4]);
				        builder.d(null);
				        builder.e(config[5]);
				            
				        // Registering under a name keeps this app apart from the default app
				        // initialized above.
				        AdPlugIn.secondaryApp = FirebaseApp.initializeApp(AdPlugIn.mainActivity, builder.build(), StringDecoder.decode(""));
			    	}

			    	FirebaseAuth auth = FirebaseAuth.getInstance(AdPlugIn.secondaryApp);
		            // Signing out first makes each run start a fresh anonymous sign-in;
		            // FirebaseSignInListener stores the result and calls onSecondaryLogin.
		            auth.signOut();
		            if (auth.getCurrentUser() == null) {
		                auth.signInAnonymously().addOnCompleteListener(new FirebaseSignInListener(this)); 
		            } else {
		            	AdPlugIn.secondaryLoggedIn = true;
		            	AdPlugIn.onSecondaryLogin();
		            }
			    } catch (Exception e) {
		        }
		    }else{
		    	AdPlugIn.secondaryAppEnabled = false;
		    }
	    }
	    
		// Reached on every path, including after a caught exception and while sign-ins are still
		// pending.
		AdPlugIn.firebaseReady = true;
	}
}
