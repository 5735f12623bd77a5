// Stand-in for MoPub's NativeErrorCode (an ad service): why a native ad didn't load.
package com.mopub.nativeads;

public enum NativeErrorCode {
	EMPTY_AD_RESPONSE
}
