// Stand-in for MoPub's static native ad renderer (an ad service): draws an ad with its binder's layout.
package com.mopub.nativeads;

public class MoPubStaticNativeAdRenderer implements MoPubAdRenderer {
	private final ViewBinder viewBinder;

	public MoPubStaticNativeAdRenderer(ViewBinder viewBinder) {
		this.viewBinder = viewBinder;
	}

	@Override
	public int getLayoutId() {
		return viewBinder.layoutId;
	}
}
