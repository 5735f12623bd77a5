// Stand-in for AdMob's MobileAds (an ad service): a(context, appId) is initialize(); the stand-in needs no set-up.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
	public static void a(Context context, String applicationId) {
	}
}
