// Stand-in for Firebase Auth's AuthCredential: the identity another provider vouches for.
package com.google.firebase.auth;

public class AuthCredential {
	final String uid;

	AuthCredential(String uid) {
		this.uid = uid;
	}
}
