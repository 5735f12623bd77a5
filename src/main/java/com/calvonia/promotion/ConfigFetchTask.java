package com.calvonia.promotion;

import android.app.Activity;

// Fetches and parses the config on the fetcher's thread, then answers its listener on the UI thread.
class ConfigFetchTask implements Runnable
{
	final ConfigFetcher owner;

	ConfigFetchTask(ConfigFetcher owner)
	{
		this.owner = owner;
	}

	public void run()
	{
		final PromotionConfig config = new ConfigParser(owner.fetchText(owner.url)).parse();
		Activity activity = owner.activityRef.get();
		if (config == null)
		{
			activity.runOnUiThread(new Runnable()
			{
				public void run()
				{
					owner.listener.onError(1);
				}
			});
			return;
		}
		config.syncPreferences(activity);
		activity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				owner.listener.onLoaded(config);
			}
		});
	}
}
