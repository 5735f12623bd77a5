// Stand-in for MoPub's ImpressionsEmitter (an ad service): the stand-in ads report each ad shown (its unit
// and format) to the listeners added.
package com.mopub.network;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ImpressionsEmitter {
	private static final List<ImpressionListener> listeners = new CopyOnWriteArrayList<>();

	public static void addListener(ImpressionListener listener) {
		listeners.add(listener);
	}

	public static void emit(String adUnitId, String format) {
		try {
			ImpressionData data = new ImpressionData(new JSONObject().put("adUnitId", adUnitId).put("format", format));
			for (ImpressionListener listener : listeners) listener.onImpression(adUnitId, data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
