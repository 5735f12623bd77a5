package com.calvonia.adplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;

import com.utils.BillingHelper;
import com.utils.Purchase;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
	// The host's price and purchase callbacks, with their arguments.
	final List<String> host = Collections.synchronizedList(new ArrayList<>());
	final PurchaseManager purchases = PurchaseManager.getInstance();
	Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	// The host's start; the store sells coins. Purchases aren't sent to the server, and none is seen or saved yet.
	void start() {
		AdPlugIn.isDebugPurchaseWithServer = AdPlugIn.isUseFiA = AdPlugIn.isUseTG = AdPlugIn.isUseF = AdPlugIn.isUseT = AdPlugIn.isUseGA = false;
		PurchaseManager.savedOrders.clear();
		purchases.replaceSeenSkus(new String[0], 0);
		BillingHelper.addProduct("coins", "0.99", "USD");
		AdPlugIn.init(activity, CallType.UNITY, (UnityCallback) Proxy.newProxyInstance(UnityCallback.class.getClassLoader(),
				new Class<?>[] {UnityCallback.class}, (proxy, m, args) -> {
					if (m.getName().equals("onProductPrice") || m.getName().equals("onLoginResult")) host.add(m.getName() + Arrays.toString(args));
					return null;
				}), null, null);
		shadowOf(Looper.getMainLooper()).idle();
		host.clear();
	}

	// The host buys a consumable; the store's screen closes and the host forwards its result.
	void buy(String sku) {
		purchases.startPurchase(sku, 1);
		AdPlugIn.onActivityResult(shadowOf(activity).getNextStartedActivityForResult().requestCode, Activity.RESULT_OK, null);
	}

	@Test
	public void pricesAndAnUnpaidPurchaseReachTheHost() {
		start();
		BillingHelper.addProduct("gems", "1.99", "EUR");
		purchases.queryInventory(new String[] {"coins", "gems"}, 2);
		buy("gems");
		Collections.sort(host);
		assertEquals(Arrays.asList("onLoginResult[gems, false, , , , false]", "onProductPrice[coins, , 0.99, true]",
				"onProductPrice[gems, , 1.99, true]"), host);
	}

	@Test
	public void aBoughtConsumableIsConsumedAndReportedOnce() throws Exception {
		start();
		purchases.queryInventory(new String[] {"coins"}, 1);
		String data = "{\"productId\":\"coins\",\"orderId\":\"order-1\",\"purchaseToken\":\"token-1\"}";
		purchases.billingClient.payNextPurchase(new Purchase("inapp", data, "signature-1"));
		// The report goes out; then the event name cuts the sku after its hidden separator: lastIndexOf("") is the
		// sku's length, and the cut throws out to the host's onActivityResult.
		assertThrows(StringIndexOutOfBoundsException.class, () -> buy("coins"));
		// Read again, the inventory would consume and report a purchase that is still owned.
		purchases.queryInventory(new String[] {"coins"}, 1);
		String price = "onProductPrice[coins, , 0.99, true]";
		assertEquals(Arrays.asList(price, "onLoginResult[coins, true, USD, " + data + ", signature-1, false]", price), host);
	}

	@Test
	public void aPurchaseWithAnotherPayloadIsRefused() throws Exception {
		start();
		purchases.queryInventory(new String[] {"coins"}, 1);
		host.clear();
		String data = "{\"productId\":\"coins\",\"orderId\":\"order-2\",\"developerPayload\":\"other\"}";
		purchases.billingClient.payNextPurchase(new Purchase("inapp", data, "signature-2"));
		buy("coins");
		assertEquals(Arrays.asList("onLoginResult[coins, false, USD, " + data + ", signature-2, false]"), host);
	}

	@Test
	public void savedOrdersAreRetriedUntilDone() throws Exception {
		// Orders an earlier run saved. With the hidden keys an order holds one value, its state: 2 is done;
		// 0 still has its result to hand on, which EventDispatchThread tries again on each pass.
		SharedPreferences saved = activity.getSharedPreferences("", 0);
		saved.edit().putString("order-done", "{\"\":2}").putString("order-open", "{\"\":0}").commit();
		start();
		for (int i = 0; i < 100 && saved.contains("order-done"); i++) Thread.sleep(20);
		assertFalse(saved.contains("order-done"));
		assertEquals("{\"\":0}", saved.getString("order-open", null));
		assertEquals(Collections.singleton("order-open"), PurchaseManager.savedOrders.keySet());
	}
}
