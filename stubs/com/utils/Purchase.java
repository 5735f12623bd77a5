// Stand-in for the billing helper's purchase (com.utils, a billing service): the store's purchase data (JSON)
// with its signature. getReceipt() and getPurchaseData() are getOriginalJson() under other names.
package com.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
	private final String itemType;
	private final String json;
	private final String signature;
	private final JSONObject data;

	public Purchase(String itemType, String json, String signature) throws JSONException {
		this.itemType = itemType;
		this.json = json;
		this.signature = signature;
		this.data = new JSONObject(json);
	}

	public String getItemType() {
		return itemType;
	}

	public String getSku() {
		return data.optString("productId");
	}

	public String getOrderId() {
		return data.optString("orderId");
	}

	public long getPurchaseTime() {
		return data.optLong("purchaseTime");
	}

	public String getToken() {
		return data.optString("purchaseToken");
	}

	public String getDeveloperPayload() {
		return data.optString("developerPayload");
	}

	public String getOriginalJson() {
		return json;
	}

	public String getPurchaseData() {
		return json;
	}

	public String getReceipt() {
		return json;
	}

	public String getSignature() {
		return signature;
	}
}
