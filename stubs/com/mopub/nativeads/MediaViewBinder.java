// Stand-in for MoPub's MediaViewBinder (an ad service): a native media ad's layout; the stand-in ad has no
// assets to put into the views whose ids it is given.
package com.mopub.nativeads;

public class MediaViewBinder {
	final int layoutId;

	MediaViewBinder(int layoutId) {
		this.layoutId = layoutId;
	}

	public static class Builder {
		private final int layoutId;

		public Builder(int layoutId) {
			this.layoutId = layoutId;
		}

		public Builder titleId(int id) {
			return this;
		}

		public Builder textId(int id) {
			return this;
		}

		public Builder mediaLayoutId(int id) {
			return this;
		}

		public Builder iconImageId(int id) {
			return this;
		}

		public Builder callToActionId(int id) {
			return this;
		}

		public Builder privacyInformationIconImageId(int id) {
			return this;
		}

		public MediaViewBinder build() {
			return new MediaViewBinder(layoutId);
		}
	}
}
