/*
 * Uploads one file to Firebase Storage on its own thread, and only when
 * AdPlugIn.copyFileIfChanged, given the source and a sibling backup file, returns true. The upload
 * sends the backup file, not the source, under a per-user path. Custom metadata carries a bumped
 * timestamp plus any key-value pairs from the constructor's JSON string. The upload is
 * asynchronous: run returns once the success and failure listeners, which receive this thread, are
 * attached.
 */
package com.calvonia.adplugin;

import android.net.Uri;
import android.util.Log;

import com.bigpanda.bbball.StringDecoder;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageMetadata;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import java.io.File;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

final class StorageUploadThread extends Thread {

	final String metadataJson;
	final String filePath;
	final String storagePrefix;
	final boolean useMaxTimestamp;
	final long timestamp;
	final long otherTimestamp;
	
	StorageUploadThread(final String metadataJson, final String filePath, final String storagePrefix, final boolean useMaxTimestamp, final long timestamp, final long otherTimestamp) {
		this.metadataJson = metadataJson;
		this.filePath = filePath;
		this.storagePrefix = storagePrefix;
		this.useMaxTimestamp = useMaxTimestamp;
		this.timestamp = timestamp;
		this.otherTimestamp = otherTimestamp;
	}
	
	@Override
	public void run() {
		super.run();
		
		final FirebaseStorage firebaseStorage = FirebaseStorage.getInstance();
		final StorageReference storageRef = firebaseStorage.getReference();
		// Malformed JSON is only printed: jsonMetadata stays null and the upload goes ahead with
		// just the timestamp entry.
		JSONObject jsonMetadata = null;
        try {
			jsonMetadata = new JSONObject(metadataJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}

        try {
        	File sourceFile = new File(filePath);
        	File backupSourceFile = new File(filePath + StringDecoder.decode(""));
        	if (!sourceFile.exists()) {
        		Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
        		return;
        	}
        	
        	// The backup file is created empty if missing, before the comparison; an IOException
        	// from createNewFile lands in the catch at the end and stops the upload.
        	if (!backupSourceFile.exists()) {
        		backupSourceFile.createNewFile();
        	}

        	final Uri file = Uri.fromFile(sourceFile);
        	final Uri backupFile = Uri.fromFile(backupSourceFile);
        	final boolean shouldUpload = AdPlugIn.copyFileIfChanged(sourceFile, backupSourceFile);
        	if(!shouldUpload)
        	{
        		return;
        	}
        	
        	// The user id check comes after copyFileIfChanged, so that call runs even when no
        	// upload follows.
        	if(AdPlugIn.userId.isEmpty())
        	{
        		return;
        	}

        	// The object path is storagePrefix, a decoded separator, the user id, another
        	// separator, then the source file's name, so the backup's contents are stored under
        	// the source's name.
        	final StorageReference userDataRef = storageRef.child(storagePrefix + StringDecoder.decode("") + AdPlugIn.userId + StringDecoder.decode("") + file.getLastPathSegment());
        	StorageMetadata.Builder metadataBuilder = new StorageMetadata.Builder();
        	// The timestamp entry is one past the given time: with timestamp 100 and
        	// otherTimestamp 250, it is 251 when useMaxTimestamp is set and 101 otherwise.
        	if (this.useMaxTimestamp) {
        		metadataBuilder.setCustomMetadata(StringDecoder.decode(""), String.valueOf(Math.max(this.timestamp, this.otherTimestamp) + 1));
        	}
        	else {
        		metadataBuilder.setCustomMetadata(StringDecoder.decode(""), String.valueOf(this.timestamp + 1));
        	}
        	// JSON keys are set after the timestamp entry, so a key equal to the timestamp key is
        	// applied last; optString turns each value into text.
        	if(!metadataJson.isEmpty() && null != jsonMetadata) {
        		Iterator<?> iterator = jsonMetadata.keys();
        		while(iterator.hasNext()) {
        			String key = (String)iterator.next();
        			metadataBuilder.setCustomMetadata(key, jsonMetadata.optString(key));
        		}
        	}
        	final UploadTask uploadTask = userDataRef.putFile(backupFile, metadataBuilder.build());
        	// The upload result arrives later on these listeners, after run has returned and the
        	// thread has finished.
        	uploadTask.addOnSuccessListener(new UploadSuccessListener(this));
        	uploadTask.addOnFailureListener(new UploadFailureListener(this));
        }
        catch (Exception e) {
			e.printStackTrace();
		}
	}
}
