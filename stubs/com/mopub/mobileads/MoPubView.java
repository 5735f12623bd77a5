// Stand-in for MoPub's banner view (an ad service): loadAd() fills the banner unless its unit id is empty,
// and a filled banner shows as a solid block. The listener hears loaded or failed on the main looper.
package com.mopub.mobileads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.mopub.network.ImpressionsEmitter;

public class MoPubView extends View {
	public interface BannerAdListener {
		void onBannerLoaded(MoPubView banner);
		void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);
		void onBannerClicked(MoPubView banner);
		void onBannerExpanded(MoPubView banner);
		void onBannerCollapsed(MoPubView banner);
	}

	private String adUnitId = "";
	private String keywords = "";
	private BannerAdListener listener;
	private boolean destroyed;

	public MoPubView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public String getAdUnitId() {
		return adUnitId;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	public void setBannerAdListener(BannerAdListener listener) {
		this.listener = listener;
	}

	public int getAdWidth() {
		return 320;
	}

	public int getAdHeight() {
		return 50;
	}

	public void loadAd() {
		post(() -> {
			if (destroyed) {
				return;
			}
			if (adUnitId.isEmpty()) {
				listener.onBannerFailed(this, MoPubErrorCode.MISSING_AD_UNIT_ID);
				return;
			}
			setBackgroundColor(Color.rgb(0x3F, 0x51, 0xB5));
			listener.onBannerLoaded(this);
			ImpressionsEmitter.emit(adUnitId, "banner");
		});
	}

	// A destroyed banner loads no more and calls its listener no more.
	public void destroy() {
		destroyed = true;
	}
}
