// Stand-in for Cloud Firestore's CollectionReference (see FirebaseFirestore).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectionReference {
	final Map<String, Map<String, Object>> documents;

	CollectionReference(Map<String, Map<String, Object>> documents) {
		this.documents = documents;
	}

	public DocumentReference document(String id) {
		return new DocumentReference(this, id);
	}

	/**
	 * Documents come in HashMap order here; real Firestore orders them by document id.
	 */
	public Task<QuerySnapshot> get() {
		List<DocumentSnapshot> snapshots = new ArrayList<>();
		for (Map.Entry<String, Map<String, Object>> document : documents.entrySet()) {
			snapshots.add(new DocumentSnapshot(document.getKey(), new HashMap<>(document.getValue())));
		}
		return Task.forResult(new QuerySnapshot(snapshots));
	}
}
