// Stand-in for Play services' GoogleApiClient: the Games connection, with the player it is connected for (null when not).
package com.google.android.gms.common.api;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class GoogleApiClient {
	public GoogleSignInAccount player;
}
