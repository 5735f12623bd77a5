/*
 * Handles the consent dialog load started by SdkInitListener when SDK startup finds consent is
 * needed. A loaded dialog is shown through the AdManager's personalInfoManager. A failed load logs
 * the error code and reports the existing consent instead.
 */
package com.calvonia.adplugin;

import android.util.Log;

import com.bigpanda.bbball.StringDecoder;
import com.mopub.common.privacy.ConsentDialogListener;
import com.mopub.mobileads.MoPubErrorCode;

class InitConsentDialogListener implements ConsentDialogListener {

    @Override
    public void onConsentDialogLoadFailed(MoPubErrorCode moPubErrorCode) {
        Log.e(StringDecoder.decode(""), StringDecoder.decode("") + moPubErrorCode.toString());
        this.initializer.adManager.reportGdprConsent();
    }

    @Override
    public void onConsentDialogLoaded() {
        // The manager is reached through the SdkInitListener; a null personalInfoManager means the
        // loaded dialog is dropped without a report.
        if(this.initializer.adManager.personalInfoManager != null) {
            this.initializer.adManager.personalInfoManager.showConsentDialog();
        }
    }

    final SdkInitListener initializer;

    InitConsentDialogListener(SdkInitListener initializer) {
        this.initializer = initializer;
    }
}
