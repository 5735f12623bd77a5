/*
 * Receives the outcome of an Amazon ad bid request and records it on the owner of the
 * AmazonBidRequestRunnable it was built with, as amazonBidResult 2 on success or 1 on failure. On
 * failure it also logs the error and reports it through reportTgaEventUtc.
 */
package com.calvonia.adplugin;

import android.util.Log;

import com.bigpanda.bbball.StringDecoder;

class AmazonAdListener implements com.amazon.device.ads.DTBAdCallback {

	final AmazonBidRequestRunnable owner;
	
	AmazonAdListener(AmazonBidRequestRunnable request) {
		owner = request;
	}

    @Override
    public void onSuccess(final com.amazon.device.ads.DTBAdResponse response) {
        Log.d(StringDecoder.decode(""), StringDecoder.decode("") + response.getMoPubKeywords());
        owner.owner.amazonBidResult = 2;
    }

    @Override
    public void onFailure(final com.amazon.device.ads.AdError error) {
        Log.d(StringDecoder.decode(""), StringDecoder.decode("") + error.getMessage());
        owner.owner.reportTgaEventUtc(StringDecoder.decode(""), error.getMessage(), StringDecoder.decode(""));
        owner.owner.amazonBidResult = 1;
    }
	
}
