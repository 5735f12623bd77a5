/*
 * Failure listener for the silent games sign-in; it logs the exception message at debug level
 * under the helper's log tag and changes no state, so neither a retry nor a prompt follows.
 */
package com.calvonia.adplugin;

import android.util.Log;

import com.bigpanda.bbball.StringDecoder;

class SignInFailureLogger implements com.google.android.gms.tasks.OnFailureListener {
    final GamesSignInStarter owner;

    SignInFailureLogger(GamesSignInStarter owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(Exception e) {
        Log.d(this.owner.helper.logTag, StringDecoder.decode("") + e.getMessage());
    }
}
