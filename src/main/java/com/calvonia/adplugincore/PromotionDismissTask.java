package com.calvonia.adplugincore;

// Shows what isAdReady found ready: the prepared video, else the pending promotion.
class PromotionDismissTask implements Runnable
{
	final PromotionManager outer;

	PromotionDismissTask(PromotionManager promotionManager)
	{
		this.outer = promotionManager;
	}

	@Override
	public void run()
	{
		if (2 == VideoManager.getInstance().state)
			VideoManager.getInstance().showVideo();
		else if (this.outer.pendingPromotion != null)
			this.outer.pendingPromotion.show();
	}
}
