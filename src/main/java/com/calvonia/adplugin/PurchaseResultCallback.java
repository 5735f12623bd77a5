/*
 * Handles the billing library's purchase-finished callback for PurchaseManager by clearing its
 * in-progress flag and then reporting the outcome through notifyPurchaseResult, or, when server
 * purchases are enabled, by saving a purchase record instead. A successful purchase is cached
 * first, and its product details are then looked up under the shared static listLock. When details
 * exist, bd.endpoint and bd.version supply the reported values; otherwise decoded constants and
 * zero are passed. After a client-side report, a fixed sequence of analytics calls runs, each
 * gated by an AdPlugIn switch, and the value from AdManager's incrementAdShowCount is recorded as
 * a user property.
 */
package com.calvonia.adplugin;

import android.os.Bundle;

import com.bigpanda.bbball.StringDecoder;
import com.gameanalytics.sdk.GameAnalytics;
import com.utils.BillingHelper;
import com.utils.PaymentHelper;
import com.utils.Purchase;
import com.utils.PurchaseResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Once payment is completed, this handles all post-payment updates.
 */
class PurchaseResultCallback implements BillingHelper.PurchaseFinishedListener {
    /**
     * Shared purchase state: this callback reads billingClient, productDetails, lastSku, seenSkus
     * and paymentHelper from it and resets its requestInProgress flag.
     */
    final PurchaseManager tracker;

    PurchaseResultCallback(PurchaseManager pt) {
        tracker = pt;
    }

    /**
     * The on payment complete callback.
     *
     * @param purchase The purchase object that contains key information about the transaction.
     * @param result The result of the payment.
     */
    @Override
    public void onPurchaseFinished(Purchase purchase, PurchaseResult result) {
        // Set waiting status for request to normal state.
        tracker.requestInProgress = false;

        // A null purchase has no SKU, so the failure is reported under tracker.lastSku, with
        // decoded constants in place of purchase data and signature.
        if (purchase == null) {
            // Errored out and didn't get a purchase object returned
            tracker.notifyPurchaseResult(tracker.lastSku, false,
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""), false);
            // The return is required because every later branch dereferences purchase.
            return;
        }

