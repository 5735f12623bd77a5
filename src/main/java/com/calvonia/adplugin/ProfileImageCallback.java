/*
 * Passes each completed Facebook image response back to its ProfilePicLoader's onImageResult.
 */
package com.calvonia.adplugin;

import com.facebook.internal.ImageRequest;
import com.facebook.internal.ImageResponse;

class ProfileImageCallback implements ImageRequest.Callback {
	final ProfilePicLoader owner;
		
	ProfileImageCallback(ProfilePicLoader t) {
		owner = t;
	}
	@Override
	public void onCompleted(ImageResponse response) {
		owner.onImageResult(response);
	}
}
