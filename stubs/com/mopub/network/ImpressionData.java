// Stand-in for MoPub's ImpressionData (an ad service): what is known of an ad shown, as JSON.
package com.mopub.network;

import org.json.JSONObject;

public class ImpressionData {
	private final JSONObject json;

	ImpressionData(JSONObject json) {
		this.json = json;
	}

	public JSONObject getJsonRepresentation() {
		return json;
	}
}
