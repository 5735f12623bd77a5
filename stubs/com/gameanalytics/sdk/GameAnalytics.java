// Stand-in for GameAnalytics (an analytics service): it records the events and settings it is sent.
package com.gameanalytics.sdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GameAnalytics {
	/**
	 * Only this stub has this list; each call adds text here and sends nothing to GameAnalytics.
	 */
	public static final List<String> received = Collections.synchronizedList(new ArrayList<>());

	public static void addBusinessEventWithCurrency(String currency, int amount, String itemType, String itemId,
			String cartType, String receipt, String store, String signature) {
		received.add("business " + currency + " " + amount + " " + itemType + " " + itemId + " " + cartType + " "
				+ receipt + " " + store + " " + signature);
	}

	public static void addDesignEventWithEventId(String eventId) {
		received.add("design " + eventId);
	}

	public static void setEnabledManualSessionHandling(boolean enabled) {
		received.add("manualSessionHandling " + enabled);
	}
}
