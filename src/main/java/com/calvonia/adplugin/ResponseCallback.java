/*
 * Handles the OkHttp response to a purchase report and updates the matching order in
 * PurchaseManager.savedOrders. Transport failures and non-200 codes are only logged. A 200 body
 * must be JSON that holds both a status key and an order-id key. Status 0 or 2 clears bit 1 of the
 * order's state and, if bit 16 was not yet set, sets it and announces the order with true and a
 * tracked event. Any other status removes the order and announces it with false. Map changes
 * happen under prefsLock, and notification happens only after savePendingOrders succeeds.
 */
package com.calvonia.adplugin;

import static com.bigpanda.bbball.StringDecoder.decode;

import android.util.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

class ResponseCallback
implements Callback
{
    ResponseCallback(PurchaseManager manager)
    {
        this.store = manager;
    }

    @Override
    public void onFailure(Call call, IOException e)
    {
        // The saved order is left untouched, so an order still carrying bit 1 is reported again on
        // EventDispatchThread's next pass; the same holds for the non-200 return below.
        Log.e(decode(""), new StringBuilder().append(decode("")).append(e.toString()).toString());
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException
    {
        if (200 != response.code())
        {
            Log.w(decode(""), new StringBuilder().append(decode("")).append(response.code()).toString());
            return;
        }
        // string() reads the whole body into memory, and an OkHttp body can be consumed only once.
        String body = response.body().string();
        try
        {
            JSONObject json = new JSONObject(body);
            // Without prefsLock the map cannot be guarded, and without both keys the status and
            // order id cannot be read, so the response is dropped.
            if (PurchaseManager.prefsLock == null || !json.has(decode("")) || !json.has(decode("")))
            {
                Log.e(decode(""), decode(""));
                return;
            }
            // optInt returns 0 when the value is not a number, which sends such a response into
            // the status 0 or 2 branch.
            int status = json.optInt(decode(""));
            String orderId = json.optString(decode(""));
            // Any other status, for example 1 or -1, removes the order outright and announces it
            // with false.
            if (0 != status && 2 != status)
            {
                PurchaseManager.prefsLock.lock();
                // An order id that is not in the map ends handling here, and the lock is released
                // before returning.
                if (!PurchaseManager.savedOrders.containsKey(orderId))
                {
                    Log.d(decode(""), decode(""));
                    PurchaseManager.prefsLock.unlock();
                    return;
                }
                JSONObject order = (JSONObject) PurchaseManager.savedOrders.get(orderId);
                order.getInt(decode(""));
                // The fields are read while the order is still held under the lock, so they remain
                // available for the notification after it has been removed.
                Boolean orderFlag = order.getInt(decode("")) != 0;
                String productId = new JSONObject(order.getString(decode(""))).getString(decode(""));
                PurchaseManager.savedOrders.remove(orderId);
                PurchaseManager.prefsLock.unlock();
                // Notification waits for a successful save; if the save fails, the order is
                // already gone from memory and the only result is a log line.
                if (this.store.savePendingOrders())
                {
                    if (productId != null && !productId.isEmpty())
                    {
                        PurchaseManager.listLock.lock();
                        AdSettings settings = this.store.productDetails.get(productId);
                        PurchaseManager.listLock.unlock();
                        String endpoint = decode("");
                        if (settings != null)
                        {
                            endpoint = settings.endpoint;
                        }
                        this.store.notifyPurchaseResult(productId, Boolean.valueOf(false), endpoint, order.getString(decode("")), order.getString(decode("")), orderFlag);
                    }
                } else
                {
                    Log.d(decode(""), decode(""));
                }
            } else
            {
                PurchaseManager.prefsLock.lock();
                if (!PurchaseManager.savedOrders.containsKey(orderId))
                {
                    Log.d(decode(""), decode(""));
                    PurchaseManager.prefsLock.unlock();
                    return;
                }
                JSONObject order = (JSONObject) PurchaseManager.savedOrders.get(orderId);
                if (!order.has(decode("")))
                {
                    Log.d(decode(""), decode(""));
                    PurchaseManager.prefsLock.unlock();
                    return;
                }
                // Clearing bit 1 stops EventDispatchThread from reporting this order again; for
                // example, state 1 becomes 0 and state 17 becomes 16.
                int state = order.getInt(decode("")) & ~1;
                order.put(decode(""), state);
                PurchaseManager.savedOrders.put(orderId, order);
                order.getInt(decode(""));
                Boolean orderFlag = order.getInt(decode("")) != 0;
                String productId;
                // bit 16 marks a result already reported
                if (0 == (state & 16))
                {
                    // Only the first handling builds a product id. Setting bit 16 means a repeated
                    // response, or EventDispatchThread, sees the bit and leaves the result alone.
                    // Here a repeat gets an empty productId, which skips notification below.
                    productId = new JSONObject(order.getString(decode(""))).getString(decode(""));
                    state |= 16;
                    order.put(decode(""), state);
                    PurchaseManager.savedOrders.put(orderId, order);
                } else
                {
                    Log.d(decode(""), decode(""));
                    productId = "";
                }
                // A state of exactly 16 means no other flag remains. For example, state 1 becomes
                // 0 and then 16, so the order is finished and dropped from the map.
                if (16 == state)
                {
                    PurchaseManager.savedOrders.remove(orderId);
                }
                PurchaseManager.prefsLock.unlock();
                if (this.store.savePendingOrders())
                {
                    if (productId != null && !productId.isEmpty())
                    {
                        PurchaseManager.listLock.lock();
                        AdSettings settings = this.store.productDetails.get(productId);
                        PurchaseManager.listLock.unlock();
                        String endpoint = decode("");
                        if (settings != null)
                        {
                            endpoint = settings.endpoint;
                        }
                        this.store.notifyPurchaseResult(productId, Boolean.valueOf(true), endpoint, order.getString(decode("")), order.getString(decode("")), orderFlag);
                        // The event is tracked by order id, just as EventDispatchThread passes the
                        // saved order's key.
                        this.store.trackAdEvent(orderId, productId);
                    }
                } else
                {
                    Log.d(decode(""), decode(""));
                }
            }
        }
        catch (JSONException ex)
        {
            ex.printStackTrace();
            PurchaseManager.prefsLock.unlock();
        }
    }

    final PurchaseManager store;
}
