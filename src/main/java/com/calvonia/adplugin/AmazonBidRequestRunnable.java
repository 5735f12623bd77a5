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
        com.amazon.device.ads.l request = new com.amazon.device.ads.l();
        request.a(new com.amazon.device.ads.n(320, 50, this.owner.appId));
        request.a(new AmazonAdListener(this));
    }

    final AdManager owner;
}
