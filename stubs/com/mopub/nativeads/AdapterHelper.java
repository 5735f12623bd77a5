// Stand-in for MoPub's AdapterHelper (an ad service): hands out a native ad's view, drawn by its renderer.
package com.mopub.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class AdapterHelper {
	private final Context context;

	public AdapterHelper(Context context, int start, int interval) {
		this.context = context;
	}

	public View getAdView(View convertView, ViewGroup parent, NativeAd nativeAd, ViewBinder viewBinder) {
		return nativeAd.renderer.createAdView(context, parent);
	}
}
