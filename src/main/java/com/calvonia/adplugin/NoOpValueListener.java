/*
 * A Firebase database value listener that ignores both data changes and cancellation errors.
 */
package com.calvonia.adplugin;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

final class NoOpValueListener implements ValueEventListener {
	@Override
	public void onDataChange(DataSnapshot dataSnapshot) {
	}

	@Override
	public void onCancelled(DatabaseError error) {
	}
}
