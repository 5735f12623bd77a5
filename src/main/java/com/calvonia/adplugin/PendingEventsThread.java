/*
 * Checks once a second until AdPlugIn is initialized and either a network UTC time is available or
 * ten checks have passed. It then turns off event buffering, replays the pending events while
 * holding their lock, and exits.
 */
package com.calvonia.adplugin;

import static com.bigpanda.bbball.StringDecoder.decode;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

final class PendingEventsThread extends Thread {
    public void run() {
        super.run();

        boolean done = false;
        int count = 0;

        do {
            // we check if we have real UTC time
            try {
                count++;
                // count is raised before the test, so the fallback fires on the 11th check, about
                // ten seconds after the thread starts.
                if (AdPlugIn.initialized && (0 != AdPlugIn.getRealNetUTCTimeSec() || count > 10)) {
                    // Buffering is switched off before the replay, so the flag passed to each
                    // replayed call below is false.
                    AdPlugIn.bufferEvents = false;

                    AdPlugIn.pendingEventsLock.lock();
                    if (!AdPlugIn.pendingEvents.isEmpty()) {

                        // replay the queued events
                        for (JSONObject it : AdPlugIn.pendingEvents) {
                            final String s = it.getString(decode(""));
                            if(s.contentEquals(decode(""))) {
                                AdPlugIn.TGAAdEvent(it.getString(decode("")), it.getJSONObject(decode("")), AdPlugIn.bufferEvents);
                            } else if(s.contentEquals(decode(""))) {
                                AdPlugIn.TGAAdEventUTC(it.getString(decode("")), it.getJSONObject(decode("")), (Date) it.get(decode("")), AdPlugIn.bufferEvents);
                            }

                        }
                        AdPlugIn.pendingEvents.clear();
                    }
                    AdPlugIn.pendingEventsLock.unlock();

                    done = true;
                }
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
                break;
            } catch (JSONException e) {
                e.printStackTrace();
                // A JSONException can only come from the replay, where the lock is held, so the
                // lock is released here; the loop then ends with the queue left uncleared.
                AdPlugIn.pendingEventsLock.unlock();
                break;
            }
        } while (!done);
    }
}
