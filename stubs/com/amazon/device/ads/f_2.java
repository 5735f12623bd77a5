// Stand-in for Amazon APS's DTBAdResponse (an ad service): b() is the bid's keywords for the ad server.
package com.amazon.device.ads;

public class f_2 {
	private final String keywords;

	f_2(String keywords) {
		this.keywords = keywords;
	}

	public String b() {
		return keywords;
	}
}
