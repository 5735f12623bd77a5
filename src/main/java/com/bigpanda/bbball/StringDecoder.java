package com.bigpanda.bbball;

// The code hides its own strings behind decode(...). Nothing is decoded here: every hidden string stays as it is.
public final class StringDecoder {
	private StringDecoder() {}

	public static String decode(String s) {
		return s;
	}
}
