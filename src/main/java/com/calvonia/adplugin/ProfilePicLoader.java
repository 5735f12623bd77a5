/*
 * Downloads a Facebook profile picture for an id, saves it as a PNG under the activity's files
 * directory and reports the path or a failure to native code or to the Unity callback, chosen by
 * AdPlugIn.call_type. Only one download is live at a time: a new loadImage cancels the previous
 * request, and responses whose request is not the current pendingRequest are dropped. setActivity
 * must be called before loadImage, since the request, its size and the file path all use the
 * activity.
 */
package com.calvonia.adplugin;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import com.bigpanda.bbball.StringDecoder;
import com.facebook.internal.ImageDownloader;
import com.facebook.internal.ImageRequest;
import com.facebook.internal.ImageResponse;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ProfilePicLoader {
	/**
	 * Id of the latest request, also used as the saved file's base name.
	 */
	private String fileName = "";
	private Activity activity = null;
	private ImageRequest pendingRequest = null;
	private final String logTag = StringDecoder.decode("");
	
	public void setActivity(Activity act) {
		activity = act;
	}
	
	/**
	 * authentication is passed as allowCachedRedirects; the picture is square, sized from
	 * Facebook's normal preset dimension.
	 */
	public void loadImage(String friendId, boolean authentication) {
		fileName = friendId;
		int dimension = activity.getResources().getDimensionPixelSize(com.facebook.R.dimen.com_facebook_profilepictureview_preset_size_normal);
		Uri uri = ImageRequest.getProfilePictureUri(fileName, dimension, dimension);
		ImageRequest.Builder builder = new ImageRequest.Builder(activity, uri);
		builder.setAllowCachedRedirects(authentication);
		builder.setCallerTag(activity);
		builder.setCallback(new ProfileImageCallback(this));	
		ImageRequest originPendingRequest = builder.build();
		if(null != pendingRequest) {
			ImageDownloader.cancelRequest(pendingRequest);
		}
		pendingRequest = originPendingRequest;
		ImageDownloader.downloadAsync(pendingRequest);
	}
	
	void onImageResult(ImageResponse response) {
		ImageRequest originPendingRequest = response.getRequest();
		// Responses from replaced or cancelled requests fail this identity check and are ignored.
		if(originPendingRequest != pendingRequest) {
			return;
		}
		
		// Cleared before handling, so a loadImage started below can set a new pending request.
		pendingRequest = null;
		
		Bitmap bitmap = response.getBitmap();
		Exception exception = response.getError();
		
		if(null != exception) {
			Log.e(logTag, StringDecoder.decode("") + exception);
			notifyImageFailed();
		}
		else if(null != bitmap) {
			final String path = activity.getFilesDir().toString() + StringDecoder.decode("") + fileName + StringDecoder.decode("");
			File file = new File(path);
			// An older file for the same id is deleted and written again.
			if(file.exists()) {
				file.delete();
			}
			
			try {
				FileOutputStream out = new FileOutputStream(file);
				// PNG is lossless, so the quality value 90 has no effect.
				bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);  
				out.flush();
				out.close();
				notifyImageSaved(path);
				
				// A result served through a cached redirect is saved at once and then loaded again
				// without cached redirects, so one id can produce two saved notifications, the
				// second with the fresh image.
				if(response.isCachedRedirect()) {
					// reload
					loadImage(fileName, false);
				}
			}
			catch (FileNotFoundException e) {
				e.printStackTrace();
				notifyImageFailed();
			}
			catch (IOException e) {
				e.printStackTrace();
				notifyImageFailed();
			}
		}
		else {
			Log.e(logTag, StringDecoder.decode(""));
			notifyImageFailed();
		}
	}
	
	/**
	 * Routes the path by call_type: NATIVE calls the native method, UNITY calls the registered
	 * callback or logs when none is set, and any other type only logs.
	 */
	private static void notifyImageSaved(String path) {
		if(AdPlugIn.call_type == CallType.NATIVE) {
			AdPlugIn.nativeFacebookGetFriendsImageSuccess(path);
		}
		else if(AdPlugIn.call_type == CallType.UNITY) {
			UnityCallback uniyCallback = AdPlugIn.callbackinterfaceforunity;
			if(null != uniyCallback) {
				uniyCallback.onFriendsImageReceived(path);
			}
			else {
				Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
			}
		}
		else {
			Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
		}
	}
	
	private static void notifyImageFailed() {
		if(AdPlugIn.call_type == CallType.NATIVE) {
			AdPlugIn.nativeFacebookGetFriendsImageFailed();
		}
		else if(AdPlugIn.call_type == CallType.UNITY) {
			UnityCallback uniyCallback = AdPlugIn.callbackinterfaceforunity;
			if(null != uniyCallback) {
				uniyCallback.onFriendsImageFailed();
			}
			else {
				Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
			}
		}
		else {
			Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
		}
	}
}
