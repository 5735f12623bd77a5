package com.calvonia.adplugin;

import android.os.Handler;

import com.mopub.common.SdkInitializationListener;

class SdkInitListener implements SdkInitializationListener {

    @Override
    public void onInitializationFinished() {
        Handler handler = new Handler();
        handler.postDelayed(new EnableFlagRunnable(this), 2000);

        if(this.adPlugin.personalInfoManager != null && this.adPlugin.personalInfoManager.shouldShowConsentDialog() || AdPlugIn.getIsUseOwnGDPRDialogTestMode()) {
            if(AdPlugIn.getIsUseOwnGDPRDialog()) {
                this.adPlugin.notifyShowGdprDialog(true);
            } else if (this.adPlugin.personalInfoManager != null) {
                this.adPlugin.personalInfoManager.loadConsentDialog(new InitConsentDialogListener(this));
            }
        } else {
            this.adPlugin.reportGdprConsent();
            if(AdPlugIn.getIsUseOwnGDPRDialog()) {
                this.adPlugin.notifyShowGdprDialog(false);
            }
        }
    }

    final AdManager adPlugin;

    SdkInitListener(AdManager adPlugin) {
        this.adPlugin = adPlugin;
    }
}
