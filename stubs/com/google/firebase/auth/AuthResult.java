// Stand-in for Firebase Auth's AuthResult: the user a sign-in gave.
package com.google.firebase.auth;

public class AuthResult {
	final FirebaseUser user;

	AuthResult(FirebaseUser user) {
		this.user = user;
	}
}
