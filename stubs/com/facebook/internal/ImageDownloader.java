// Stand-in for the Facebook SDK's ImageDownloader: downloadAsync(request) downloads, cancelRequest(request) cancels.
// It fetches nothing: the picture is drawn here, a plain square of the requested size in a colour of the picture's own.
package com.facebook.internal;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

public class ImageDownloader {
	public static void downloadAsync(ImageRequest request) {
		int width = Integer.parseInt(request.uri.getQueryParameter("width"));
		int height = Integer.parseInt(request.uri.getQueryParameter("height"));
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xFF000000 | request.uri.hashCode());
		new Handler(Looper.getMainLooper()).post(() -> {
			if (!request.cancelled) request.callback.onCompleted(new ImageResponse(request, bitmap));
		});
	}

	public static void cancelRequest(ImageRequest request) {
		request.cancelled = true;
	}
}
