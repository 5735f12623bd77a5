/*
 * On each consent status change, decides whether the user has to be asked again, using either the
 * app's own dialog or the SDK's consent dialog, or else reports consent straight away.
 */
package com.calvonia.adplugin;

import com.mopub.common.privacy.ConsentStatus;
import com.mopub.common.privacy.ConsentStatusChangeListener;

class ConsentStatusListener implements ConsentStatusChangeListener {
    @Override
    public void onConsentStateChange(ConsentStatus oldConsentStatus, ConsentStatus newConsentStatus, boolean canCollectPersonalInformation) {
        // && binds tighter than ||, so this reads as (manager present and dialog needed) or test
        // mode; in test mode the branch runs even when personalInfoManager is null.
        if (null != this.adManager.personalInfoManager && this.adManager.personalInfoManager.shouldShowConsentDialog() || AdPlugIn.getIsUseOwnGDPRDialogTestMode()) {
            // With the app's own dialog switched on, the manager is told to show it (true);
            // otherwise the SDK dialog is loaded and then shown by ConsentChangeDialogListener.
            if (AdPlugIn.getIsUseOwnGDPRDialog()) {
                this.adManager.notifyShowGdprDialog(true);
            } else {
                this.adManager.personalInfoManager.loadConsentDialog(new ConsentChangeDialogListener(this));
            }
        } else {
            // No dialog is needed, so the current consent is reported at once.
            this.adManager.reportGdprConsent();
        }
    }

    final AdManager adManager;

    ConsentStatusListener(AdManager adManager) {
        this.adManager = adManager;
    }
}
