// Stand-in for Amazon APS's AdError (an ad service): getMessage() is what went wrong.
package com.amazon.device.ads;

public class AdError {
	private final String message;

	AdError(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
