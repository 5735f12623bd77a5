package com.calvonia.adplugin;

import com.bigpanda.bbball.StringDecoder;

final class DelayedInvokeTask implements Runnable {
	final String[] keys;
	final int start;
	final int count;
	
	DelayedInvokeTask(String[] _keys, int count, int start) {
		keys = _keys;
		this.count = count;
		this.start = start;
	}
	@Override
	public void run() {
		try {
			if(AdPlugIn.bannerAdUnits.isEmpty())
				AdManager.getInstance().loadBannerAds(keys, count, start);
			else
				AdManager.getInstance().loadBannerAds(AdPlugIn.bannerAdUnits.split(StringDecoder.decode("")), count, start);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
