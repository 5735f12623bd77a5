/*
 * Splits a joined list of interstitial units and passes it to the singleton's
 * setInterstitialUnits. A non-empty AdPlugIn.appIds replaces the string given at construction.
 */
package com.calvonia.adplugin;

import com.bigpanda.bbball.StringDecoder;

final class SetJoinedInterstitialUnitsRunnable implements Runnable
{
	final String config;

	SetJoinedInterstitialUnitsRunnable(String config)
	{
		this.config = config;
	}

	@Override
	public void run()
	{
		try
		{
			// Both branches split on the same decoded separator.
			if (!AdPlugIn.appIds.isEmpty())
			{
				String[] splitList = AdPlugIn.appIds.split(StringDecoder.decode(""));
				AdManager.getInstance().setInterstitialUnits(splitList);
			}
			else
			{
				String[] splitList = config.split(StringDecoder.decode(""));
				AdManager.getInstance().setInterstitialUnits(splitList);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
