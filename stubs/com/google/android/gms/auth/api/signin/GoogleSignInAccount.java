// Stand-in for Play services' signed-in Google account: the account name picked at sign-in.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
	public final String name;

	public GoogleSignInAccount(String name) {
		this.name = name;
	}
}
