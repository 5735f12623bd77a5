package com.calvonia.adplugin;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.bigpanda.bbball.StringDecoder;
import com.gameanalytics.sdk.GameAnalytics;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class PurchaseVerifyCallback implements com.utils.BillingHelper.InventoryListener {
        final PurchaseManager purchaseManager;
        PurchaseVerifyCallback(PurchaseManager purchaseManager) {
            this.purchaseManager = purchaseManager;
        }
        @Override
        public void onInventoryLoaded(com.utils.BillingResult result, com.utils.Inventory inventory) {
            // Cleared first, so it is reset even when the callback returns early below.
            purchaseManager.requestInProgress = false;
            // With no billing client, the inventory is dropped: no price notices, no purchase
            // handling, and paymentHelper keeps its old value.
            if (purchaseManager.billingClient == null) {
                return;
            }
            // A failed query sends a single failure price notice with decoded strings, not one per
            // product. It returns before the lock is taken.
            if (result.isFailure()) {
                System.out.println(StringDecoder.decode("") + result.getMessage());
                purchaseManager.notifyProductPrice(StringDecoder.decode(""),
                        StringDecoder.decode(""), StringDecoder.decode(""), false);
                return;
            }
            if (result.isSuccess()) {
                // The lock is held across both loops, so productDetails is walked as one set while
                // prices are written and purchases are settled. It is released only after the
                // second loop.
                purchaseManager.listLock.lock();
                // The first pass only fills data for products the inventory knows: appKey gets the
                // formatted price, endpoint the currency code and version the amount. Unknown
                // products keep their earlier values.
                for (Map.Entry<String, AdSettings> entry :
                        purchaseManager.productDetails.entrySet()) {
                    String key = entry.getKey();
                    if (inventory.getSkuDetails(key) == null) {
                        continue;
                    }
                    com.utils.SkuDetails sd = inventory.getSkuDetails(key);
                    String price = sd.getPrice();
                    AdSettings current = entry.getValue();
                    current.appKey = price;
                    current.endpoint = sd.getCurrencyCode();
                    current.version = sd.getPriceAmount();
                }
                // The second pass reports and settles each product and reads the values written by
                // the first pass, so the two loops must run in this order.
                Iterator it = purchaseManager.productDetails.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, AdSettings> entry = (Map.Entry<String, AdSettings>)it.next();
                    String key = entry.getKey();
                    // For a product missing from the store, only a failure price notice is sent.
                    if (inventory.getSkuDetails(key) == null) {
                        System.out.println(StringDecoder.decode(""));
                        purchaseManager.notifyProductPrice(StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""), false);
                        continue;
                    }
                    com.utils.SkuDetails sd =  inventory.getSkuDetails(key);
                    String price = sd.getPrice();
                    AdSettings current = entry.getValue();
                    // The logged amount is version divided by 1000. For example, a version of 4990
                    // logs 4.99, and the same quotient goes to galdeliaPurchaseEvent.
                    System.out.println(StringDecoder.decode("") +
                            key + StringDecoder.decode("") + price + StringDecoder.decode("") +
                            current.version + StringDecoder.decode("") +
                            Double.valueOf(current.version) / 1000);
                    // Every product found gets a success price notice before its purchase is
                    // examined.
                    purchaseManager.notifyProductPrice(key, "", price, true);
                    com.utils.Purchase purchase = inventory.getPurchase(key);
                    // Items whose SKU type matches go through the ownership branch. All other
                    // types go to the consume or save branches below.
                    if (sd.getType().equalsIgnoreCase(StringDecoder.decode(""))) {
                        if (purchase != null) {
                            // In server mode, the purchase is only saved with the arguments 2 and
                            // 1. No analytics are sent and no result is reported from this branch.
                            if (purchaseManager.isServerPurchaseEnabled()) {
                                purchaseManager.savePurchaseRecord(purchase, 2, 1);
                            } else {
                                // If neither flag is set, the analytics block is skipped, but the
                                // purchase result is still reported below.
                                if (AdPlugIn.getIsUseT() || AdPlugIn.getIsUseGA()) {
                                    SharedPreferences get = purchaseManager.activity.getSharedPreferences(
                                            StringDecoder.decode(""),
                                            Context.MODE_PRIVATE);
                                    // An empty preferences file counts as a first run. The token
                                    // is stored without sending any events, so purchases already
                                    // owned at that point are never counted as new.
                                    boolean isTest = get.getAll().isEmpty();
                                    if (isTest) {
                                        SharedPreferences.Editor editor = get.edit();
                                        editor.putInt(purchase.getToken(), 1);
                                        editor.apply();
                                    } else {
                                        // A token missing from the file reads as 0. Each token
                                        // therefore sends its events at most once. For example, a
                                        // token stored earlier reads 1 and the whole block is
                                        // skipped.
                                        int isNew = get.getInt(purchase.getToken(), 0);
                                        if (0 == isNew) {
                                            if (AdPlugIn.getIsUseT() && AdPlugIn.getIsTIS()) {
                                                AdPlugIn.galdeliaPurchaseEvent(purchase.getSku(), current.endpoint, 1,
                                                        Double.valueOf(current.version) / 1000,
                                                        purchase.getReceipt(), purchase.getSignature());
                                            }
                                            if (AdPlugIn.getIsUseGA()) {
                                                GameAnalytics.addBusinessEventWithCurrency(
                                                        current.endpoint, current.version,
                                                        "", purchase.getSku(), "", purchase.getReceipt(),
                                                        StringDecoder.decode(""), purchase.getSignature());
                                            }
                                            // Marks the token as handled, so later inventory loads
                                            // read 1 for it.
                                            SharedPreferences.Editor editor = get.edit();
                                            editor.putInt(purchase.getToken(), 1);
                                            editor.apply();
                                            // The event id is a decoded prefix plus the SKU text
                                            // after its last decoded separator. If the separator
                                            // is absent, the whole SKU is used.
                                            String eventId = StringDecoder.decode("") + ((-1 == purchase.getSku()
                                                            .lastIndexOf(StringDecoder.decode(""))) ?
                                                            purchase.getSku() : purchase.getSku()
                                                            .substring(purchase.getSku()
                                                                    .lastIndexOf(StringDecoder.decode(""))
                                                                    + 1));
                                            if (AdManager.getInstance().isGaldeliaEnabled()) {
                                                AdPlugIn.galdeliaEvent(eventId);
                                            }
                                            // The counter is incremented once per newly handled
                                            // purchase. The returned count is sent as a user
                                            // property to each enabled service below.
                                            int iapTime = AdManager.getInstance().incrementAdShowCount();
                                            if (AdPlugIn.getIsUseFiA()) {
                                                // The extra decoded event is sent only for SKUs not
                                                // yet in seenSkus.
                                                if (!purchaseManager.seenSkus.containsKey(purchase
                                                        .getSku())) {
                                                    AdPlugIn.firebaseEvent(StringDecoder.decode(""));
                                                }
                                                AdPlugIn.firebaseEvent(StringDecoder.decode("") + eventId);
                                                AdPlugIn.firebaseSetUserProperty(StringDecoder.decode(""),
                                                        String.valueOf(iapTime));
                                            }
                                            if (AdPlugIn.getIsUseTG()) {
                                                AdPlugIn.TGAAdEvent(StringDecoder.decode("") + eventId);
                                                JSONObject data = new JSONObject();
                                                // JSONObject.put can throw JSONException. In that
                                                // case it is printed and the properties are not set.
                                                try {
                                                    data.put(StringDecoder.decode(""), iapTime);
                                                    AdPlugIn.setTGARoiAdUserProperties(data);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            if (AdPlugIn.getIsUseF()) {
                                                AdPlugIn.facebookLogEvent(eventId);
                                                Bundle getF = new Bundle();
                                                getF.putInt(StringDecoder.decode(""), iapTime);
                                                AdPlugIn.setFacebookUserProperties(getF);
                                            }
                                        }
                                    }
                                }
                                // The result is reported even for tokens handled before, so the
                                // caller hears of every owned item on each inventory load.
                                purchaseManager.notifyPurchaseResult(key, true, current.endpoint,
                                        purchase.getReceipt(), purchase.getSignature(), true);
                            }
                            // Runs for every owned item of the matching type, in server mode as
                            // well.
                            purchaseManager.logFirstOpenEvent();
                        } else {
                            // For an item that is not owned, a failed result with decoded strings
                            // is reported and the loop moves on.
                            purchaseManager.notifyPurchaseResult(key, false, current.endpoint,
                                    StringDecoder.decode(""), StringDecoder.decode(""),
                                    true);
                            continue;
                        }
                    } else if (!purchaseManager.seenSkus.containsKey(key)) {
                        // For other types whose SKU is not in seenSkus, an owned purchase is
                        // consumed through the billing client. A BillingException is swallowed and
                        // the purchase stays as it was.
                        if (purchase != null) {
                            try {
                                purchaseManager.billingClient.consume(inventory.getPurchase(key),
                                        purchaseManager.purchaseListener);
                            } catch (com.utils.BillingHelper.BillingException ignored) {
                            }
                        }
                    } else {
                        // For SKUs already in seenSkus, an owned purchase is saved with 1 and 1 in
                        // server mode. Otherwise it is reported as a successful result.
                        if (purchase != null) {
                            if (purchaseManager.isServerPurchaseEnabled()) {
                                purchaseManager.savePurchaseRecord(purchase, 1, 1);
                                continue;
                            }
                            purchaseManager.notifyPurchaseResult(key, true, current.endpoint,
                                    purchase.getReceipt(), purchase.getSignature(), true);
                        }
                    }
                }
                // Not reached on the failure path, which returns before the lock is taken.
                PurchaseManager.listLock.unlock();
                // Only a successful query replaces the stored inventory.
                purchaseManager.paymentHelper = inventory;
            }
        }
    }
