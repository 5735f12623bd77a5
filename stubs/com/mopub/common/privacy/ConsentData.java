// Stand-in for MoPub's ConsentData (an ad service): the links to the privacy policy and the vendor list
// that a consent dialog shows; the stand-in service has none to give.
package com.mopub.common.privacy;

public class ConsentData {
	public String getCurrentVendorListLink(String language) {
		return "";
	}

	public String getCurrentPrivacyPolicyLink(String language) {
		return "";
	}
}
