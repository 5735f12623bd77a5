// Stand-in for the Facebook SDK's GraphResponse: the object a Graph request read, or its error;
// b() is the shrunk name of the raw response text.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse extends N {
	private final JSONObject object;
	private final FacebookRequestError error;

	GraphResponse(JSONObject object, FacebookRequestError error) {
		this.object = object;
		this.error = error;
	}

	public FacebookRequestError getError() {
		return error;
	}

	public JSONObject getJSONObject() {
		return object;
	}

	public String b() {
		return String.valueOf(object);
	}
}
