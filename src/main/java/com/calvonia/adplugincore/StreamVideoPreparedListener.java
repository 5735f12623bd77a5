package com.calvonia.adplugincore;

// The same for a video streamed from its URL.
class StreamVideoPreparedListener extends AssetVideoPreparedListener
{
	StreamVideoPreparedListener(VideoManager videoManager)
	{
		super(videoManager);
	}
}
