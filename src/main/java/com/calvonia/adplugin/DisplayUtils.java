/*
 * Converts dp to pixels by the screen density, rounded to nearest: 50 dp at density 1.5 gives 75
 * px.
 */
package com.calvonia.adplugin;

import android.content.Context;

final class DisplayUtils {
	static int dpToPx(Context context, int dp) {
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}
}
