// Stand-in for the MoPub AdMob adapter's native ad renderer (an ad service): draws an ad with its binder's layout.
package com.mopub.nativeads;

public class GooglePlayServicesAdRenderer implements MoPubAdRenderer {
	private final MediaViewBinder mediaViewBinder;

	public GooglePlayServicesAdRenderer(MediaViewBinder mediaViewBinder) {
		this.mediaViewBinder = mediaViewBinder;
	}

	@Override
	public int getLayoutId() {
		return mediaViewBinder.layoutId;
	}
}