        // This is checked before the result, so when billingClient is null the purchase is
        // reported as failed even if the result says success.
        if (tracker.billingClient == null) {
            // The billing client is no longer set up when the callback arrives.
            tracker.notifyPurchaseResult(purchase.getSku(), false,
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""), false);
        } else if (result.isSuccess()) {
            PaymentHelper paymentHelper = tracker.paymentHelper;
            // The purchase is cached on every successful result, whether or not product details
            // exist and whether or not server purchases are enabled.
            tracker.cachePurchase(purchase);

            // Get product details
            PurchaseManager.listLock.lock();
            // Only the map lookup runs under listLock, so the notify and analytics calls below run
            // without holding it.
            AdSettings bd = tracker.productDetails.get(purchase.getSku());
            PurchaseManager.listLock.unlock();

            if (bd != null) {
                // The purchase's product is in the product details.
                if (tracker.isServerPurchaseEnabled()) {
                    // On the server path, the record is saved with arguments 1 and 0, and neither
                    // a listener notification nor an analytics event is sent from this callback.
                    tracker.savePurchaseRecord(purchase, 1, 0);
                } else {
                    // The tracking call that follows divides bd.version by 1000.0, so a version
                    // value of 1990 is reported as the amount 1.99.
                    tracker.notifyPurchaseResult(purchase.getSku(), true,
                            bd.endpoint,
                            purchase.getPurchaseData(),
                            purchase.getSignature(), false);

                    // Galdelia in-app purchase tracking
                    if (AdPlugIn.getIsUseT() && AdPlugIn.getIsTIS())
                        AdPlugIn.galdeliaPurchaseEvent(purchase.getSku(),
                                bd.endpoint,
                                1,
                                Double.valueOf(bd.version)/1000.0,
                                purchase.getPurchaseData(),
                                purchase.getSignature());

                    // GameAnalytics in-app purchase tracking
                    if (AdPlugIn.getIsUseGA())
                        GameAnalytics.addBusinessEventWithCurrency(bd.endpoint,
                                bd.version,
                                "",
                                purchase.getSku(),
                                "",
                                purchase.getPurchaseData(),
                                StringDecoder.decode(""),
                                purchase.getSignature());

                    // Event name built from the part of the SKU after its last separator
                    String message1 = StringDecoder.decode("");
                    // lastIndexOf returns -1 when the decoded separator is absent, and then the
                    // whole SKU is used; for a SKU shaped prefix, separator, name, only name is
                    // kept, because substring starts one past the separator.
                    int index = purchase.getSku().lastIndexOf(StringDecoder.decode(""));
                    String str;
                    if (-1 != index)
                        str = purchase.getSku().substring(index+1);
                    else
                        str = purchase.getSku();
                    // message1, the decoded prefix plus that suffix, is the base of every event
                    // name sent below.
                    message1 += str;
                    // This event depends only on AdManager's flag, not on the AdPlugIn switches.
                    if (AdManager.getInstance().isGaldeliaEnabled())
                        AdPlugIn.galdeliaEvent(message1);

                    // The counter is incremented for every client-reported purchase, even when no
                    // analytics switch is on, and the returned value is what each enabled sink
                    // stores as a user property.
                    int count = AdManager.getInstance().incrementAdShowCount();
                    if (AdPlugIn.getIsUseFiA()) {
                        // seenSkus is only read in this callback, so the extra event fires for any
                        // SKU not already present in that map.
                        if (!tracker.seenSkus.containsKey(purchase.getSku()))
                            AdPlugIn.firebaseEvent(StringDecoder.decode(""));
                        // This event name is a decoded prefix followed by message1, so it changes
                        // with the SKU suffix.
                        String firebaseEventName = StringDecoder.decode("") + message1;
                        AdPlugIn.firebaseEvent(firebaseEventName);
                        //update user property
                        AdPlugIn.firebaseSetUserProperty(StringDecoder.decode(""), String.valueOf(count));
                    }
                    if (AdPlugIn.getIsUseTG()) {
                        // As with the Firebase name, a decoded prefix is put before message1.
                        String message2 = StringDecoder.decode("") + message1;
                        AdPlugIn.TGAAdEvent(message2);
                        //update user property
                        JSONObject cus_param = new JSONObject();
                        // If put throws, the exception is printed and the property update is
                        // skipped, but the remaining sink below still runs.
                        try {
                            cus_param.put(StringDecoder.decode(""), count);
                            AdPlugIn.setTGARoiAdUserProperties(cus_param);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (AdPlugIn.getIsUseF()) {
                        // This sink logs message1 without a prefix, then receives the same count
                        // in a Bundle.
                        AdPlugIn.facebookLogEvent(message1);
                        //update user property
                        Bundle bundle = new Bundle();
                        bundle.putInt(StringDecoder.decode(""), count);
                        AdPlugIn.setFacebookUserProperties(bundle);
                    }
                }
            } else {
                // No stored details for this product; report it without price data.
                if (tracker.isServerPurchaseEnabled()) {
                    // This is the same server-path check and record call as in the branch with
                    // details, so the missing details do not change what is saved.
                    tracker.savePurchaseRecord(purchase, 1, 0);
                } else {
                    // Without product details, a decoded constant replaces bd.endpoint here and in
                    // the tracking call, and that call's amount is 0.
                    tracker.notifyPurchaseResult(purchase.getSku(), true,
                            StringDecoder.decode(""),
                            purchase.getPurchaseData(),
                            purchase.getSignature(), false);
                    // Galdelia in-app purchase tracking
                    if (AdPlugIn.getIsUseT() && AdPlugIn.getIsTIS())
                        AdPlugIn.galdeliaPurchaseEvent(purchase.getSku(),
                                StringDecoder.decode(""),
                                1,
                                (double)0,
                                purchase.getPurchaseData(),
                                purchase.getSignature());

                    // Event name built from the part of the SKU after its last separator
                    String message1 = StringDecoder.decode("");
                    // This is the same suffix derivation as above; the two branches repeat one
                    // event sequence, so a change to one branch needs the same change in the
                    // other.
                    int index = purchase.getSku().lastIndexOf(StringDecoder.decode(""));
                    String str;
                    if (-1 != index)
                        str = purchase.getSku().substring(index+1);
                    else
                        str = purchase.getSku();
                    message1 += str;
                    if (AdManager.getInstance().isGaldeliaEnabled())
                        AdPlugIn.galdeliaEvent(message1);

                    // As in the branch with details, the counter increments here even when every
                    // sink is disabled.
                    int count = AdManager.getInstance().incrementAdShowCount();
                    if (AdPlugIn.getIsUseFiA()) {
                        // The seenSkus check behaves the same as above and does not add the SKU.
                        if (!tracker.seenSkus.containsKey(purchase.getSku()))
                            AdPlugIn.firebaseEvent(StringDecoder.decode(""));
                        String firebaseEventName = StringDecoder.decode("") + message1;
                        AdPlugIn.firebaseEvent(firebaseEventName);
                        //update user property
                        AdPlugIn.firebaseSetUserProperty(StringDecoder.decode(""), String.valueOf(count));
                    }
                    if (AdPlugIn.getIsUseTG()) {
                        String message2 = StringDecoder.decode("") + message1;
                        AdPlugIn.TGAAdEvent(message2);
                        //update user property
                        JSONObject cus_param = new JSONObject();
                        try {
                            // A JSONException here is printed and skipped, leaving the TG event
                            // already sent.
                            cus_param.put(StringDecoder.decode(""), count);
                            AdPlugIn.setTGARoiAdUserProperties(cus_param);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (AdPlugIn.getIsUseF()) {
                        AdPlugIn.facebookLogEvent(message1);
                        //update user property
                        Bundle bundle = new Bundle();
                        // The count is sent as an int, while the Firebase property receives it as
                        // a String.
                        bundle.putInt(StringDecoder.decode(""), count);
                        AdPlugIn.setFacebookUserProperties(bundle);
                    }
                }

            } // End of product details null check
        } else {
            // User cancelled the transaction or errored out.
            tracker.notifyPurchaseResult(purchase.getSku(), false,
                    StringDecoder.decode(""),
                    purchase.getPurchaseData(),
                    purchase.getSignature(), false);
        }
    }
}
