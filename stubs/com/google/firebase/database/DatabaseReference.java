// Stand-in for Firebase Realtime Database's DatabaseReference: a path in the database (see FirebaseDatabase).
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;

public class DatabaseReference {
	private final FirebaseDatabase db;
	private final String path;

	DatabaseReference(FirebaseDatabase db, String path) {
		this.db = db;
		this.path = path;
	}

	public DatabaseReference child(String name) {
		return new DatabaseReference(db, path + "/" + name);
	}

	public Task<Void> setValue(Object value) {
		db.values.put(path, value);
		return Task.forResult(null);
	}
}
