// Stand-in for Amazon APS's AdError (an ad service): e() is what went wrong.
package com.amazon.device.ads;

public class m {
	private final String message;

	m(String message) {
		this.message = message;
	}

	public String e() {
		return message;
	}
}
