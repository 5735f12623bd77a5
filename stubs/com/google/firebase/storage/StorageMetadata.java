// Stand-in for Firebase Storage's StorageMetadata: an object's custom metadata.
package com.google.firebase.storage;

import java.util.Properties;

/**
 * Keeps only custom metadata as string properties; Firebase's class also carries content type,
 * size and more.
 */
public class StorageMetadata {
	final Properties custom;

	StorageMetadata(Properties custom) {
		this.custom = custom;
	}

	public String getCustomMetadata(String key) {
		return custom.getProperty(key);
	}

	public static class Builder {
		private final Properties custom = new Properties();

		public Builder setCustomMetadata(String key, String value) {
			custom.setProperty(key, value);
			return this;
		}

		public StorageMetadata build() {
			return new StorageMetadata(custom);
		}
	}
}
