/*
 * Loads banner ads through the AdManager singleton with the stored alignBottom and initVisible
 * values; the constructor takes alignBottom before initVisible.
 */
package com.calvonia.adplugin;

import com.bigpanda.bbball.StringDecoder;

final class LoadBannersWithLayoutRunnable implements Runnable {
	final String[] units;
	final int initVisible;
	final int alignBottom;
	
	LoadBannersWithLayoutRunnable(String[] units, int alignBottom, int initVisible) {
		this.units = units;
		this.alignBottom = alignBottom;
		this.initVisible = initVisible;
	}
	@Override
	public void run() {
		try {
			// A non-empty AdPlugIn.bannerAdUnits overrides the units given to the constructor and
			// is split into the list of units.
			if(AdPlugIn.bannerAdUnits.isEmpty())
				AdManager.getInstance().loadBannerAds(units, alignBottom, initVisible);
			else
				AdManager.getInstance().loadBannerAds(AdPlugIn.bannerAdUnits.split(StringDecoder.decode("")), alignBottom, initVisible);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
