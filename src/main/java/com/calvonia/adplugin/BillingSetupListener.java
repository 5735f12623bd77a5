/*
 * Finishes in-app billing setup for a PurchaseManager. Setup must succeed and the manager must
 * still hold a billingClient; then it sets setupDone, builds an IabBroadcastReceiver bound to the
 * PurchaseManager singleton and registers it on the manager's activity. A failed result or a null
 * billingClient returns without changing any manager state.
 */
package com.calvonia.adplugin;

import android.content.IntentFilter;

import com.bigpanda.bbball.StringDecoder;
import com.utils.IabBroadcastReceiver;
import com.utils.IabHelper;
import com.utils.IabResult;

class BillingSetupListener implements IabHelper.OnIabSetupFinishedListener {

	final PurchaseManager manager;

	BillingSetupListener(PurchaseManager manager){this.manager = manager;}

	@Override
	public void onIabSetupFinished(IabResult result) {
		
		if (!result.isSuccess()) {
            return;
        }

        if (manager.billingClient == null) {
            return;
        }

        // IAP is fully set up; listen for purchase update broadcasts.
        manager.setupDone = true;
        manager.broadcastReceiver = new IabBroadcastReceiver(PurchaseManager.getInstance());
        IntentFilter broadcastFilter = new IntentFilter(StringDecoder.decode(""));
        manager.activity.registerReceiver(manager.broadcastReceiver, broadcastFilter);
        System.out.println(StringDecoder.decode("") + result.getMessage());
	}
	
}
