/*
 * String-level checks on Uris used by the archive: the app's own scheme, pages under the bundled
 * asset prefix, and a readable name.
 */
package com.mivorio.dev712252.app777966;

import android.net.Uri;

public class UriUtils {
	private static final String ASSET_PREFIX = "file:///android_asset/";

	/**
	 * True for the app's own mivorio://<ActivityClassName>[/<page>] links.
	 */
	public static boolean isMivorioUri(Uri uri) {
		return "mivorio".equals(uri.getScheme());
	}

	/**
	 * True for a page of the bundled archive.
	 */
	public static boolean isInternalUri(Uri uri) {
		return uri.toString().startsWith(ASSET_PREFIX);
	}

	public static String getDisplayName(Uri uri) {
		return Uri.decode(uri.toString());
	}

	public static String formatDisplayName(String displayName) {
		// For example, an asset page named a%20b.html under ASSET_PREFIX is shown as a b.html once
		// it is decoded and the prefix is stripped.
		return displayName.startsWith(ASSET_PREFIX) ? displayName.substring(ASSET_PREFIX.length()) : displayName;
	}
}
