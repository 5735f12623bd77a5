package com.calvonia.adplugin;

final class BackgroundTaskRunner implements Runnable {
		
	@Override
	public void run() {
		try {
			AdManager.getInstance().showAdMobInterstitial();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
