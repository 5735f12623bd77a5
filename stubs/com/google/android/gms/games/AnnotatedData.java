// Stand-in for Play Games' AnnotatedData: a loaded value, which a() and get() both return.
package com.google.android.gms.games;

public class AnnotatedData<T> {
	private final T value;

	AnnotatedData(T value) {
		this.value = value;
	}

	public T a() {
		return value;
	}

	public T get() {
		return value;
	}
}
