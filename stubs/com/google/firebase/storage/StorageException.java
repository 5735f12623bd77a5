// Stand-in for Firebase Storage's StorageException: a failed storage call and its error code.
package com.google.firebase.storage;

public class StorageException extends Exception {
	private final int errorCode;

	StorageException(int errorCode) {
		super("storage error " + errorCode);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
