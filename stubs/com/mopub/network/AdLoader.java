// Stand-in for the fork's AdLoader.getMapAdPrice() (an ad service): the last known price of each ad unit.
// The stand-in service bids no prices, so the map stays empty.
package com.mopub.network;

import java.util.HashMap;

public class AdLoader {
	private static final HashMap<String, Double> adPrices = new HashMap<>();

	public static HashMap<String, Double> getMapAdPrice() {
		return adPrices;
	}
}
