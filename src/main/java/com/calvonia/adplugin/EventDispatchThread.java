/*
 * Loops forever in the background over PurchaseManager.savedOrders, acting on each order according
 * to the bits of its stored state integer. While holding prefsLock it reports orders that have bit
 * 1 to the server, collects orders that have bit 2 as finished, and for orders without bit 16
 * builds a result object and sets that bit. Finished orders are removed before the lock is
 * released. If anything changed and savePendingOrders succeeds, each queued result is announced
 * through notifyPurchaseResult and trackAdEvent outside the lock, and then the thread sleeps.
 */
package com.calvonia.adplugin;

import static com.bigpanda.bbball.StringDecoder.decode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class EventDispatchThread
extends Thread
{
    EventDispatchThread(PurchaseManager manager)
    {
        super();
        this.store = manager;
    }

    public void run()
    {
        super.run();
        while (true)
        {
            List finishedOrders = new ArrayList<>();
            List pendingResults = new ArrayList<>();
            Boolean hasNewResults = false;
            // prefsLock guards savedOrders and is held across both the scan and the removals, so
            // ResponseCallback cannot change an order's state partway through a pass.
            PurchaseManager.prefsLock.lock();
            for (Map.Entry<String, JSONObject> entry : PurchaseManager.savedOrders.entrySet())
            {
                JSONObject order = (JSONObject) entry.getValue();
                try
                {
                    int state = order.getInt(decode(""));
                    // The branches are exclusive and are checked in priority order: bit 1 first,
                    // then bit 2, then the not-yet-queued case. For example, state 3 is only
                    // reported and is never counted as finished.
                    if (1 == (state & 1))
                    {
                        this.store.reportPurchaseToServer(order.getString(decode("")), order.getString(decode("")), order.getInt(decode("")));
                    } else if (2 == (state & 2))
                    {
                        // Keys are gathered here and removed only after the loop has finished
                        // iterating the entry set.
                        finishedOrders.add(entry.getKey());
                    } else if (0 == (state & 16)) // bit 16 marks a result already queued for notification
                    {
                        order.getInt(decode(""));
                        Boolean orderFlag = 0 != order.getInt(decode(""));
                        String productId = new JSONObject(order.getString(decode(""))).getString(decode(""));
                        JSONObject result = new JSONObject();
                        result.put(decode(""), productId);
                        result.put(decode(""), orderFlag);
                        result.put(decode(""), order.getString(decode("")));
                        result.put(decode(""), order.getString(decode("")));
                        result.put(decode(""), entry.getKey());
                        pendingResults.add(result);
                        // Setting bit 16 on the stored order keeps the same result from being
                        // queued again on later passes, or by ResponseCallback.
                        state |= 16;
                        order.put(decode(""), state);
                        PurchaseManager.savedOrders.put(entry.getKey(), order);
                        hasNewResults = true;
                    }
                    // Every branch reaches this check, and a state of exactly 16 means no other
                    // bit remains. An order read with state 0 is queued, becomes 16 and is removed
                    // in the same pass; an order read with state 16 was queued earlier and is
                    // removed now.
                    if (16 == state)
                    {
                        finishedOrders.add(entry.getKey());
                    }
                }
                catch (JSONException ex)
                {
                    ex.printStackTrace();
                }
            }
            if (!finishedOrders.isEmpty())
            {
                int size = finishedOrders.size();
                for (int index = 0; index < size; index++)
                {
                    PurchaseManager.savedOrders.remove(finishedOrders.get(index));
                }
            }
            PurchaseManager.prefsLock.unlock();
            // The queued results are announced only when something changed and savePendingOrders
            // returns true; a failed save skips the notifications for this pass.
            if ((!finishedOrders.isEmpty() || hasNewResults) && this.store.savePendingOrders())
            {
                int size = pendingResults.size();
                for (int index = 0; index < size; index++)
                {
                    JSONObject result = (JSONObject) pendingResults.get(index);
                    try
                    {
                        String productId = result.getString(decode(""));
                        // listLock guards productDetails and is held only for the lookup, not for
                        // the notification that follows.
                        PurchaseManager.listLock.lock();
                        AdSettings settings = this.store.productDetails.get(productId);
                        PurchaseManager.listLock.unlock();
                        // A product with no AdSettings entry gets the decoded default as its
                        // endpoint.
                        String endpoint = decode("");
                        if (settings != null)
                        {
                            endpoint = settings.endpoint;
                        }
                        // Passes true as the second argument, the same value ResponseCallback uses
                        // for server statuses 0 and 2.
                        this.store.notifyPurchaseResult(productId, Boolean.valueOf(true), endpoint, result.getString(decode("")), result.getString(decode("")), Boolean.valueOf(result.getBoolean(decode(""))));
                        this.store.trackAdEvent(result.getString(decode("")), productId);
                    }
                    catch (JSONException ex)
                    {
                        ex.printStackTrace();
                    }
                }
            }
            try
            {
                // autoRefresh is consumed here: setting it once shortens only the next wait to 10
                // seconds, and later waits return to 120 seconds.
                if (this.store.autoRefresh)
                {
                    this.store.autoRefresh = false;
                    Thread.sleep(10000L);
                    continue;
                }
                Thread.sleep(120000L);
            }
            catch (InterruptedException ex)
            {
                ex.printStackTrace();
            }
        }
    }

    final PurchaseManager store;
}
