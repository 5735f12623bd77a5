/*
 * Relays a config fetch's outcome to its PromotionManager. A loaded config goes on to item
 * selection, and an error reaches the manager's listener as code 1.
 */
package com.calvonia.promotion;

import android.util.Log;

import com.bigpanda.bbball.StringDecoder;
import com.calvonia.promotion.ConfigFetcher.ConfigFetchListener;

class ConfigFetchAdapter implements ConfigFetchListener
{
    final PromotionManager owner;

    ConfigFetchAdapter(PromotionManager owner)
    {
        this.owner = owner;
    }

    public void onLoaded(PromotionConfig config)
    {
        Log.d(StringDecoder.decode(""), StringDecoder.decode(""));
        owner.selectAndStart(config);
        // Cleared only after selectAndStart returns, so the manager keeps the fetcher reference
        // through item selection.
        owner.fetcher = null;
    }

    public void onError(int errorCode)
    {
        Log.d(StringDecoder.decode(""), StringDecoder.decode(""));
        if (owner.listener != null)
        {
            owner.listener.onFailed(owner, 1);
        }
        // Cleared on failure as well, so the manager never keeps a finished fetcher.
        owner.fetcher = null;
    }
}
