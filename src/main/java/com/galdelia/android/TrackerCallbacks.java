package com.galdelia.android;

/**
 * The tracker's callback types.
 */
public final class TrackerCallbacks {
    private TrackerCallbacks() {}

    /**
     * Listens to the tracker's session.
     */
    public interface EventListener {
    }
}
