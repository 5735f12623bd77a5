// Stand-in for Amazon APS's AdRegistration (an ad service), under the shrunk names called: a(appKey, context)
// registers the app; a(boolean) logging, b(boolean) test mode, c(boolean) geo location, a(N) the mediator.
package com.amazon.device.ads;

import android.content.Context;

public class g_2 {
	static String appKey;

	public static void a(String key, Context context) {
		appKey = key;
	}

	public static void a(boolean logging) {
	}

	public static void b(boolean testMode) {
	}

	public static void c(boolean geoLocation) {
	}

	public static void a(N mediator) {
	}
}
