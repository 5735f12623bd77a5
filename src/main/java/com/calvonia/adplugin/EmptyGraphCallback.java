/*
 * Graph request callback that ignores the response, so a completed request has no effect here.
 */
package com.calvonia.adplugin;

import com.facebook.GraphRequest;

final class EmptyGraphCallback implements GraphRequest.Callback
{
	@Override
	public void onCompleted(com.facebook.GraphResponse response)
	{
	}
}
