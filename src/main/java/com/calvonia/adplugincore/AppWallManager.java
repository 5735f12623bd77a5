/*
 * Wraps one AppWall behind a lazily created singleton. init stores the activity and loads the
 * second promotion cache, and initAppWall then builds the wall from that activity with a listener,
 * a key and a mode, so init must run first. openAppWall and toggleAppWall act only once the wall
 * exists. closeAll closes the wall and exit screens through their static methods.
 */
package com.calvonia.adplugincore;

import android.app.Activity;
import android.util.Log;

import com.bigpanda.bbball.StringDecoder;
import com.calvonia.appwall.AppWall;
import com.calvonia.appwall.AppWallActivity;
import com.calvonia.appwall.ExitActivity;
import com.calvonia.promotion.PromotionFiles;

public class AppWallManager
{
   private static AppWallManager instance = null;

   public static AppWallManager getInstance() {
     if (instance == null) {
       instance = new AppWallManager();
     }
     return instance;
   }

   public static void closeAll() {
     AppWallActivity.closeAppWall();
     ExitActivity.closeExitActivity();
   }

   private Activity activity = null;
   private AppWall appWall = null;

   public void init(Activity activity) {
     this.activity = activity;
     PromotionFiles.loadSecondCache(activity.getApplicationContext());
   }
   public void initAppWall(int type) {
     appWall = new AppWall(activity);
     appWall.setListener(new AppWallListener(this));

     String adWallKey = StringDecoder.decode(type == 0 ? "" : "");
     appWall.setKey(adWallKey);
     // Type 0 gives mode 0 and every other type gives mode 1, so type 5 gives mode 1.
     appWall.setMode(type == 0 ? 0 : 1);
   }

   public boolean isAppWallReady() {
     // Stays false until initAppWall has created the wall.
     return appWall != null ? appWall.isReady() : false;
   }

   public void openAppWall() {
     if (isAppWallReady())
       appWall.show();
     else
       Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
   }

   public void toggleAppWall()
   {
     // With no wall there is nothing to report as not ready, so the call does nothing.
     if (appWall == null)
       return;
     if (!isAppWallReady())
       appWall.handleNotReady();
     else
       appWall.present();
   }
}
