// Stand-in for MoPub's RequestParameters (an ad service): the assets a native ad request asks for.
package com.mopub.nativeads;

import java.util.EnumSet;

public class RequestParameters {
	public enum NativeAdAsset {
		TITLE, TEXT, ICON_IMAGE, MAIN_IMAGE, CALL_TO_ACTION_TEXT
	}

	public static class Builder {
		public Builder desiredAssets(EnumSet<NativeAdAsset> desiredAssets) {
			return this;
		}

		public RequestParameters build() {
			return new RequestParameters();
		}
	}
}
