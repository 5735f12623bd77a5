// Stand-in for Amazon APS's DTBAdResponse (an ad service): getMoPubKeywords() is the bid's keywords for the ad server.
package com.amazon.device.ads;

public class DTBAdResponse {
	private final String keywords;

	DTBAdResponse(String keywords) {
		this.keywords = keywords;
	}

	public String getMoPubKeywords() {
		return keywords;
	}
}
