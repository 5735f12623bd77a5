// Stand-in for Cloud Firestore: a small working database in memory, collection -> document id -> fields.
package com.google.firebase.firestore;

import java.util.HashMap;
import java.util.Map;

public class FirebaseFirestore {
	private static final FirebaseFirestore instance = new FirebaseFirestore();

	private final Map<String, Map<String, Map<String, Object>>> collections = new HashMap<>();

	public static FirebaseFirestore getInstance() {
		return instance;
	}

	public synchronized CollectionReference collection(String path) {
		return new CollectionReference(collections.computeIfAbsent(path, p -> new HashMap<>()));
	}
}
