// Stand-in for Firebase Storage: a small working store on this machine. It keeps each object as a file under
// the default app's files dir (firebase-storage/<path>), with its custom metadata beside it (<path>.metadata).
package com.google.firebase.storage;

import com.google.firebase.FirebaseApp;

import java.io.File;

public class FirebaseStorage {
	final File root;

	private FirebaseStorage(File root) {
		this.root = root;
	}

	public static FirebaseStorage getInstance() {
		return new FirebaseStorage(new File(FirebaseApp.initializeApp(null).getApplicationContext().getFilesDir(), "firebase-storage"));
	}

	public StorageReference getReference() {
		return new StorageReference(root, "");
	}
}
