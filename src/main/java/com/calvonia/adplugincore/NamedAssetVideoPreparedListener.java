package com.calvonia.adplugincore;

// The same for an asset video prepared under a name.
class NamedAssetVideoPreparedListener extends AssetVideoPreparedListener
{
	NamedAssetVideoPreparedListener(VideoManager videoManager)
	{
		super(videoManager);
	}
}
