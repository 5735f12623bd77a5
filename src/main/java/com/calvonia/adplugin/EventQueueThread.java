/*
 * Drains three analytics queues held in AdPlugIn, one per SDK, in the background. Each queue has
 * its own lock and a ready flag that other code sets. The thread wakes every five seconds; once
 * the counted time reaches timeoutSeconds, it calls onStartupDelayElapsed once. On that tick and
 * every later one, it flushes each queue whose flag is set, replaying each stored JSONObject into
 * the matching AdPlugIn call and then clearing the queue. It exits after a pass in which all three
 * flags read true, or when interrupted.
 */
package com.calvonia.adplugin;

import android.os.Bundle;

import com.bigpanda.bbball.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Waits for the given delay, then flushes the queued analytics events of each SDK
 * once it is ready; stops when all of them are ready.
 */
final class EventQueueThread extends Thread {

    /**
     * Delay in seconds before any flushing; the test counts whole five-second ticks, so 12 first
     * passes at 15 seconds, and 0 or less passes on the first tick.
     */
    final int timeoutSeconds;

    EventQueueThread(int timeout) {
        this.timeoutSeconds = timeout;
    }

    public void run() {
        super.run();
        // Time is counted in five-second steps, not read from a clock, so the time spent flushing
        // is not added.
        int seconds = 0;
        // These two are used as flags: startupDone makes the startup callback fire once, and
        // allReady ends the loop.
        int startupDone = 0;
        int allReady = 0;
        while(allReady == 0) {
            try {
                // Because the sleep comes before the first check, nothing is flushed in the first
                // five seconds, even when timeoutSeconds is 0.
                Thread.sleep(5000L);
                seconds += 5;
                if(seconds >= this.timeoutSeconds) {
                    if(startupDone == 0) {
                        AdPlugIn.onStartupDelayElapsed();
                        ++startupDone;
                    }
                    Iterator<JSONObject> iterator;
                    if(AdPlugIn.galdeliaReady) {
                        // The lock is held across both the iteration and the clear, so any other
                        // holder of galdeliaQueueLock waits until the queue is empty again.
                        AdPlugIn.galdeliaQueueLock.lock();
                        try {
                            if(!AdPlugIn.galdeliaQueue.isEmpty()) {
                                iterator = AdPlugIn.galdeliaQueue.iterator();
                                while(iterator.hasNext()) {
                                    JSONObject jsonObject = iterator.next();
                                    try {
                                        // Each entry carries a type field; an entry that matches
                                        // neither type string is skipped here and then dropped by
                                        // the clear below.
                                        String type = jsonObject.getString(StringDecoder.decode("")) ;
                                        if(type.contentEquals(StringDecoder.decode(""))) {
                                            String productId = jsonObject.getString(StringDecoder.decode(""));
                                            String transactionId = jsonObject.getString(StringDecoder.decode(""));
                                            int quantity = jsonObject.getInt(StringDecoder.decode(""));
                                            double unitPrice = jsonObject.getDouble(StringDecoder.decode(""));
                                            String receipt = jsonObject.getString(StringDecoder.decode(""));
                                            String signature = jsonObject.getString(StringDecoder.decode(""));
                                            AdPlugIn.galdeliaPurchaseEvent(productId, transactionId, quantity, unitPrice, receipt, signature);
                                        }
                                        else if(type.contentEquals(StringDecoder.decode(""))) {
                                            String name = jsonObject.getString(StringDecoder.decode(""));
                                            // The event is sent by name only when the value key is
                                            // absent; otherwise the int value is read and sent
                                            // with it.
                                            if(!jsonObject.has(StringDecoder.decode(""))) {
                                                AdPlugIn.galdeliaEvent(name);
                                            } else{
                                                int val = jsonObject.getInt(StringDecoder.decode(""));
                                                AdPlugIn.galdeliaEventWithValue(name, val);
                                            }
                                        }
                                    } catch(JSONException jsonException) {
                                        // A malformed entry is logged and skipped, and the loop
                                        // goes on with the next one.
                                        jsonException.printStackTrace();
                                    }
                                }
                                // The clear removes every entry, including those that failed to
                                // parse, so none is retried.
                                AdPlugIn.galdeliaQueue.clear();
                            }
                        } finally {
                            // Unlocking in finally releases the lock even when an unchecked
                            // exception leaves the block.
                            AdPlugIn.galdeliaQueueLock.unlock();
                        }
                    }
                    if(AdPlugIn.facebookReady) {
                        AdPlugIn.facebookQueueLock.lock();
                        try {
                            if(!AdPlugIn.facebookQueue.isEmpty()) {
                                iterator = AdPlugIn.facebookQueue.iterator();
                                while(iterator.hasNext()) {
                                    JSONObject event = iterator.next();
                                    try {
                                        String eventType =  event.getString(StringDecoder.decode(""));
                                        if(eventType.contentEquals(StringDecoder.decode(""))) {
                                            String name = event.getString(StringDecoder.decode(""));
                                            AdPlugIn.facebookLogEvent(name);
                                        } else if(eventType.contentEquals(StringDecoder.decode(""))) {
                                            // The arguments entry must hold a Bundle object
                                            // itself; anything else throws ClassCastException,
                                            // which is not caught here, so the thread ends after
                                            // finally releases the lock.
                                            Bundle arguments = (Bundle)event.get(StringDecoder.decode(""));
                                            AdPlugIn.setFacebookUserProperties(arguments);
                                        }
                                    } catch(JSONException jsonException) {
                                        jsonException.printStackTrace();
                                    }
                                }
                                AdPlugIn.facebookQueue.clear();
                            }
                        } finally {
                            AdPlugIn.facebookQueueLock.unlock();
                        }
                    }
                    if(AdPlugIn.firebaseReady) {
                        AdPlugIn.firebaseQueueLock.lock();
                        try {
                            if(!AdPlugIn.firebaseQueue.isEmpty()) {
                                iterator = AdPlugIn.firebaseQueue.iterator();
                                while(iterator.hasNext()) {
                                    JSONObject event = iterator.next();
                                    try {
                                        String eventType = event.getString(StringDecoder.decode(""));
                                        if(eventType.contentEquals(StringDecoder.decode(""))) {
                                            String name = event.getString(StringDecoder.decode(""));
                                            // Without an arguments key the event is logged by name
                                            // alone; with one, the stored Bundle is passed along.
                                            if(!event.has(StringDecoder.decode(""))) {
                                                AdPlugIn.firebaseEvent(name);
                                            } else {
                                                Bundle arguments = (Bundle)event.get(StringDecoder.decode(""));
                                                AdPlugIn.firebaseEvent(name, arguments);
                                            }
                                        } else if(eventType.contentEquals(StringDecoder.decode(""))) {
                                            String name = event.getString(StringDecoder.decode(""));
                                            String value = event.getString(StringDecoder.decode(""));
                                            AdPlugIn.firebaseSetUserProperty(name, value);
                                        }
                                    } catch(JSONException jsonException) {
                                        jsonException.printStackTrace();
                                    }
                                }
                                AdPlugIn.firebaseQueue.clear();
                            }
                        } finally {
                            AdPlugIn.firebaseQueueLock.unlock();
                        }
                    }
                    // The loop ends only once all three flags read true at this point; until then
                    // the thread keeps waking every five seconds and re-checking the ready queues.
                    if(AdPlugIn.galdeliaReady && AdPlugIn.facebookReady && AdPlugIn.firebaseReady) {
                        allReady = 1;
                    }
                }
            } catch(InterruptedException interruptedException) {
                // An interrupt ends the thread at once. If it comes before the timeout,
                // onStartupDelayElapsed is never called and the queued events stay where they are.
                interruptedException.printStackTrace();
                return;
            }
        }
    }

}
