// Stand-in for MoPub's ConsentDialogListener (an ad service): told whether the consent dialog could be loaded.
package com.mopub.common.privacy;

import com.mopub.mobileads.MoPubErrorCode;

public interface ConsentDialogListener {
	void onConsentDialogLoaded();
	void onConsentDialogLoadFailed(MoPubErrorCode moPubErrorCode);
}
