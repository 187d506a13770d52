package com.mivorio.dev712252.app777966;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

/**
 * How a wallpaper is set on this device: the "Set as" chooser everywhere but on Amazon devices,
 * where the system wallpaper screen is the alternate handler.
 */
public class WallpaperSupport {
	private static boolean isAmazon() {
		return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
	}

	public static boolean hasSetAsChooser() {
		return !isAmazon();
	}

	public static boolean hasAlternateHandler() {
		return isAmazon();
	}

	public static void openAlternateHandler(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}
}
