/*
 * Runs once the ad SDK finishes starting. It schedules an EnableFlagRunnable for two seconds
 * later, then settles consent: it shows the app's own GDPR dialog, loads the SDK consent dialog,
 * or reports consent at once.
 */
package com.calvonia.adplugin;

import android.os.Handler;

import com.mopub.common.SdkInitializationListener;

class SdkInitListener implements SdkInitializationListener {

    @Override
    public void onInitializationFinished() {
        // new Handler() binds to the calling thread's Looper, so this callback has to run on a
        // thread that has one; the runnable fires after 2000 ms.
        Handler handler = new Handler();
        handler.postDelayed(new EnableFlagRunnable(this), 2000);

        // && binds before ||, so the branch runs when the manager is present and asks for a
        // dialog, or when test mode is on.
        if(this.adManager.personalInfoManager != null && this.adManager.personalInfoManager.shouldShowConsentDialog() || AdPlugIn.getIsUseOwnGDPRDialogTestMode()) {
            if(AdPlugIn.getIsUseOwnGDPRDialog()) {
                this.adManager.notifyShowGdprDialog(true);
            } else if (this.adManager.personalInfoManager != null) {
                this.adManager.personalInfoManager.loadConsentDialog(new InitConsentDialogListener(this));
            }
        } else {
            // Consent is reported first, and then the app's own dialog, if switched on, is told
            // not to show (false).
            this.adManager.reportGdprConsent();
            if(AdPlugIn.getIsUseOwnGDPRDialog()) {
                this.adManager.notifyShowGdprDialog(false);
            }
        }
    }

    final AdManager adManager;

    SdkInitListener(AdManager adManager) {
        this.adManager = adManager;
    }
}
