/*
 * Pins down what each UriSanitizer flag does alone, what the default and market sets do, and how
 * the store app id is taken from a details link.
 */
package com.mivorio.dev712252.app777966;

import static org.junit.Assert.assertEquals;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LinkRulesTest {
	/**
	 * Parses the link, cleans it and turns it back into text, so each expectation is a plain
	 * string comparison.
	 */
	static String sanitize(String link, int flags) {
		return UriSanitizer.sanitize(Uri.parse(link), flags).toString();
	}

	@Test
	public void eachSanitizerBitMakesOnlyItsOwnCleanup() {
		String messy = " TEL:555 0\n1%0A0%200\t#x&amp; ";
		assertEquals(messy, sanitize(messy, 0));
		assertEquals("TEL:555 0\n1%0A0%200\t#x&amp;", sanitize(messy, UriSanitizer.TRIM));
		assertEquals(" tel:555 0\n1%0A0%200\t#x&amp; ", sanitize(messy, UriSanitizer.LOWER_CASE_SCHEME));
		assertEquals(" TEL:555 0\n1%0A0%200\t", sanitize(messy, UriSanitizer.DROP_FRAGMENT));
		// The line-break cleanup removes the raw newline, the encoded %0A and the tab, and leaves
		// every space in place.
		assertEquals(" TEL:555 010%200#x&amp; ", sanitize(messy, UriSanitizer.REMOVE_LINE_BREAKS));
		// The inner-space cleanup also removes the encoded %20, and the outer spaces go as well
		// even though TRIM is not set; the tab and the newline stay.
		assertEquals("TEL:5550\n1%0A00\t#x&amp;", sanitize(messy, UriSanitizer.REMOVE_INNER_SPACES));
		assertEquals(" TEL:555 0\n1%0A0%200\t#x& ", sanitize(messy, UriSanitizer.UNESCAPE_AMPERSANDS));
		assertEquals("tel:555 0\n1%0A0%200\t#x&amp;", UriSanitizer.sanitizeDefault(Uri.parse(messy)).toString());
		assertEquals("market://details?id=a", sanitize(" MARKET://details?id=a#x", UriSanitizer.MARKET_FLAGS));
	}

	@Test
	public void amazonAppIdComesFromADetailsLinkOnly() {
		assertEquals("org.example.app", LinkLauncher.getAmazonAppId("details?id=org.example.app&referrer=x"));
		// A link that is not a details link gives an empty string rather than null.
		assertEquals("", LinkLauncher.getAmazonAppId("developer?id=Someone"));
	}
}
