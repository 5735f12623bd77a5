// Stand-in for Firebase Auth's FirebaseAuth (a sign-in service): one per app; sign-in completes with a user
// (a new one when anonymous), unless a test's own call has set failures: then that many sign-ins fail next.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FirebaseAuth {
	private static final Map<FirebaseApp, FirebaseAuth> instances = new HashMap<>();

	public static int failures;

	private FirebaseUser currentUser;

	public static synchronized FirebaseAuth getInstance(FirebaseApp app) {
		FirebaseAuth auth = instances.get(app);
		if (auth == null) {
			auth = new FirebaseAuth();
			instances.put(app, auth);
		}
		return auth;
	}

	public static FirebaseAuth getInstance() {
		return getInstance(FirebaseApp.initializeApp(null));
	}

	public FirebaseUser getCurrentUser() {
		return currentUser;
	}

	public void signOut() {
		currentUser = null;
	}

	public Task<AuthResult> signInAnonymously() {
		return signIn(UUID.randomUUID().toString());
	}

	public Task<AuthResult> signInWithCredential(AuthCredential credential) {
		return signIn(credential.uid);
	}

	public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
		return signIn(email);
	}

	public Task<AuthResult> signInWithCustomToken(String token) {
		return signIn(token);
	}

	private Task<AuthResult> signIn(String uid) {
		if (failures > 0) {
			failures--;
			return Task.forException(new Exception("sign-in refused"));
		}
		currentUser = new FirebaseUser(uid);
		return Task.forResult(new AuthResult(currentUser));
	}
}
