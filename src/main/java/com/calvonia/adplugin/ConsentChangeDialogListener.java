/*
 * Handles the consent dialog load started by ConsentStatusListener after a consent change. A
 * loaded dialog is shown through the AdManager's personalInfoManager. A failed load logs the error
 * code and reports the current consent with reportGdprConsent instead.
 */
package com.calvonia.adplugin;

import android.util.Log;

import com.bigpanda.bbball.StringDecoder;
import com.mopub.common.privacy.ConsentDialogListener;
import com.mopub.mobileads.MoPubErrorCode;

class ConsentChangeDialogListener implements ConsentDialogListener {

    @Override
    public void onConsentDialogLoadFailed(MoPubErrorCode moPubErrorCode) {
        Log.e(StringDecoder.decode(""), StringDecoder.decode("") + moPubErrorCode.toString());
        this.consentListener.adManager.reportGdprConsent();
    }

    @Override
    public void onConsentDialogLoaded() {
        //show consent dialog
        if(this.consentListener.adManager.personalInfoManager != null) {
            this.consentListener.adManager.personalInfoManager.showConsentDialog();
        }
    }

    final ConsentStatusListener consentListener;

    ConsentChangeDialogListener(ConsentStatusListener consentListener) {
        this.consentListener = consentListener;
    }
}
