package com.galdelia.android;

import java.util.Map;

/**
 * The host's callback for {@link EventTracker#requestConversion}: it receives the server's conversion data
 * on the main thread, and whether it answers the app's first conversion request.
 */
public interface ResponseCallback {
    void onResponse(Map<String, String> responseParams, boolean firstRequest);
}
