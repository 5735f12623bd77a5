/*
 * Tries a silent Google sign-in with the default games options for the helper's activity. The
 * outcome goes to GamesSignInSuccessListener or SignInFailureLogger, each registered with the
 * activity, so the Tasks API drops them when that activity stops.
 */
package com.calvonia.adplugin;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.GoogleApiAvailability;

class GamesSignInStarter implements Runnable {
    final GameCenterHelper helper;

    GamesSignInStarter(GameCenterHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        try {
            // Status 0 (ConnectionResult.SUCCESS) means Play services are usable; any other status
            // skips sign-in, and no listener is ever called.
            if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this.helper.activity) == 0) {
                GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).build();
                GoogleSignIn.getClient(this.helper.activity, signInOptions).silentSignIn().addOnSuccessListener(this.helper.activity, new GamesSignInSuccessListener(this)).addOnFailureListener(this.helper.activity, new SignInFailureLogger(this));
            }
        } catch (Exception e) {
            // Exceptions raised while building the client or the task are printed and swallowed.
            e.printStackTrace();
        }
    }
}
