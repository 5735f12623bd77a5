/*
 * Runnable that calls AdPlugIn.startInit(0L) when run; it is posted after a remote config fetch.
 */
package com.calvonia.adplugin;

class DelayedInitTask implements Runnable
{
	final RemoteConfigListener owner;

	DelayedInitTask(RemoteConfigListener listener)
	{
		this.owner = listener;
	}

	@Override
	public void run()
	{
		AdPlugIn.startInit(0L);
	}
}
