package com.galdelia.android;

/**
 * Looks up the install referrer on its own thread when a session starts.
 */
final class ReferrerRunnable implements Runnable {
    final EventTracker tracker;

    ReferrerRunnable(EventTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void run() {
        tracker.new InstallReferrerHandler(tracker.context).connect();
    }
}
