// Stand-in for MoPub's MoPubErrorCode (an ad service): why an ad didn't load.
package com.mopub.mobileads;

public enum MoPubErrorCode {
	MISSING_AD_UNIT_ID
}
