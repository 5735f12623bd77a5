// Stand-in for the billing helper (com.utils, a billing service). Set-up succeeds. Product details come from
// the list that a run or a test gives it (addProduct). It answers "not paid": nothing is owned, and a purchase
// flow (the store's screen, started for a result) ends unpaid when its result comes back. Only a test's own
// call to payNextPurchase makes the next flow end paid; that purchase is then owned until it is consumed.
package com.utils;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingHelper {
	public static class BillingException extends Exception {
	}

	public interface InventoryListener {
		void onInventoryLoaded(BillingResult result, Inventory inventory);
	}

	public interface PurchaseFinishedListener {
		void onPurchaseFinished(Purchase purchase, PurchaseResult result);
	}

	// The store's products: sku -> {price, currency}.
	private static final Map<String, String[]> products = new HashMap<>();

	private final Map<String, Purchase> owned = new HashMap<>();
	private Purchase nextPaid;
	private IabHelper.OnIabPurchaseFinishedListener flowListener;
	private int flowRequestCode;

	public BillingHelper(Activity activity, String publicKey) {
	}

	public static void addProduct(String sku, String price, String currency) {
		products.put(sku, new String[] {price, currency});
	}

	// A test's own call: the next purchase flow ends paid with this purchase.
	public void payNextPurchase(Purchase purchase) {
		nextPaid = purchase;
	}

	public void startSetup(IabHelper.OnIabSetupFinishedListener listener) {
		listener.onIabSetupFinished(new IabResult(0, "Setup successful."));
	}

	public void querySkuDetailsAsync(boolean querySkuDetails, List<String> skus, List<String> subs,
			InventoryListener listener) throws BillingException {
		Inventory inventory = new Inventory();
		inventory.purchases.putAll(owned);
		addDetails(inventory, skus, "inapp");
		addDetails(inventory, subs, "subs");
		listener.onInventoryLoaded(new BillingResult(0, "Inventory refresh successful."), inventory);
	}

	private static void addDetails(Inventory inventory, List<String> skus, String type) {
		for (int i = 0; skus != null && i < skus.size(); i++) {
			String[] product = products.get(skus.get(i));
			if (product != null) inventory.skuDetails.put(skus.get(i), new SkuDetails(type, product[0], product[1]));
		}
	}

	public void queryInventoryAsync(InventoryListener listener) throws BillingException {
		querySkuDetailsAsync(false, null, null, listener);
	}

	public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
			IabHelper.OnIabPurchaseFinishedListener listener, String payload) throws BillingException {
		flowListener = listener;
		flowRequestCode = requestCode;
		activity.startActivityForResult(new Intent("com.utils.PURCHASE").putExtra("sku", sku), requestCode);
	}

	public void launchSubscriptionFlow(Activity activity, String sku, int requestCode,
			IabHelper.OnIabPurchaseFinishedListener listener, String payload) throws BillingException {
		launchPurchaseFlow(activity, sku, requestCode, listener, payload);
	}

	// The store's screen is closed: the flow ends, unpaid (response 1, user canceled) unless a test paid it.
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		IabHelper.OnIabPurchaseFinishedListener listener = flowListener;
		if (listener == null || requestCode != flowRequestCode) return;
		flowListener = null;
		Purchase paid = nextPaid;
		nextPaid = null;
		if (paid == null) {
			listener.onIabPurchaseFinished(new IabResult(1, "User canceled."), null);
			return;
		}
		owned.put(paid.getSku(), paid);
		listener.onIabPurchaseFinished(new IabResult(0, "Success."), paid);
	}

	public void consume(Purchase purchase, PurchaseFinishedListener listener) throws BillingException {
		consumeOwned(purchase, listener);
	}

	public void consumeAsync(Purchase purchase, PurchaseFinishedListener listener) throws IabHelper.IabException {
		consumeOwned(purchase, listener);
	}

	private void consumeOwned(Purchase purchase, PurchaseFinishedListener listener) {
		boolean wasOwned = owned.remove(purchase.getSku()) != null;
		listener.onPurchaseFinished(purchase, wasOwned ? new PurchaseResult(0, "Successful consume.")
				: new PurchaseResult(8, "Item not owned."));
	}
}
