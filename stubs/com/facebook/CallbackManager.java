// Stand-in for the Facebook SDK's CallbackManager: what the login and share dialogs register their callbacks
// with, and where the host's activity results go. The stand-in dialogs answer at once, so it holds nothing and
// handles no result.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
	boolean onActivityResult(int requestCode, int resultCode, Intent data);

	class Factory {
		public static CallbackManager create() {
			return new CallbackManager() {
				public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
					return false;
				}
			};
		}
	}
}
