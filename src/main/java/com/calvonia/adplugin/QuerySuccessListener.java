/*
 * Receives a Firestore query result and stores the data of two documents, picked by id, in
 * AdPlugIn's static fields. It then signals AdPlugIn that the documents are loaded.
 */
package com.calvonia.adplugin;

import com.bigpanda.bbball.StringDecoder;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.List;

final class QuerySuccessListener implements OnSuccessListener {
    @Override
    public void onSuccess(Object documentSnapshots) {
        QuerySnapshot querySnapshot = (QuerySnapshot) documentSnapshots;
        // A null result returns early without calling onDocumentsLoaded.
        if (null == querySnapshot) {
            return;
        }

        List<DocumentSnapshot> matchingDocs = querySnapshot.getDocuments();
        // Each document is compared with the first id, then the second; any other is skipped, and
        // if two documents share a matching id the later one wins.
        for (DocumentSnapshot doc: matchingDocs) {
            if (doc.getId().contentEquals(StringDecoder.decode(""))) {
                AdPlugIn.firstDocumentData = doc.getData();
            } else if (doc.getId().contentEquals(StringDecoder.decode(""))) {
                AdPlugIn.secondDocumentData = doc.getData();
            }
        }

        // Called even when neither id matched, so the two data fields can keep earlier values or
        // stay unset.
        AdPlugIn.onDocumentsLoaded();
    }
}
