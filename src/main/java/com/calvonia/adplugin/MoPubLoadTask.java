/*
 * Starts loading one MoPub interstitial taken from a map entry, then advances the manager's
 * interstitialIndex.
 */
package com.calvonia.adplugin;

import com.mopub.mobileads.MoPubInterstitial;

import java.util.Map;

class MoPubLoadTask implements Runnable {

    final InterstitialLoadThread thread;
    final Map.Entry entry;

    MoPubLoadTask(InterstitialLoadThread thread, Map.Entry entry) {
        this.thread = thread;
        this.entry = entry;
    }

    @Override
    public void run() {
        // The start time is recorded before load(), so it is already present when any load
        // callback reads it.
        this.thread.manager.interstitialLoadTime.put((MoPubInterstitial) this.entry.getValue(), System.currentTimeMillis());
        ((MoPubInterstitial)this.entry.getValue()).load();
        ++this.thread.manager.interstitialIndex;
    }

}
