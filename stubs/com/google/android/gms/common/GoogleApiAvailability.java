// Stand-in for Play services' GoogleApiAvailability: a() is getInstance(), c(Context) is
// isGooglePlayServicesAvailable(); the stand-in services are always there, so it answers 0 (success).
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {
	private static final GoogleApiAvailability instance = new GoogleApiAvailability();

	public static GoogleApiAvailability a() {
		return instance;
	}

	public int c(Context context) {
		return 0;
	}
}
