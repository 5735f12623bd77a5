// Stand-in for the billing helper's receiver (com.utils, a billing service): it hands the store's
// "purchases updated" broadcast to its listener.
package com.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class IabBroadcastReceiver extends BroadcastReceiver {
	public interface ReceiverListener {
		void onBroadcastReceived();
	}

	private final ReceiverListener listener;

	public IabBroadcastReceiver(ReceiverListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		listener.onBroadcastReceived();
	}
}
