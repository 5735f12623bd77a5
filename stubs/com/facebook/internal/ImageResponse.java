// Stand-in for the Facebook SDK's ImageResponse: the bitmap drawn for a request, never an error nor a cached redirect.
package com.facebook.internal;

import android.graphics.Bitmap;

public class ImageResponse {
	private final ImageRequest request;
	private final Bitmap bitmap;

	ImageResponse(ImageRequest request, Bitmap bitmap) {
		this.request = request;
		this.bitmap = bitmap;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public Exception getError() {
		return null;
	}

	public ImageRequest getRequest() {
		return request;
	}

	public boolean isCachedRedirect() {
		return false;
	}
}
