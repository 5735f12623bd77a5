/*
 * Declares a sink for analytics calls: plain events and user properties, each with or without a
 * string value, plus ad impression, click and reward events and an ad event that carries a source
 * value.
 */
package com.calvonia.adplugin;

public interface AdEventSink
{
	void logEvent(String eventName);
	void logEventWithParam(String eventName, String valueParam);
	void setUserProperty(String eventName);
	void setUserPropertyWithValue(String eventName, String valueParam);

	void logAdImpression(String eventName);
	void logAdImpressionWithValue(String eventName, String valueParam);
	void logAdClick(String eventName);
	void logAdClickWithValue(String eventName, String valueParam);
	void logAdReward(String eventName);
	void logAdRewardWithValue(String eventName, String valueParam);
	void logAdWithSource(String eventName, String valueParam);
}
