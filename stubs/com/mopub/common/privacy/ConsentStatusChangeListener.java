// Stand-in for MoPub's ConsentStatusChangeListener (an ad service): told when the user's GDPR consent changes.
package com.mopub.common.privacy;

public interface ConsentStatusChangeListener {
	void onConsentStateChange(ConsentStatus oldConsentStatus, ConsentStatus newConsentStatus, boolean canCollectPersonalInformation);
}
