// Stand-in for the billing helper (com.utils, a billing service): IabResult under the name an inventory query gives it.
package com.utils;

public class BillingResult extends IabResult {
	public BillingResult(int response, String message) {
		super(response, message);
	}
}
