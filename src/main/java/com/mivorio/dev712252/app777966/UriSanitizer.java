/*
 * Flag-driven link cleanup: sanitize turns the Uri into a string, applies each selected step in a
 * fixed order and parses the result again.
 */
package com.mivorio.dev712252.app777966;

import android.net.Uri;

/**
 * Small cleanups of a link before it is handed to another app. Each bit keeps the link's meaning
 * for the schemes it is given to.
 */
public class UriSanitizer {
	/** Drops whitespace before and after the link. */
	public static final int TRIM = 0x01;
	/** Writes the scheme in lower case. */
	public static final int LOWER_CASE_SCHEME = 0x02;
	/** Drops a #fragment, which a store link does not use. */
	public static final int DROP_FRAGMENT = 0x04;
	/** Removes line breaks and tabs copied into the link. */
	public static final int REMOVE_LINE_BREAKS = 0x08;
	/** Removes spaces inside the link: right for phone numbers and app ids only. */
	public static final int REMOVE_INNER_SPACES = 0x10;
	/** Turns HTML-escaped ampersands (&amp;amp;) back into plain ones. */
	public static final int UNESCAPE_AMPERSANDS = 0x20;

	/**
	 * sanitizeDefault applies BASE_FLAGS, and MARKET_FLAGS adds fragment dropping.
	 */
	public static final int BASE_FLAGS = TRIM | LOWER_CASE_SCHEME;
	public static final int MARKET_FLAGS = BASE_FLAGS | DROP_FRAGMENT;

	public static Uri sanitizeDefault(Uri uri) {
		return sanitize(uri, BASE_FLAGS);
	}

	public static Uri sanitize(Uri uri, int flags) {
		String link = uri.toString();
		if ((flags & TRIM) != 0) {
			link = link.trim();
		}
		if ((flags & LOWER_CASE_SCHEME) != 0) {
			int colon = link.indexOf(':');
			if (colon > 0) {
				link = link.substring(0, colon).toLowerCase() + link.substring(colon);
			}
		}
		if ((flags & DROP_FRAGMENT) != 0 && link.indexOf('#') >= 0) {
			link = link.substring(0, link.indexOf('#'));
		}
		if ((flags & REMOVE_LINE_BREAKS) != 0) {
			// Removes raw carriage returns, line feeds and tabs, and their percent-encoded forms
			// %09, %0A and %0D with the hex digit in either case.
			link = link.replaceAll("[\\r\\n\\t]|%0[9aAdD]", "");
		}
		if ((flags & REMOVE_INNER_SPACES) != 0) {
			// Both literal and percent-encoded spaces are removed, so tel:555 0100 becomes
			// tel:5550100.
			link = link.replace(" ", "").replace("%20", "");
		}
		if ((flags & UNESCAPE_AMPERSANDS) != 0) {
			link = link.replace("&amp;", "&");
		}
		return Uri.parse(link);
	}
}
