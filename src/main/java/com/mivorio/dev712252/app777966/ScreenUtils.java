/*
 * Screen-size helpers for grid layouts, read from resources and from the display metrics.
 */
package com.mivorio.dev712252.app777966;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtils {
	public static boolean isColumnFittingEnabled(Context context) {
		return context.getResources().getBoolean(R.bool.column_fitting_enabled);
	}

	/**
	 * The display's smaller side in pixels, so columns keep their width when the screen turns.
	 */
	public static int getBaseGridWidth(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// For example, a 320 x 480 px display gives 320 in either orientation.
		return Math.min(metrics.widthPixels, metrics.heightPixels);
	}
}
