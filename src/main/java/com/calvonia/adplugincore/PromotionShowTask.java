package com.calvonia.adplugincore;

// Shows what isAdReady found ready: the prepared video, else the pending promotion.
class PromotionShowTask implements Runnable
{
	final PromotionManager promotionManager;

	PromotionShowTask(PromotionManager promotionManager)
	{
		this.promotionManager = promotionManager;
	}

	@Override
	public void run()
	{
		if (2 == VideoManager.getInstance().state)
			VideoManager.getInstance().showVideo();
		else if (this.promotionManager.pendingPromotion != null)
			this.promotionManager.pendingPromotion.show();
	}
}
