// Stand-in for the MoPub SDK's entry point (an ad service): initialising it reports finished on the main
// looper and sets up the GDPR consent manager; personal information may be collected once consent is given.
package com.mopub.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mopub.common.privacy.ConsentStatus;
import com.mopub.common.privacy.PersonalInfoManager;

public class MoPub {
	private static PersonalInfoManager personalInfoManager;

	public static void initializeSdk(Context context, SdkConfiguration configuration, SdkInitializationListener listener) {
		personalInfoManager = new PersonalInfoManager(context);
		new Handler(Looper.getMainLooper()).post(listener::onInitializationFinished);
	}

	public static PersonalInfoManager getPersonalInformationManager() {
		return personalInfoManager;
	}

	public static boolean canCollectPersonalInformation() {
		return personalInfoManager != null && personalInfoManager.getPersonalInfoConsentStatus() == ConsentStatus.EXPLICIT_YES;
	}
}
