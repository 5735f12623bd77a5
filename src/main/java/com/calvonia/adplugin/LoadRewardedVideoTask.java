/*
 * Runnable that stamps the current time for a rewarded-video ad unit in the host's rewardLoadTime
 * map, then asks MoPub to load that unit.
 */
package com.calvonia.adplugin;

import com.mopub.mobileads.MoPubRewardedVideos;

class LoadRewardedVideoTask implements Runnable
{
	final RewardedVideoLoadThread loader;
	final String videoId;

	LoadRewardedVideoTask(RewardedVideoLoadThread loader, String videoId)
	{
		this.loader = loader;
		this.videoId = videoId;
	}

	@Override
	public void run()
	{
		// The time is stored before the load request, so it marks when loading began.
		loader.host.rewardLoadTime.put(videoId, System.currentTimeMillis());
		MoPubRewardedVideos.loadRewardedVideo(videoId);
	}
}
