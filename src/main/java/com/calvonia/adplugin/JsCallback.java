package com.calvonia.adplugin;

// A web view host's callback: each call takes the subscribe id that the host gave for the event in AdPlugIn.jssubscribemap.
public interface JsCallback
{
	void onFinishReward(String subscribeId, String extras);
	void onNotFinishReward(String subscribeId, String extras);
	void onShowBanner(String subscribeId);
	void onFailedBanner(String subscribeId);
	void onShowAd(String subscribeId);
	void onHideAd(String subscribeId);
	void onClickAd(String subscribeId);
	void onShowGDPRDialog(String subscribeId, String data);
	void invokePurchaseResult(String subscribeId, String data);
	void invokeProductPrice(String subscribeId, String data);
	void invokeCallback(String subscribeId, String data);
}
