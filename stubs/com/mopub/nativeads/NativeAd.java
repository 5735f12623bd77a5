// Stand-in for MoPub's NativeAd (an ad service): a filled native ad and the renderer that draws it.
package com.mopub.nativeads;

import android.content.Context;

public class NativeAd {
	final Context context;
	final MoPubAdRenderer renderer;

	NativeAd(Context context, MoPubAdRenderer renderer) {
		this.context = context;
		this.renderer = renderer;
	}
}
