// Stand-in for Firebase Storage's FileDownloadTask: a finished download (see StorageReference.getFile).
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;

public class FileDownloadTask extends Task<FileDownloadTask.TaskSnapshot> {
	FileDownloadTask(TaskSnapshot snapshot, Exception exception) {
		super(snapshot, exception, false);
	}

	public static class TaskSnapshot {
	}
}
