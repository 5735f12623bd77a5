// Stand-in for the billing helper's result (com.utils, a billing service): the store's response code
// (0 is success) and its message. BillingResult and PurchaseResult are the same result under other names.
package com.utils;

public class IabResult {
	private final int response;
	private final String message;

	public IabResult(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public boolean isSuccess() {
		return response == 0;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	public int getResponse() {
		return response;
	}

	public String getMessage() {
		return message;
	}
}
