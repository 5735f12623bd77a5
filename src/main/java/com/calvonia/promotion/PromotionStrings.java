/*
 * Holds three shared string constants, each filled from StringDecoder when the class loads.
 */
package com.calvonia.promotion;

import com.bigpanda.bbball.StringDecoder;

public class PromotionStrings
{
	public static String SEPARATOR = StringDecoder.decode("");
	public static String FIRST_CACHE_PREFIX = StringDecoder.decode("");
	public static String SECOND_CACHE_PREFIX = StringDecoder.decode("");
}
