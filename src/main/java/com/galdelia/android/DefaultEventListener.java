package com.galdelia.android;

/**
 * The session listener a tracker starts with.
 */
final class DefaultEventListener implements TrackerCallbacks.EventListener {
    final EventTracker tracker;

    DefaultEventListener(EventTracker tracker) {
        this.tracker = tracker;
    }
}
