// Stand-in for Firebase's FirebaseOptions; the builder's setters carry the shrunk letters the code calls.
package com.google.firebase;

public final class FirebaseOptions {
	final String a, b, c, d, e, f, g;

	private FirebaseOptions(Builder builder) {
		a = builder.a; b = builder.b; c = builder.c; d = builder.d; e = builder.e; f = builder.f; g = builder.g;
	}

	public static final class Builder {
		private String a, b, c, d, e, f, g;

		public Builder a(String v) { a = v; return this; }
		public Builder b(String v) { b = v; return this; }
		public Builder c(String v) { c = v; return this; }
		public Builder d(String v) { d = v; return this; }
		public Builder e(String v) { e = v; return this; }
		public Builder f(String v) { f = v; return this; }
		public Builder g(String v) { g = v; return this; }

		public FirebaseOptions build() {
			return new FirebaseOptions(this);
		}
	}
}
