package com.calvonia.adplugin;

import com.mopub.common.privacy.ConsentStatus;
import com.mopub.common.privacy.ConsentStatusChangeListener;

class ConsentStatusListener implements ConsentStatusChangeListener {
    @Override
    public void onConsentStateChange(ConsentStatus oldConsentStatus, ConsentStatus newConsentStatus, boolean canCollectPersonalInformation) {
        if (null != this.adPlugin.personalInfoManager && this.adPlugin.personalInfoManager.shouldShowConsentDialog() || AdPlugIn.getIsUseOwnGDPRDialogTestMode()) {
            if (AdPlugIn.getIsUseOwnGDPRDialog()) {
                this.adPlugin.notifyShowGdprDialog(true);
            } else {
                this.adPlugin.personalInfoManager.loadConsentDialog(new ConsentChangeDialogListener(this));
            }
        } else {
            this.adPlugin.reportGdprConsent();
        }
    }

    final AdManager adPlugin;

    ConsentStatusListener(AdManager adPlugin) {
        this.adPlugin = adPlugin;
    }
}
