/*
 * Success listener for the silent sign-in started by GamesSignInStarter; it only writes a debug
 * line under the helper's log tag and does not keep the returned account.
 */
package com.calvonia.adplugin;

import android.util.Log;

import com.bigpanda.bbball.StringDecoder;

class GamesSignInSuccessListener implements com.google.android.gms.tasks.OnSuccessListener {
    final GamesSignInStarter owner;

    GamesSignInSuccessListener(GamesSignInStarter owner) {
        this.owner = owner;
    }

    public void handleSignInAccount(com.google.android.gms.auth.api.signin.GoogleSignInAccount account) {
        Log.d(this.owner.helper.logTag, StringDecoder.decode(""));
    }

    @Override
    public void onSuccess(Object o) {
        // The cast matches the GoogleSignInAccount that the silentSignIn task yields.
        handleSignInAccount((com.google.android.gms.auth.api.signin.GoogleSignInAccount) o);
    }
}
