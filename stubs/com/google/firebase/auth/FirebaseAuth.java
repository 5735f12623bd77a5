// Stand-in for Firebase Auth's FirebaseAuth (a sign-in service): one per app; sign-in completes with a new user.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FirebaseAuth {
	private static final Map<FirebaseApp, FirebaseAuth> instances = new HashMap<>();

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

	private Task<AuthResult> signIn(String uid) {
		currentUser = new FirebaseUser(uid);
		return Task.forResult(new AuthResult(currentUser));
	}
}
