/*
 * Builds and loads an Amazon DTB request for one 320 by 50 ad, tagged with the owner's appId; an
 * AmazonAdListener bound to this runnable receives the result.
 */
package com.calvonia.adplugin;

class AmazonBidRequestRunnable
implements Runnable
{
    AmazonBidRequestRunnable(AdManager manager)
    {
        this.owner = manager;
    }

    @Override
    public void run()
    {
        com.amazon.device.ads.DTBAdRequest request = new com.amazon.device.ads.DTBAdRequest();
        request.setSizes(new com.amazon.device.ads.DTBAdSize(320, 50, this.owner.appId));
        request.loadAd(new AmazonAdListener(this));
    }

    final AdManager owner;
}
