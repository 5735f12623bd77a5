// Stand-in for ThinkingAnalytics (an analytics service): one instance per app id, each with its own distinct id,
// that records the events and user properties it is sent.
package com.thinking.analyselibrary;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Sends nothing: each call only adds a text line to the public received list, and the context is
 * ignored, while the real SDK uploads events to its server.
 */
public class ThinkingAnalyticsSDK {
	private static final Map<String, ThinkingAnalyticsSDK> instances = new HashMap<>();

	private final String distinctId = UUID.randomUUID().toString();
	public final List<String> received = Collections.synchronizedList(new ArrayList<>());

	public static synchronized ThinkingAnalyticsSDK sharedInstance(Context context, String appId) {
		return instances.computeIfAbsent(appId, id -> new ThinkingAnalyticsSDK());
	}

	public String getDistinctId() {
		return distinctId;
	}

	public void track(String eventName, JSONObject properties) {
		received.add("track " + eventName + " " + properties);
	}

	public void track(String eventName, JSONObject properties, Date time) {
		received.add("track " + eventName + " " + properties + " at " + time.getTime());
	}

	public void user_set(JSONObject properties) {
		received.add("user_set " + properties);
	}

	public void user_setOnce(JSONObject properties) {
		received.add("user_setOnce " + properties);
	}

	public void user_add(JSONObject properties) {
		received.add("user_add " + properties);
	}
}
