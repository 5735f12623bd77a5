// Stand-in for the Facebook SDK's GraphRequest (a sign-in service's API): it answers a path from `graph`,
// the objects the Graph API holds, which a run fills; an unknown path fails with error 100.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class GraphRequest {
	public static final Map<String, JSONObject> graph = new HashMap<>();

	private final String path;
	private final Callback callback;

	private GraphRequest(String path, Callback callback) {
		this.path = path;
		this.callback = callback;
	}

	public static GraphRequest newGraphPathRequest(AccessToken token, String path, Callback callback) {
		return new GraphRequest(path, callback);
	}

	public void executeAsync() {
		JSONObject object = graph.get(path);
		GraphResponse response = new GraphResponse(object, object == null ? new FacebookRequestError(100, "unknown path " + path) : null);
		new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(response));
	}

	public interface Callback {
		void onCompleted(GraphResponse response);
	}
}
