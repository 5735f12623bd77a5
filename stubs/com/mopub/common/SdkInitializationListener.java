// Stand-in for MoPub's SdkInitializationListener (an ad service): told when the SDK is up.
package com.mopub.common;

public interface SdkInitializationListener {
	void onInitializationFinished();
}
