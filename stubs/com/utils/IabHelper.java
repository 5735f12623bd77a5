// Stand-in for the billing helper (com.utils, a billing service): the listener types and exception that
// the code names under IabHelper; BillingHelper is the helper itself.
package com.utils;

public class IabHelper {
	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public static class IabException extends Exception {
	}
}
