// Stand-in for Cloud Firestore's DocumentReference (see FirebaseFirestore).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public class DocumentReference {
	private final CollectionReference collection;
	private final String id;

	DocumentReference(CollectionReference collection, String id) {
		this.collection = collection;
		this.id = id;
	}

	/**
	 * Done at once; the real task waits for the server's acknowledgement.
	 */
	public Task<Void> set(Map<String, Object> data) {
		collection.documents.put(id, new HashMap<>(data));
		return Task.forResult(null);
	}

	public Task<DocumentSnapshot> get() {
		Map<String, Object> data = collection.documents.get(id);
		return Task.forResult(new DocumentSnapshot(id, data == null ? null : new HashMap<>(data)));
	}
}
