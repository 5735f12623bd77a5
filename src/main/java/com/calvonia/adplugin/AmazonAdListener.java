package com.calvonia.adplugin;

import android.util.Log;

import com.bigpanda.bbball.StringDecoder;

class AmazonAdListener implements com.amazon.device.ads.DTBAdCallback {

	final BannerLoadRunnable owner;
	
	AmazonAdListener(BannerLoadRunnable o) {
		owner = o;		
	}

    @Override
    public void onSuccess(final com.amazon.device.ads.DTBAdResponse response) {
        Log.d(StringDecoder.decode(""), StringDecoder.decode("") + response.getMoPubKeywords());
        owner.owner.sessionCount = 2;
    }

    @Override
    public void onFailure(final com.amazon.device.ads.AdError error) {
        Log.d(StringDecoder.decode(""), StringDecoder.decode("") + error.getMessage());
        owner.owner.reportTgaEventUtc(StringDecoder.decode(""), error.getMessage(), StringDecoder.decode(""));
        owner.owner.sessionCount = 1;
    }
	
}
