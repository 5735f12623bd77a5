/*
 * Runs after a storage upload succeeds. It wipes the whole preferences file and writes one long
 * under a key built from AdPlugIn.userId, equal to the owner's timestamp plus one. When
 * useMaxTimestamp is set, the larger of timestamp and otherTimestamp is used instead.
 */
package com.calvonia.adplugin;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.bigpanda.bbball.StringDecoder;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.UploadTask;

class UploadSuccessListener implements OnSuccessListener<UploadTask.TaskSnapshot> {
        final StorageUploadThread owner;

        UploadSuccessListener(StorageUploadThread owner) {
            this.owner = owner;
        }

        @Override
        public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
            Log.i(StringDecoder.decode(""),
                    StringDecoder.decode(""));

            Context context = AdPlugIn.context;
            SharedPreferences s = context.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
            SharedPreferences.Editor e = s.edit();
            // The clear in the same editor runs before the put, so the file ends with this one
            // entry.
            e.clear();
            // For example, a timestamp of 100 and an otherTimestamp of 250 store 251 here; without
            // the flag, 101 is stored.
            if (owner.useMaxTimestamp) {
                e.putLong(AdPlugIn.userId + StringDecoder.decode(""),
                        Math.max(owner.timestamp, owner.otherTimestamp) + 1);
            } else {
                e.putLong(AdPlugIn.userId + StringDecoder.decode(""),
                        owner.timestamp + 1);
            }
            e.apply();
        }

    }
