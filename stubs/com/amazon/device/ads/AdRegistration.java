// Stand-in for Amazon APS's AdRegistration (an ad service): getInstance(appKey, context) registers the app;
// enableLogging, enableTesting, useGeoLocation and setMRAIDPolicy change nothing here.
package com.amazon.device.ads;

import android.content.Context;

public class AdRegistration {
	static String appKey;

	public static void getInstance(String key, Context context) {
		appKey = key;
	}

	public static void enableLogging(boolean logging) {
	}

	public static void enableTesting(boolean testMode) {
	}

	public static void useGeoLocation(boolean geoLocation) {
	}

	public static void setMRAIDPolicy(MRAIDPolicy policy) {
	}
}
