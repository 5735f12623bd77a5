// Stand-in for MoPub's PersonalInfoManager (an ad service's GDPR consent): GDPR applies and consent is
// unknown until the user answers, so until then the consent dialog is due. The dialog asks yes or no;
// granting or revoking consent tells the subscribed listeners.
package com.mopub.common.privacy;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class PersonalInfoManager {
	private final Context context;
	private final List<ConsentStatusChangeListener> listeners = new ArrayList<>();
	private ConsentStatus status = ConsentStatus.UNKNOWN;

	public PersonalInfoManager(Context context) {
		this.context = context;
	}

	public void subscribeConsentStatusChangeListener(ConsentStatusChangeListener listener) {
		listeners.add(listener);
	}

	public Boolean gdprApplies() {
		return true;
	}

	public ConsentStatus getPersonalInfoConsentStatus() {
		return status;
	}

	public ConsentData getConsentData() {
		return new ConsentData();
	}

	public boolean shouldShowConsentDialog() {
		return status == ConsentStatus.UNKNOWN;
	}

	public void loadConsentDialog(ConsentDialogListener listener) {
		new Handler(Looper.getMainLooper()).post(listener::onConsentDialogLoaded);
	}

	public boolean showConsentDialog() {
		new AlertDialog.Builder(context).setMessage("Personalised ads?")
				.setPositiveButton("Yes", (dialog, which) -> grantConsent())
				.setNegativeButton("No", (dialog, which) -> revokeConsent()).show();
		return true;
	}

	public void grantConsent() {
		setStatus(ConsentStatus.EXPLICIT_YES);
	}

	public void revokeConsent() {
		setStatus(ConsentStatus.EXPLICIT_NO);
	}

	private void setStatus(ConsentStatus newStatus) {
		ConsentStatus oldStatus = status;
		status = newStatus;
		for (ConsentStatusChangeListener listener : listeners) {
			listener.onConsentStateChange(oldStatus, newStatus, newStatus == ConsentStatus.EXPLICIT_YES);
		}
	}
}
