/*
 * Answers one device question from the build constants by combining LinkLauncher's manufacturer
 * check with a model-name prefix check.
 */
package com.mivorio.dev712252.app777966;

import android.os.Build;

public class DeviceCapabilities {
	/**
	 * True on a device whose launcher has no wallpaper (Amazon Fire TV).
	 */
	public static boolean isWallpaperUnsupported() {
		return LinkLauncher.isAmazonDevice() && Build.MODEL != null && Build.MODEL.startsWith("AFT");
	}
}
