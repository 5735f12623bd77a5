// Stand-in for the billing helper's product details (com.utils, a billing service): the price as the store
// shows it, its currency, the amount in thousandths, and the type ("inapp" or "subs").
package com.utils;

public class SkuDetails {
	private final String type;
	private final String price;
	private final String currency;

	SkuDetails(String type, String price, String currency) {
		this.type = type;
		this.price = price;
		this.currency = currency;
	}

	public String getType() {
		return type;
	}

	public String getPrice() {
		return price;
	}

	public String getCurrencyCode() {
		return currency;
	}

	public int getPriceAmount() {
		return (int) Math.round(Double.parseDouble(price) * 1000);
	}
}
