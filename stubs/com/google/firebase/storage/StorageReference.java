// Stand-in for Firebase Storage's StorageReference: one object of the store (see FirebaseStorage).
// A missing object fails with StorageException -13010 (object not found).
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Properties;

/**
 * Each call does its file work at once on the caller's thread and returns an already-finished
 * task, unlike Firebase's network calls; child() appends the name with no slash, where Firebase
 * puts one between.
 */
public class StorageReference {
	private final File root;
	private final String path;

	StorageReference(File root, String path) {
		this.root = root;
		this.path = path;
	}

	public StorageReference child(String name) {
		return new StorageReference(root, path + name);
	}

	private File file() {
		return new File(root, path);
	}

	private File metadataFile() {
		return new File(root, path + ".metadata");
	}

	public UploadTask putFile(Uri uri, StorageMetadata metadata) {
		try {
			file().getParentFile().mkdirs();
			Files.copy(new File(uri.getPath()).toPath(), file().toPath(), StandardCopyOption.REPLACE_EXISTING);
			try (OutputStream out = new FileOutputStream(metadataFile())) {
				metadata.custom.store(out, null);
			}
			return new UploadTask(new UploadTask.TaskSnapshot(), null);
		} catch (IOException e) {
			return new UploadTask(null, e);
		}
	}

	public Task<StorageMetadata> getMetadata() {
		if (!file().exists()) return Task.forException(new StorageException(-13010));
		StorageMetadata metadata = new StorageMetadata(new Properties());
		try (InputStream in = new FileInputStream(metadataFile())) {
			metadata.custom.load(in);
			return Task.forResult(metadata);
		} catch (IOException e) {
			return Task.forException(e);
		}
	}

	public FileDownloadTask getFile(File destination) {
		if (!file().exists()) return new FileDownloadTask(null, new StorageException(-13010));
		try {
			Files.copy(file().toPath(), destination.toPath(), StandardCopyOption.REPLACE_EXISTING);
			return new FileDownloadTask(new FileDownloadTask.TaskSnapshot(), null);
		} catch (IOException e) {
			return new FileDownloadTask(null, e);
		}
	}
}
