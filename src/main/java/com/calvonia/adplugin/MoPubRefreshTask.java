/*
 * Reloads each banner view in the manager's bannerViews by calling loadAd on it, and every element
 * must be a MoPubView.
 */
package com.calvonia.adplugin;

import com.mopub.mobileads.MoPubView;

import java.util.Iterator;

class MoPubRefreshTask implements Runnable {
	final AdManager manager;
		
	MoPubRefreshTask(AdManager ad_manager) {
		manager = ad_manager;
	}
	@Override
	public void run() {
		Iterator iter = manager.bannerViews.iterator();
		while(iter.hasNext())
		{
			MoPubView view = (MoPubView) iter.next();
			view.loadAd();
		}
	}
}
