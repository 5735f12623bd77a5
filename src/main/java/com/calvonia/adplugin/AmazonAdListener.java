package com.calvonia.adplugin;

import android.util.Log;

import com.bigpanda.bbball.StringDecoder;

class AmazonAdListener implements com.amazon.device.ads.i_2 {

	final AmazonBidRequestRunnable owner;
	
	AmazonAdListener(AmazonBidRequestRunnable request) {
		owner = request;
	}

    @Override
    public void a(final com.amazon.device.ads.f_2 response) {
        Log.d(StringDecoder.decode(""), StringDecoder.decode("") + response.b());
        owner.owner.amazonBidResult = 2;
    }

    @Override
    public void a(final com.amazon.device.ads.m error) {
        Log.d(StringDecoder.decode(""), StringDecoder.decode("") + error.e());
        owner.owner.reportTgaEventUtc(StringDecoder.decode(""), error.e(), StringDecoder.decode(""));
        owner.owner.amazonBidResult = 1;
    }
	
}
