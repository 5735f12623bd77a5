// Stand-in for androidx MultiDex: install(Context) loads an app's extra dex files below Android 5; the runs here are
// on Android 5 and later, where the platform loads them itself, so it has nothing to do.
package androidx.multidex;

import android.content.Context;

public final class MultiDex {
	public static void install(Context context) {
	}
}
