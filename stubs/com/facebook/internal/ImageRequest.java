// Stand-in for the Facebook SDK's ImageRequest: a request for a profile picture of a given size.
package com.facebook.internal;

import android.content.Context;
import android.net.Uri;

public class ImageRequest {
	final Uri uri;
	final Callback callback;
	boolean cancelled;

	private ImageRequest(Builder builder) {
		uri = builder.uri;
		callback = builder.callback;
	}

	public static Uri getProfilePictureUri(String userId, int width, int height) {
		return new Uri.Builder().scheme("picture").path(userId)
				.appendQueryParameter("width", String.valueOf(width)).appendQueryParameter("height", String.valueOf(height)).build();
	}

	public interface Callback {
		void onCompleted(ImageResponse response);
	}

	public static class Builder {
		private final Uri uri;
		private Callback callback;

		public Builder(Context context, Uri uri) {
			this.uri = uri;
		}

		/**
		 * Ignores its argument, as setCallerTag does, unlike the SDK's builder, which keeps both
		 * for the request.
		 */
		public Builder setAllowCachedRedirects(boolean allowCachedRedirects) {
			return this;
		}

		public Builder setCallerTag(Object callerTag) {
			return this;
		}

		public Builder setCallback(Callback callback) {
			this.callback = callback;
			return this;
		}

		public ImageRequest build() {
			return new ImageRequest(this);
		}
	}
}
