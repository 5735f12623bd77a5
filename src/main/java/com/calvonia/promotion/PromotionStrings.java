package com.calvonia.promotion;

import com.bigpanda.bbball.StringDecoder;

public class PromotionStrings
{
	public static String PRIMARY_STRING = StringDecoder.decode("");
	public static String SECONDARY_STRING = StringDecoder.decode("");
	public static String TERTIARY_STRING = StringDecoder.decode("");
}
