/*
 * Loops forever. On each pass, while the network is up and the host is ready, it posts a load to
 * the UI thread for every loadable rewarded unit and counts these in rewardedIndex. It then hides
 * the loading view once it has been up longer than loadingDuration, and sleeps for loadingDelay.
 */
package com.calvonia.adplugin;

import java.util.Iterator;
import java.util.Map;

class RewardedVideoLoadThread extends Thread
{
	final AdManager host;

	RewardedVideoLoadThread(AdManager host)
	{
		super();
		this.host = host;
	}

	@Override
	public void run()
	{
		super.run();

		while (true)
		{
			try
			{
				if (AdPlugIn.isNetworkConnected() && host.isReadyForLoad)
				{
					Iterator it = host.rewardUnitMap.entrySet().iterator();
					host.rewardedIndex = 0;
					while (it.hasNext())
					{
						Map.Entry pair = (Map.Entry) it.next();

						if (host.isRewardedUnitLoadable((String) pair.getValue()))
						{
							String videoId = (String) pair.getValue();
							host.activity.runOnUiThread(new LoadRewardedVideoTask(this, videoId));
							host.rewardedIndex++;
						}
					}
				}

				// Only a positive start time is checked, so a start time of 0 never triggers the
				// hide.
				if (0L < host.loadingStartTime && System.currentTimeMillis() - host.loadingStartTime > host.loadingDuration)
				{
					host.hideLoadingView();
				}

				Thread.sleep(host.loadingDelay);
			}
			catch (InterruptedException ex)
			{
				ex.printStackTrace();
			}
		}
	}
}
