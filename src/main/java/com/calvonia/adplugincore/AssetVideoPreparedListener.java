package com.calvonia.adplugincore;

import android.media.MediaPlayer;

// The player is prepared: the video can be shown.
class AssetVideoPreparedListener implements MediaPlayer.OnPreparedListener
{
	final VideoManager outer;

	AssetVideoPreparedListener(VideoManager videoManager)
	{
		this.outer = videoManager;
	}

	@Override
	public void onPrepared(MediaPlayer mp)
	{
		this.outer.prepared = true;
		this.outer.state = 2;
	}
}
