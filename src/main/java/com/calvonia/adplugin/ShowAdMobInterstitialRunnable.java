/*
 * Asks the AdManager singleton to show its AdMob interstitial and prints any exception.
 */
package com.calvonia.adplugin;

final class ShowAdMobInterstitialRunnable implements Runnable {
		
	@Override
	public void run() {
		try {
			AdManager.getInstance().showAdMobInterstitial();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
