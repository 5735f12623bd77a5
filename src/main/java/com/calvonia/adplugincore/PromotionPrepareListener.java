package com.calvonia.adplugincore;

// prepare: the loaded promotion waits in pendingPromotion until the host asks for it.
class PromotionPrepareListener implements com.calvonia.promotion.PromotionManager.PromotionListener
{
	final PromotionManager promotionManager;

	PromotionPrepareListener(PromotionManager promotionManager)
	{
		this.promotionManager = promotionManager;
	}

	@Override
	public void onReady(com.calvonia.promotion.PromotionManager manager)
	{
		this.promotionManager.pendingPromotion = manager;
	}

	@Override
	public void onFailed(com.calvonia.promotion.PromotionManager manager, int errorCode)
	{
	}
}
