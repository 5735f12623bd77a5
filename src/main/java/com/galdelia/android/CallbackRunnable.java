package com.galdelia.android;

/**
 * Hands the tracker's conversion data to the host's callback (posted to the main thread).
 */
final class CallbackRunnable implements Runnable {
    final EventTracker tracker;
    final ResponseCallback callback;
    final boolean firstRequest;

    CallbackRunnable(EventTracker tracker, ResponseCallback callback, boolean firstRequest) {
        this.tracker = tracker;
        this.callback = callback;
        this.firstRequest = firstRequest;
    }

    @Override
    public void run() {
        callback.onResponse(tracker.responseParams, firstRequest);
    }
}
