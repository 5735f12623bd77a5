package com.calvonia.adplugincore;

// prepare: the loaded promotion waits in pendingPromotion until the host asks for it.
class PromotionPrepareListener implements com.calvonia.promotion.PromotionManager.PromotionListener
{
	final PromotionManager outer;

	PromotionPrepareListener(PromotionManager promotionManager)
	{
		this.outer = promotionManager;
	}

	@Override
	public void onReady(com.calvonia.promotion.PromotionManager manager)
	{
		this.outer.pendingPromotion = manager;
	}

	@Override
	public void onFailed(com.calvonia.promotion.PromotionManager manager, int errorCode)
	{
	}
}
