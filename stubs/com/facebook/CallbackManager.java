// Stand-in for the Facebook SDK's CallbackManager: what the login and share dialogs register their callbacks
// with. The stand-in dialogs answer at once, so it holds nothing.
package com.facebook;

public interface CallbackManager {
	class Factory {
		public static CallbackManager create() {
			return new CallbackManager() {
			};
		}
	}
}
