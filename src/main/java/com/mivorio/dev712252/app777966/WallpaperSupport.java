/*
 * Chooses between two mutually exclusive wallpaper routes using isAmazonDevice, so exactly one of
 * hasSetAsChooser and hasAlternateHandler is true on any device.
 */
package com.mivorio.dev712252.app777966;

import android.app.Activity;
import android.content.Intent;

/**
 * How a wallpaper is set on this device: the "Set as" chooser everywhere but on Amazon devices,
 * where the system wallpaper screen is the alternate handler.
 */
public class WallpaperSupport {
	public static boolean hasSetAsChooser() {
		return !LinkLauncher.isAmazonDevice();
	}

	public static boolean hasAlternateHandler() {
		return LinkLauncher.isAmazonDevice();
	}

	public static void openAlternateHandler(Activity activity) {
		// Started from the activity, so no new-task flag is needed.
		activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}
}
