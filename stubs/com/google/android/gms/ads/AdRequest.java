// Stand-in for AdMob's AdRequest (an ad service), built under its plain name build() and the shrunk a().
package com.google.android.gms.ads;

public class AdRequest {
	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}

		public AdRequest a() {
			return build();
		}
	}
}
