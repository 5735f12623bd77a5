/*
 * Runs in-app billing for the host app: it builds a billing helper bound to an Activity, queries
 * product and subscription details, launches purchase or subscription flows, and passes results
 * and prices to the caller layer chosen by AdPlugIn.call_type (native, Unity or JS). Purchase
 * records live in the static savedOrders map, keyed by order id, which is mirrored to
 * SharedPreferences and also posted with device and product data to a server over OkHttp.
 * initBilling must run first, because it assigns the activity and billingClient that nearly every
 * other method uses. requestInProgress is set before each query or purchase, and while it is true
 * new ones return early. The class also fires one-time analytics events for first opens and first
 * ad shows.
 */
package com.calvonia.adplugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.bigpanda.bbball.StringDecoder;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.thinking.analyselibrary.ThinkingAnalyticsSDK;
import com.utils.IabBroadcastReceiver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseManager implements IabBroadcastReceiver.ReceiverListener
{
    /**
     * Lazily created by getInstance; the constructor is still public, so other instances can
     * exist.
     */
    private static PurchaseManager instance = null;

    /**
     * Product entries keyed by SKU. queryInventory and refreshProducts rebuild them under
     * listLock, and reportPurchaseToServer reads them under the same lock.
     */
    public Map<String, AdSettings> productDetails = new HashMap<String, AdSettings>();
    /**
     * Copies of purchases keyed by SKU, filled by cachePurchase; a later purchase of the same SKU
     * replaces the earlier one.
     */
    public Map<String, com.utils.Purchase> purchasesById = new HashMap<String, com.utils.Purchase>();
    protected com.utils.Inventory paymentHelper;
    private String publicKey;
    /**
     * Set of SKUs used as a map whose key equals its value. replaceSeenSkus replaces it,
     * startPurchase adds to it for types 0 and 2, and trackAdEvent checks it.
     */
    Map<String, String> seenSkus = new HashMap<String, String>();

    /**
     * Queries and purchases return early while this is false.
     */
    boolean setupDone = false;
    Activity activity = null;
    com.utils.BillingHelper billingClient = null;
    /**
     * Gate for one billing request at a time; queryInventory, refreshProducts and startPurchase
     * all check it and set it.
     */
    boolean requestInProgress = false;

    /**
     * Passed to both launch flows, so the helper can match the result that later arrives through
     * onActivityResult.
     */
    private int requestCode = 10001;

    /**
     * Developer payload attached to every launched flow; matchesPayload compares returned
     * purchases against it.
     */
    private String payloadKey = StringDecoder.decode("");
    String lastSku = "";

    IabBroadcastReceiver broadcastReceiver = null;

    /**
     * prefsLock guards savedOrders and listLock guards productDetails; both are static, so all
     * instances share them.
     */
    static Lock prefsLock = new ReentrantLock();
    static Lock listLock = new ReentrantLock();
    /**
     * Pending purchase records keyed by order id, or by purchase time when the order id is empty.
     */
    static Map<String, JSONObject> savedOrders = new HashMap<String, JSONObject>();
    /**
     * 120000 ms is two minutes; the next field's 10000 ms is ten seconds.
     */
    private final long retryDelayMs = 120000;
    private final long shortDelayMs = 10000;
    boolean autoRefresh = true;


    public PurchaseManager()
    {
    }

    /**
     * Loads every entry of the preferences file as a JSON string into savedOrders. A JSONException
     * ends the loop, so entries after a bad one are not loaded. It then starts the dispatch thread
     * with this manager.
     */
    private void restorePendingOrders()
    {
        SharedPreferences prefs = this.activity.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
        Map<String, ?> with = prefs.getAll();
        prefsLock.lock();
        try
        {
            for(Map.Entry<String, ?> entry : with.entrySet())
            {
                JSONObject obj = new JSONObject((String)entry.getValue());
                savedOrders.put(entry.getKey(), obj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        prefsLock.unlock();

        // Started only after savedOrders has been filled and the lock released.
        Thread eventDispatch = new EventDispatchThread(this);
        eventDispatch.start();
    }
    /**
     * Rewrites the preferences file so it holds exactly the current savedOrders. The commit is
     * synchronous, and its boolean result is returned.
     */
    final boolean savePendingOrders()
    {
        if(prefsLock == null)
            return false;
        SharedPreferences prefs = this.activity.getSharedPreferences(StringDecoder.decode(""),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // clear() is applied before the puts when the edit is committed, so keys no longer in
        // savedOrders are removed from disk.
        editor.clear();

        prefsLock.lock();
        for(Map.Entry<String, JSONObject> entry : savedOrders.entrySet())
        {
            JSONObject settings = entry.getValue();
            editor.putString(entry.getKey(), settings.toString());
        }
        prefsLock.unlock();

        return editor.commit();
    }

    /**
     * True when the remote config value is above zero or the debug-server flag is on. For example,
     * a value of 0 with the flag off gives false.
     */
    final boolean isServerPurchaseEnabled()
    {
        long timeout = AdPlugIn.getFrieBaseCfgLong(StringDecoder.decode(""));
        if(timeout > 0 || AdPlugIn.getIsDebugPurchaseWithServer())
            return true;

        return false;
    }

    /**
     * Fires the first-open events only once per install. The stored marker is set to 1, so every
     * later call returns at the check below. apply() writes the marker asynchronously.
     */
    final void logFirstOpenEvent()
    {
        SharedPreferences prefs = activity.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);

        int userLvl = prefs.getInt(StringDecoder.decode(""), 0 );

        if(userLvl > 0)
            return;

        SharedPreferences.Editor editor = prefs.edit();

        editor.putInt(StringDecoder.decode(""), 1);
        editor.apply();

        if(AdPlugIn.getIsUseF())
            AdPlugIn.facebookLogEvent(StringDecoder.decode(""));

        if(AdPlugIn.getIsUseFiA())
            AdPlugIn.firebaseEvent(StringDecoder.decode(""));
    }

    /**
     * Not synchronized, so two threads calling this at the same time could each build an instance.
     */
    public static PurchaseManager getInstance()
    {
        if(instance == null)
        {
            instance = new PurchaseManager();
        }
        return instance;
    }

    /**
     * Copies only the first skuCount and extraSkuCount entries into lists. For example, an array
     * of 5 with a count of 3 gives a 3-item list. It then asks the helper for details of both
     * lists, and results go to queryListener. A BillingException is swallowed, and no callback is
     * made.
     */
    public class InventoryQueryTask implements Runnable
    {
        private String[] skus;
        private int skuCount;
        private String[] extraSkus;
        private int extraSkuCount;

        public InventoryQueryTask(String[] skus, int skuCount, String[] extraSkus, int extraSkuCount)
        {
            this.skus = skus;
            this.skuCount = skuCount;
            this.extraSkus = extraSkus;
            this.extraSkuCount = extraSkuCount;
        }
        @Override
        public void run()
        {
            ArrayList<String> skuList = new ArrayList<>();
            for(int i = 0; i < skuCount; i++)
            {
                skuList.add(skus[i]);
            }

            ArrayList<String> extraSkuList = new ArrayList<>();
            for(int i = 0; i < extraSkuCount; i++)
            {
                extraSkuList.add(extraSkus[i]);
            }
            if(billingClient != null)
            {
                try
                {
                    billingClient.querySkuDetailsAsync(true, skuList, extraSkuList, queryListener);
                }
                catch (com.utils.BillingHelper.BillingException e)
                {

                }
            }
        }
    }

    /**
     * Same as InventoryQueryTask but with a single SKU list, passing null for the extra list.
     */
    public class SkuQueryTask implements Runnable {
        private String[] skus;
        private int skuCount;

        public SkuQueryTask(String[] skus, int skuCount)
        {
            this.skus = skus;
            this.skuCount = skuCount;
        }
        @Override
        public void run() {
            ArrayList<String> skuList = new ArrayList<>();
            for(int i = 0; i < skuCount; i++) {
                skuList.add(skus[i]);
            }

            if(billingClient != null) {
                try {
                    billingClient.querySkuDetailsAsync(true, skuList, null, queryListener);
                } catch (com.utils.BillingHelper.BillingException e) {

                }
            }
        }
    }

    /**
     * Rejects the call while billing is unset or busy. Otherwise it marks a request as running and
     * rebuilds productDetails with blank AdSettings entries that carry only appId. Duplicate SKUs
     * collapse into one entry. The query itself is posted to the UI thread.
     */
    public void queryInventory(String[] skuArray, int size)
    {
        if(billingClient == null || !setupDone || requestInProgress)
            return;

        requestInProgress = true;
        listLock.lock();
        productDetails.clear();
        for(int i = 0; i < size; i++)
        {
            AdSettings details = new AdSettings();
            details.appId = skuArray[i];
            productDetails.put(details.appId, details);
        }
        listLock.unlock();
        activity.runOnUiThread(new SkuQueryTask(skuArray, size));
    }

    /**
     * Shared result listener used by both query tasks and by onBroadcastReceived.
     */
    com.utils.BillingHelper.InventoryListener queryListener = new PurchaseVerifyCallback(this);

    /**
     * Returns false when a purchase has no payload, and otherwise an exact string match against
     * payloadKey.
     */
    boolean matchesPayload(com.utils.Purchase purchase)
    {
        String map = purchase.getDeveloperPayload();
        if(map == null)
            return false;

        return map.equals(payloadKey);
    }

    public void setPublicKey(String publicKey)
    {
        this.publicKey = publicKey;
    }

    /**
     * setPublicKey must be called before this, or the helper is built with a null key. The
     * activity is stored first because the helper and restorePendingOrders both use it.
     */
    public void initBilling(Activity activity)
    {
        this.activity = activity;

        billingClient = new com.utils.BillingHelper(this.activity, this.publicKey);
        billingClient.startSetup(new BillingSetupListener(this));

        restorePendingOrders();
    }

    /**
     * Stores a fresh Purchase rebuilt from the item type, original JSON and signature instead of
     * the object passed in. If that rebuild throws a JSONException, nothing is stored.
     */
    final void cachePurchase(com.utils.Purchase purchase)
    {
        try  {
            com.utils.Purchase copy = new com.utils.Purchase(purchase.getItemType(), purchase.getOriginalJson(), purchase.getSignature());
            purchasesById.put(purchase.getSku(), copy);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-queries the full inventory through queryListener when the billing broadcast arrives. It
     * does not check setupDone or requestInProgress, and BillingException is ignored.
     */
    @Override
    public void onBroadcastReceived()
    {
        try {
            billingClient.queryInventoryAsync(queryListener);
        }
        catch (com.utils.BillingHelper.BillingException e)
        {

        }
    }

    /**
     * Clears the set first, so only the first size entries of the new array remain.
     */
    public void replaceSeenSkus(String [] seenSkuArray, int size)
    {
        seenSkus.clear();
        for(int i = 0; i < size; i++)
        {
            seenSkus.put(seenSkuArray[i], seenSkuArray[i]);
        }
    }

    /**
     * Same flow as queryInventory, but it registers both in-app and subscription SKUs and queries
     * them together. An id present in both arrays ends up as a single entry.
     */
    public void refreshProducts(String[] skuArray, int skuSize, String[] subArray, int subSize)
    {
        if(billingClient == null || !setupDone || requestInProgress)
            return;

        requestInProgress = true;
        listLock.lock();
        productDetails.clear();
        for(int i = 0; i < skuSize; i++)
        {
            AdSettings details = new AdSettings();
            details.appId = skuArray[i];
            productDetails.put(details.appId, details);
        }

        for(int i = 0; i < subSize; i++)
        {
            AdSettings details = new AdSettings();
            details.appId = subArray[i];
            productDetails.put(details.appId, details);
        }

        listLock.unlock();
        activity.runOnUiThread(new InventoryQueryTask(skuArray, skuSize, subArray, subSize));
    }

    /**
     * purchaseFinishedListener is the one passed to the launch flows below.
     */
    com.utils.BillingHelper.PurchaseFinishedListener purchaseListener = new PurchaseResultCallback(this);

    com.utils.IabHelper.OnIabPurchaseFinishedListener purchaseFinishedListener = new PurchaseResultListener(this);
    /**
     * When billing is not ready or busy, it reports failure at once with empty values and isAd
     * false. Type 2 launches a subscription flow and any other type a one-time purchase flow.
     * Types 0 and 2 also mark the SKU as seen.
     */
    public void startPurchase(String sku, int type)
    {
        if(billingClient == null || !setupDone || requestInProgress)
        {
            notifyPurchaseResult(sku, false, StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), false);
            return;
        }

        if(0 == type || 2 == type)
            seenSkus.put(sku, sku);

        // Remembered before launching, together with the busy flag.
        lastSku = sku;
        requestInProgress = true;
        try
        {
            if(2 == type )
                billingClient.launchSubscriptionFlow(activity, sku, requestCode, purchaseFinishedListener, payloadKey);
            else
                billingClient.launchPurchaseFlow(activity, sku, requestCode, purchaseFinishedListener, payloadKey);
        }
        catch(com.utils.BillingHelper.BillingException e)
        {
            // A launch failure is reported the same way as the not-ready case, with empty values
            // and isAd false.
            notifyPurchaseResult(sku, false, StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), false);
        }
    }

    /**
     * Forwards the result to the helper, which handles matching the request code. It does nothing
     * before initBilling has built the helper.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if(billingClient == null)
            return;
        billingClient.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends the purchase outcome to the active caller layer. Unity receives all six values. Native
     * gets only id, result and isAd. JS gets one string: appID, separator, 1 or 0 for result,
     * separator, 1 or 0 for isAd. For example, result true and isAd false gives
     * appID+sep+"1"+sep+"0". An unknown call type, or a missing callback, is only logged.
     */
    final void notifyPurchaseResult(String appID, Boolean result, String currency, String price, String trackAd,Boolean isAd)
    {
        Log.d(StringDecoder.decode(""), StringDecoder.decode("") + appID + StringDecoder.decode("")
                + result + StringDecoder.decode("") + currency + StringDecoder.decode("") + isAd);

        if(AdPlugIn.call_type == CallType.NATIVE)
        {
            AdPlugIn.nativePurchaseID(appID, result, isAd);
        }
        else if(AdPlugIn.call_type == CallType.UNITY)
        {
            if(AdPlugIn.callbackinterfaceforunity != null)
            {
                AdPlugIn.callbackinterfaceforunity.onLoginResult(appID, result, currency, price, trackAd, isAd);
            }
            else
            {
                Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
            }
        }
        else if(AdPlugIn.call_type == CallType.JS)
        {
            if(AdPlugIn.callbackinterfaceforjs != null && AdPlugIn.jssubscribemap != null)
            {
                // The JS callback name is looked up in jssubscribemap; if there is no entry, the
                // result is dropped with a warning.
                String successResult = AdPlugIn.jssubscribemap.get(StringDecoder.decode(""));
                if (successResult != null) {
                    String callResult = appID + StringDecoder.decode("");
                    callResult = callResult + (result ? 1 : 0);
                    callResult = callResult + StringDecoder.decode("");
                    callResult = callResult + (isAd ? 1 : 0);

                    AdPlugIn.callbackinterfaceforjs.invokePurchaseResult(successResult, callResult);
                } else {
                    Log.w(StringDecoder.decode(""), StringDecoder.decode(""));
                }
            }
            else
            {
                Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
            }
        }
        else
            Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
    }

    /**
     * Sends a product price to the active caller layer. For JS the string is appID, separator, the
     * isAd flag as 1 or 0, separator, currency, separator, price.
     */
    void notifyProductPrice(String appID, String currency, String price, boolean isAd)
    {
        if(AdPlugIn.call_type == CallType.NATIVE)
        {
            AdPlugIn.nativeGetProductPrice(appID, currency, price, isAd);
        }
        else if(AdPlugIn.call_type == CallType.UNITY)
        {
            if(AdPlugIn.callbackinterfaceforunity != null)
            {
                AdPlugIn.callbackinterfaceforunity.onProductPrice(appID, currency, price, isAd);
            }
            else
            {
                Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
            }
        }
        else if(AdPlugIn.call_type == CallType.JS)
        {
            if(AdPlugIn.callbackinterfaceforjs != null && AdPlugIn.jssubscribemap != null)
            {
                String successResult = AdPlugIn.jssubscribemap.get(StringDecoder.decode(""));
                if(successResult != null)
                {
                    String callResult = appID + StringDecoder.decode("");
                    callResult = callResult + (isAd ? 1 : 0);
                    callResult = callResult + StringDecoder.decode("") + currency
                            + StringDecoder.decode("") + price;
                    AdPlugIn.callbackinterfaceforjs.invokeProductPrice(successResult, callResult);
                }
                else
                {
                    Log.w(StringDecoder.decode(""), StringDecoder.decode(""));
                }
            }
            else
            {
                Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
            }
        }
        else
            Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
    }
    /**
     * Builds a JSON report of device, app and locale fields, optional ThinkingAnalytics ids, every
     * productDetails entry and the order id, then posts it as a form together with appID. The
     * request is enqueued asynchronously, and the reply goes to ResponseCallback. Without
     * advertising info or an activity, nothing is sent and only a debug line is logged. A JSON or
     * package lookup error drops the report.
     */
    void reportPurchaseToServer(String appID, String orderId, int type)
    {
        JSONObject jsonObject = new JSONObject();
        AdvertisingIdClient.Info adInfo = AdPlugIn.getAdvertisInfo();

        if((adInfo != null) && (activity != null))
        {

            try {
                jsonObject.put(StringDecoder.decode(""), adInfo.getId());
                jsonObject.put(StringDecoder.decode(""), activity.getApplicationContext().getPackageName());
                String track = StringDecoder.decode("");
                if (adInfo.isLimitAdTrackingEnabled()) {
                    track = StringDecoder.decode("");
                }
                jsonObject.put(StringDecoder.decode(""), track);
                jsonObject.put(StringDecoder.decode(""), String.valueOf(Build.VERSION.SDK_INT));
                String appVerInfo = activity.getApplicationContext().getPackageManager().getPackageInfo(activity.getApplicationContext().getPackageName(), 0).versionName;
                // Version name and version code are joined with a separator into one field.
                appVerInfo = appVerInfo + StringDecoder.decode("") + activity.getApplicationContext().getPackageManager().getPackageInfo(activity.getApplicationContext().getPackageName(), 0).versionCode;
                jsonObject.put(StringDecoder.decode(""), appVerInfo);
                jsonObject.put(StringDecoder.decode(""), activity.getResources().getConfiguration().locale.getCountry());
                jsonObject.put(StringDecoder.decode(""), String.valueOf(Build.VERSION.RELEASE));
                jsonObject.put(StringDecoder.decode(""), String.valueOf(Build.ID));
                jsonObject.put(StringDecoder.decode(""), Locale.getDefault().toString());
                jsonObject.put(StringDecoder.decode(""), Build.MODEL);

                // The app id field prefers the ROI app id and falls back to the main id when the
                // ROI id is empty.
                if(AdPlugIn.getIsUseTG())
                {
                    if(!AdPlugIn.getTGARoiAppID().isEmpty())
                        jsonObject.put(StringDecoder.decode(""), AdPlugIn.getTGARoiAppID());
                    else
                        jsonObject.put(StringDecoder.decode(""), AdPlugIn.getTGAMainAppID());


                    // The distinct id comes from the main SDK instance unless an ROI app id is
                    // set, in which case the ROI instance's id replaces it. A null id is replaced
                    // by a fixed default.
                    final ThinkingAnalyticsSDK mainTa = ThinkingAnalyticsSDK.sharedInstance(activity, AdPlugIn.getTGAMainAppID());
                    String tga_data_id = mainTa.getDistinctId();
                    if(!AdPlugIn.getTGARoiAppID().isEmpty())
                    {
                        final ThinkingAnalyticsSDK roiTa = ThinkingAnalyticsSDK.sharedInstance(activity, AdPlugIn.getTGARoiAppID());
                        tga_data_id = roiTa.getDistinctId();
                    }
                    if(tga_data_id == null)
                        tga_data_id = StringDecoder.decode("");

                    jsonObject.put(StringDecoder.decode(""), tga_data_id);
                }

                JSONArray subInfoArray = new JSONArray();
                // Held while iterating, so a concurrent rebuild in queryInventory or
                // refreshProducts cannot change the map mid-loop.
                listLock.lock();
                for (Map.Entry<String, AdSettings> entry : productDetails.entrySet()) {
                    String name = entry.getKey();
                    AdSettings details = entry.getValue();

                    JSONObject purchaseItem = new JSONObject();
                    purchaseItem.put(StringDecoder.decode(""), name);
                    // The stored version is divided by 1000 before sending. For example, 4990 is
                    // sent as "4.99".
                    purchaseItem.put(StringDecoder.decode(""), String.valueOf(Double.valueOf(details.version) / 1000.0));
                    purchaseItem.put(StringDecoder.decode(""), details.endpoint);

                    subInfoArray.put(purchaseItem);
                }
                listLock.unlock();

                jsonObject.put(StringDecoder.decode(""), subInfoArray);
                jsonObject.put(StringDecoder.decode(""), orderId);

                String url = StringDecoder.decode("");
                // The debug flag switches to a different base URL. Type 1 then appends one path,
                // and any other type appends the other.
                if (AdPlugIn.getIsDebugPurchaseWithServer())
                    url = StringDecoder.decode("");
                if (type == 1)
                    url = url + StringDecoder.decode("");
                else
                    url = url + StringDecoder.decode("");


                OkHttpClient client = new OkHttpClient();

                RequestBody body = new FormBody.Builder()
                        .add(StringDecoder.decode(""), jsonObject.toString())
                        .add(StringDecoder.decode(""), appID)
                        .build();
                Request request = new Request.Builder()
                        .post(body)
                        .url(url)
                        .build();
                Call call = client.newCall(request);
                call.enqueue(new ResponseCallback(this));
            }
            catch(JSONException e)
            {
                e.printStackTrace();
            }
            catch(PackageManager.NameNotFoundException e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            Log.d(StringDecoder.decode(""), StringDecoder.decode(""));
        }
    }

    /**
     * Records a purchase once: it builds a JSON record and keys it by order id, or by purchase
     * time when the order id is empty. An existing key returns early without saving or reporting.
     * A null purchase is only logged.
     */
    void savePurchaseRecord(com.utils.Purchase purchase, int success, int verify)
    {
        if(purchase == null || prefsLock == null)
        {
            Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
            return;
        }
        JSONObject settings = new JSONObject();
        try {
            settings.put(StringDecoder.decode(""), 1);
            settings.put(StringDecoder.decode(""), purchase.getOriginalJson());
            settings.put(StringDecoder.decode(""), purchase.getSignature());
            settings.put(StringDecoder.decode(""), verify);
            settings.put(StringDecoder.decode(""), success);

            prefsLock.lock();
            String key = purchase.getOrderId();
            if(key.isEmpty())
                key = String.valueOf(purchase.getPurchaseTime());
            if(savedOrders.containsKey(key)) {
                // The lock must be released on this early return as well, since there is no
                // finally block.
                prefsLock.unlock();
                return;
            }
            savedOrders.put(key, settings);
            // Released before savePendingOrders, which takes the same lock again while copying the
            // map to disk.
            prefsLock.unlock();

            savePendingOrders();
            // The original JSON fills the appID argument and the signature fills orderId. success
            // is passed as the type, so a success of 1 selects the type-1 URL.
            reportPurchaseToServer(purchase.getOriginalJson(), purchase.getSignature(), success);
        }
        catch (JSONException  e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Runs only the first time a given id is seen, tracked by a per-id counter in preferences.
     * Null or empty arguments return at once. The event name is the prefix plus the text after the
     * last separator in appName, or the whole appName if there is no separator.
     */
    void trackAdEvent(String id, String appName)
    {
        if(id == null || appName == null || id.length() <= 0 || appName.length() <= 0)
            return;

        SharedPreferences prefs = activity.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
        int adTimes = prefs.getInt(id, 0);
        if(adTimes == 0)
        {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(id, 1);
            editor.apply();

            String prefix = StringDecoder.decode("");
            int ix = appName.lastIndexOf(StringDecoder.decode(""));
            String eventName = appName;
            if(-1 != ix) {
                eventName = appName.substring(ix + 1);
            }
            eventName = prefix + eventName;
            if(AdPlugIn.getIsUseT())
            {
                if(AdManager.getInstance().isGaldeliaEnabled()) {
                    AdPlugIn.galdeliaEvent(eventName);
                }
            }
            // The shared ad-show count is incremented once for each new id, whatever analytics are
            // enabled. The same total is sent as a user property to Firebase, ThinkingAnalytics
            // and Facebook.
            int totalTimes = AdManager.getInstance().incrementAdShowCount();
            if(AdPlugIn.getIsUseFiA())
            {
                // The extra Firebase event is sent only when appName is not among the seen SKUs.
                if(!seenSkus.containsKey(appName))
                {
                    AdPlugIn.firebaseEvent(StringDecoder.decode(""));
                }

                AdPlugIn.firebaseEvent(StringDecoder.decode("") + eventName);
                AdPlugIn.firebaseSetUserProperty(StringDecoder.decode(""), String.valueOf(totalTimes));
            }

            if(AdPlugIn.getIsUseTG())
            {
                AdPlugIn.TGAAdEvent(StringDecoder.decode("") + eventName);
                JSONObject adResult = new JSONObject();
                try {
                    adResult.put(StringDecoder.decode(""), totalTimes);
                    AdPlugIn.setTGARoiAdUserProperties(adResult);
                }
                catch(JSONException ex) {
                    ex.printStackTrace();
                }
            }

            if(AdPlugIn.getIsUseF())
            {
                AdPlugIn.facebookLogEvent(eventName);

                Bundle param = new Bundle();
                param.putInt(StringDecoder.decode(""), totalTimes);
                AdPlugIn.setFacebookUserProperties(param);
            }
        }
    }
}
