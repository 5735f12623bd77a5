// Stand-in for the MoPub Facebook adapter's native ad renderer (an ad service): draws an ad with its
// binder's layout; the stand-in ad has no assets to put into the views whose ids the binder is given.
package com.mopub.nativeads;

public class FacebookAdRenderer implements MoPubAdRenderer {
	private final FacebookViewBinder viewBinder;

	public FacebookAdRenderer(FacebookViewBinder viewBinder) {
		this.viewBinder = viewBinder;
	}

	@Override
	public int getLayoutId() {
		return viewBinder.layoutId;
	}

	public static class FacebookViewBinder {
		final int layoutId;

		FacebookViewBinder(int layoutId) {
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

			public Builder mediaViewId(int id) {
				return this;
			}

			public Builder adIconViewId(int id) {
				return this;
			}

			public Builder callToActionId(int id) {
				return this;
			}

			public Builder adChoicesRelativeLayoutId(int id) {
				return this;
			}

			public FacebookViewBinder build() {
				return new FacebookViewBinder(layoutId);
			}
		}
	}
}
