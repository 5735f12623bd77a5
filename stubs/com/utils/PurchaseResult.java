// Stand-in for the billing helper (com.utils, a billing service): IabResult under the name a consume gives it.
package com.utils;

public class PurchaseResult extends IabResult {
	public PurchaseResult(int response, String message) {
		super(response, message);
	}
}
