package com.calvonia.adplugincore;

// showPromotion: the promotion is shown on the UI thread as soon as it is loaded.
class PromotionLoadListener implements com.calvonia.promotion.PromotionManager.PromotionListener
{
	final PromotionManager promotionManager;

	PromotionLoadListener(PromotionManager promotionManager)
	{
		this.promotionManager = promotionManager;
	}

	@Override
	public void onReady(final com.calvonia.promotion.PromotionManager manager)
	{
		this.promotionManager.activity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				manager.show();
			}
		});
	}

	@Override
	public void onFailed(com.calvonia.promotion.PromotionManager manager, int errorCode)
	{
	}
}
