// Stand-in for Firebase's FirebaseOptions; the builder's setters carry the shrunk letters the code calls, and keep
// nothing (no stand-in reads an app's options).
package com.google.firebase;

public final class FirebaseOptions {
	private FirebaseOptions() {
	}

	public static final class Builder {
		public Builder a(String v) { return this; }
		public Builder b(String v) { return this; }
		public Builder c(String v) { return this; }
		public Builder d(String v) { return this; }
		public Builder e(String v) { return this; }
		public Builder f(String v) { return this; }
		public Builder g(String v) { return this; }

		public FirebaseOptions build() {
			return new FirebaseOptions();
		}
	}
}
