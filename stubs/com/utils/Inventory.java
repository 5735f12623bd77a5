// Stand-in for the billing helper's inventory (com.utils, a billing service): the details of the products
// a query asked for, and the purchases the user owns.
package com.utils;

import java.util.HashMap;
import java.util.Map;

public class Inventory extends PaymentHelper {
	final Map<String, SkuDetails> skuDetails = new HashMap<>();
	final Map<String, Purchase> purchases = new HashMap<>();

	public SkuDetails getSkuDetails(String sku) {
		return skuDetails.get(sku);
	}

	public Purchase getPurchase(String sku) {
		return purchases.get(sku);
	}
}
