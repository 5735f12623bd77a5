/*
 * A Runnable that PromotionManager.launchPromotion posts to the UI thread. It starts
 * PromotionActivity with the image path, the name, a fixed zero and the type as extras. It then
 * applies an enter animation found by resource name and, if a session exists, records the launch
 * on it.
 */
package com.calvonia.adplugincore;

import android.content.Intent;

import com.bigpanda.bbball.StringDecoder;
import com.calvonia.promotion.PromotionActivity;

class PromotionLaunchTask
  implements Runnable
{
  final PromotionManager promotionManager;
  final String imagePath;
  final String name;
  final int type;

  PromotionLaunchTask(PromotionManager promotionManager, String imagePath, String name, int type)
  {
    this.promotionManager = promotionManager;
    this.imagePath = imagePath;
    this.name = name;
    this.type = type;
  }

  @Override
  public void run()
  {
    Intent intent = new Intent(this.promotionManager.activity.getApplicationContext(), PromotionActivity.class);
    intent.putExtra(StringDecoder.decode(""), this.imagePath);
    intent.putExtra(StringDecoder.decode(""), this.name);
    // This extra is always zero, whatever arguments the task was built with.
    intent.putExtra(StringDecoder.decode(""), 0);
    intent.putExtra(StringDecoder.decode(""), this.type);
    this.promotionManager.activity.startActivity(intent);
    // ResourceIds returns 0 when the class or field is missing, and a 0 enter animation means no
    // custom transition.
    int resourceId = ResourceIds.getResourceId(this.promotionManager.activity.getApplicationContext().getPackageName(), StringDecoder.decode(""), StringDecoder.decode(""));
    this.promotionManager.activity.overridePendingTransition(resourceId, 0);

    // Without a session the launch is shown but not recorded.
    if (AdPlugin.session != null) {
      AdPlugin.session.markLaunched();
      AdPlugin.session.trackLaunch(this.name);
    }
  }
}
