// Stand-in for MoPub's video native ad renderer (an ad service): draws an ad with its binder's layout.
package com.mopub.nativeads;

public class MoPubVideoNativeAdRenderer implements MoPubAdRenderer {
	private final MediaViewBinder mediaViewBinder;

	public MoPubVideoNativeAdRenderer(MediaViewBinder mediaViewBinder) {
		this.mediaViewBinder = mediaViewBinder;
	}

	@Override
	public int getLayoutId() {
		return mediaViewBinder.layoutId;
	}
}
