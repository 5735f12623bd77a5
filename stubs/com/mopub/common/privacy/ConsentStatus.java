// Stand-in for MoPub's ConsentStatus (an ad service's GDPR consent): unknown until the user answers.
package com.mopub.common.privacy;

public enum ConsentStatus {
	UNKNOWN, EXPLICIT_YES, EXPLICIT_NO
}
