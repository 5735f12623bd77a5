/*
 * Failure listener whose callback does nothing, so failures delivered to it are dropped.
 */
package com.calvonia.adplugin;

import com.google.android.gms.tasks.OnFailureListener;

final class EmptyFailureListener implements OnFailureListener
{
	@Override
	public void onFailure(Exception exception)
	{
	}
}
