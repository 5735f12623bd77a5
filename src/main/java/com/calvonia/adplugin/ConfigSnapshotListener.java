/*
 * Takes a successful Firestore read, copies the document's field map into AdPlugIn.cloudData and
 * then calls AdPlugIn.applyCloudData to apply it. A null snapshot is ignored.
 */
package com.calvonia.adplugin;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;

final class ConfigSnapshotListener
implements OnSuccessListener
{
    public void handleSnapshot(DocumentSnapshot documentSnapshot)
    {
        if (documentSnapshot != null)
        {
            AdPlugIn.cloudData = documentSnapshot.getData();
            AdPlugIn.applyCloudData();
        }
    }

    @Override
    public void onSuccess(Object documentSnapshot)
    {
        // The raw listener type delivers an Object, so this cast throws ClassCastException if the
        // task produced anything other than a DocumentSnapshot.
        this.handleSnapshot((DocumentSnapshot)documentSnapshot);
    }
}
