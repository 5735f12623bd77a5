// Stand-in for the Facebook SDK's ImageResponse under its shrunk getters: a() the bitmap, b() the error,
// c() the request, d() whether it came from a cached redirect.
package com.facebook.internal;

import android.graphics.Bitmap;

public class ImageResponse {
	private final ImageRequest request;
	private final Bitmap bitmap;

	ImageResponse(ImageRequest request, Bitmap bitmap) {
		this.request = request;
		this.bitmap = bitmap;
	}

	public Bitmap a() {
		return bitmap;
	}

	public Exception b() {
		return null;
	}

	public ImageRequest c() {
		return request;
	}

	public boolean d() {
		return false;
	}
}
