package com.calvonia.adplugincore;

import android.media.MediaPlayer;

// The player is prepared: the video can be shown.
class AssetVideoPreparedListener implements MediaPlayer.OnPreparedListener
{
	final VideoManager videoManager;

	AssetVideoPreparedListener(VideoManager videoManager)
	{
		this.videoManager = videoManager;
	}

	@Override
	public void onPrepared(MediaPlayer mp)
	{
		this.videoManager.prepared = true;
		this.videoManager.state = 2;
	}
}
