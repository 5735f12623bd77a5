/*
 * Coordinates promotion display through a lazily created singleton and a state field. The state is
 * 0 before use, 1 after showPromotion, and 2 after prepare, showPromotionOnce, isAdReady or
 * dismiss. Whichever group runs first fixes the state, and later calls from the other group return
 * at once. init must run first because every later call uses the stored activity. The fields
 * without private are read by the listener and task classes in this package.
 */
package com.calvonia.adplugincore;

import android.app.Activity;

import com.bigpanda.bbball.StringDecoder;
import com.calvonia.promotion.PromotionFiles;

public class PromotionManager
{
   private static PromotionManager instance = null;

   public static PromotionManager getInstance() {
     if (instance == null) {
       instance = new PromotionManager();
     }
     return instance;
   }

   Activity activity = null;
   com.calvonia.promotion.PromotionManager promotionWall = null;
   /**
    * No code here sets state back to 0, so the first path taken stays in force.
    */
   private int state = 0;
   com.calvonia.promotion.PromotionManager pendingPromotion = null;
   boolean shown = false;

   public void init(Activity activity) {
     this.activity = activity;
     PromotionFiles.loadFirstCache(activity.getApplicationContext());
   }

   public void launchPromotion(String imagePath, String app, int type) {
     this.activity.runOnUiThread(new PromotionLaunchTask(this, imagePath, app, type));
   }

   public void showPromotion(String app, int type) {
     // Returns without effect once any state-2 method has run.
     if ((0 != this.state) && (1 != this.state)) return;
     this.state = 1;
     this.promotionWall = new com.calvonia.promotion.PromotionManager(this.activity);
     this.promotionWall.setListener(new PromotionLoadListener(this));

     // type 2 uses the key as given
     String adWallKey = app;
     // Types 1 and any type other than 1 or 2 format app into a key pattern, while type 2 fetches
     // app unchanged, so type 2 with "x" fetches "x".
     if (1 == type) adWallKey = String.format(StringDecoder.decode(""), app);
     else if (2 != type) adWallKey = String.format(StringDecoder.decode(""), app);
     this.promotionWall.fetchConfig(adWallKey);
   }

   public void prepare()
   {
     if ((0 != this.state) && (2 != this.state)) return;
     this.state = 2;
     // Keeps an existing wall, so repeated calls do not create a new one or replace its listener.
     if (this.promotionWall != null) return;
     this.promotionWall = new com.calvonia.promotion.PromotionManager(this.activity);
     this.promotionWall.setListener(new PromotionPrepareListener(this));
   }

   public void showPromotionOnce(String app, int type) {
     if ((0 != this.state) && (2 != this.state)) return;
     this.state = 2;
     // The shown flag lets the fetch happen at most once, and nothing here clears it.
     if (this.shown) return;
     this.shown = true;

     // type 2 uses the key as given
     String adWallKey = app;
     if (1 == type) adWallKey = String.format(StringDecoder.decode(""), app);
     else if (2 != type) adWallKey = String.format(StringDecoder.decode(""), app);
     // Uses the wall created by prepare, since this method does not create one.
     this.promotionWall.fetchConfig(adWallKey);
   }

   /**
    * This check also moves state to 2, which locks out showPromotion. It reports ready when
    * VideoManager's state is 2 or the pending promotion has one waiting.
    */
   public boolean isAdReady()
   {
     if ((0 != this.state) && (2 != this.state)) return false;
     this.state = 2;
     if (2 == VideoManager.getInstance().state) return true;
     // A null pendingPromotion counts as not ready.
     if (this.pendingPromotion == null) return false;
     return this.pendingPromotion.hasPendingPromotion();
   }

   public void dismiss() {
     if ((0 != this.state) && (2 != this.state)) return;
     this.state = 2;
     // The display work is posted to the UI thread as a PromotionShowTask.
     this.activity.runOnUiThread(new PromotionShowTask(this));
   }
}
