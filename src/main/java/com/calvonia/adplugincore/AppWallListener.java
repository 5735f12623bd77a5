package com.calvonia.adplugincore;

import com.calvonia.appwall.AppWall;

// The manager's listener on its wall, told of each icon download; the manager asks the wall itself
// whether it is ready, so it keeps nothing of them.
class AppWallListener implements AppWall.AppWallListener
{
	final AppWallManager appWallManager;

	AppWallListener(AppWallManager appWallManager)
	{
		this.appWallManager = appWallManager;
	}

	@Override
	public void setImagePath(String path)
	{
	}

	@Override
	public void setDownloadDone(boolean done)
	{
	}
}
