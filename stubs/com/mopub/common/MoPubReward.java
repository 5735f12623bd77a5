// Stand-in for MoPub's MoPubReward (an ad service): the reward a rewarded video grants when played to the end.
package com.mopub.common;

public class MoPubReward {
	private final String label;
	private final int amount;

	public MoPubReward(String label, int amount) {
		this.label = label;
		this.amount = amount;
	}

	public boolean isSuccessful() {
		return true;
	}

	public String getLabel() {
		return label;
	}

	public int getAmount() {
		return amount;
	}
}
