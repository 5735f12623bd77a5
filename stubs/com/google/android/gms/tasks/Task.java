// Stand-in for Play services' Task (com.google.android.gms.tasks), as this project calls it.
// A stand-in service completes a task with a result or an exception; listeners run on the main looper.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Tasks here are complete when made; real ones may still be pending.
 */
public class Task<T> {
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	private final T result;
	private final Exception exception;
	private final boolean canceled;

	protected Task(T result, Exception exception, boolean canceled) {
		this.result = result;
		this.exception = exception;
		this.canceled = canceled;
	}

	public static <T> Task<T> forResult(T result) {
		return new Task<>(result, null, false);
	}

	public static <T> Task<T> forException(Exception e) {
		return new Task<>(null, e, false);
	}

	public static <T> Task<T> forCanceled() {
		return new Task<>(null, null, true);
	}

	public boolean isSuccessful() {
		return exception == null && !canceled;
	}

	public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
		MAIN.post(() -> listener.onComplete(this));
		return this;
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	public Task<T> addOnSuccessListener(OnSuccessListener listener) {
		if (isSuccessful()) MAIN.post(() -> listener.onSuccess(result));
		return this;
	}

	public Task<T> addOnFailureListener(OnFailureListener listener) {
		if (exception != null) MAIN.post(() -> listener.onFailure(exception));
		return this;
	}

	/**
	 * Ignores the activity; the real overload drops the listener once that activity stops.
	 */
	public Task<T> addOnSuccessListener(Activity activity, OnSuccessListener listener) {
		return addOnSuccessListener(listener);
	}

	/**
	 * Likewise ignores the activity.
	 */
	public Task<T> addOnFailureListener(Activity activity, OnFailureListener listener) {
		return addOnFailureListener(listener);
	}

	public Task<T> addOnCanceledListener(Activity activity, OnCanceledListener listener) {
		if (canceled) MAIN.post(listener::onCanceled);
		return this;
	}
}
