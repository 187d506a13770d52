/*
 * Static helpers for leaving the current screen. handleMivorioUri resolves an in-app link to an
 * activity in this package. openExternally and openLink hand a URL to whatever app takes
 * ACTION_VIEW. The store helpers choose the device's store and take the app id out of a link.
 */
package com.mivorio.dev712252.app777966;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

/**
 * Opens links: the app's own mivorio:// screens, other apps, and the store.
 */
public class LinkLauncher {
	public static final String NAVIGATION_PAGE = "com.mivorio.dev712252.app777966.NAVIGATION_PAGE";

	/**
	 * Opens the screen named by mivorio://<ActivityClassName>[/<page>]; the page goes in the
	 * NAVIGATION_PAGE extra. False when no such screen can be started.
	 */
	public static boolean handleMivorioUri(Activity activity, Uri uri) {
		try {
			Class<?> screen = Class.forName(LinkLauncher.class.getPackage().getName() + "." + uri.getHost());
			if (!Activity.class.isAssignableFrom(screen)) {
				return false;
			}
			Intent intent = new Intent(activity, screen);
			String page = uri.getPath();
			// A path of only "/", or no path, adds no page.
			if (page != null && page.length() > 1) {
				intent.putExtra(NAVIGATION_PAGE, page);
			}
			activity.startActivity(intent);
			return true;
		} catch (ClassNotFoundException e) {
			return false;
		} catch (ActivityNotFoundException e) {
			return false;
		}
	}

	public static void openExternally(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// Starting an activity from a context that is not an activity requires
		// FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		// ActivityNotFoundException is left to the caller, and openLink relies on it to try the
		// fallback.
		context.startActivity(intent);
	}

	/**
	 * Opens the first link, else the fallback, else tells the user that neither could be opened.
	 */
	public static void openLink(Context context, String uri, String fallbackUri) {
		try {
			openExternally(context, uri);
		} catch (ActivityNotFoundException e) {
			try {
				openExternally(context, fallbackUri);
			} catch (ActivityNotFoundException e2) {
				Toast.makeText(context, R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
			}
		}
	}

	public static boolean isAmazonDevice() {
		return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
	}

	/**
	 * The app id of a "details?id=" store link, else "".
	 */
	public static String getAmazonAppId(String marketLink) {
		int start = marketLink.indexOf("details?id=");
		if (start < 0) {
			return "";
		}
		String appId = marketLink.substring(start + "details?id=".length());
		int end = appId.indexOf('&');
		return end >= 0 ? appId.substring(0, end) : appId;
	}

	public static boolean usesAlternateStore() {
		// Reads resources through MivorioApplication.getInstance, so the application's onCreate
		// must already have run.
		return getAlternateStoreUrl(MivorioApplication.getInstance(), "").length() > 0;
	}

	/**
	 * The alternate store's address for the link; empty when the app uses Google Play.
	 */
	public static String getAlternateStoreUrl(Context context, String marketLink) {
		String storeUrl = context.getString(R.string.alternate_store_url);
		return storeUrl.length() > 0 ? storeUrl + marketLink : "";
	}
}
