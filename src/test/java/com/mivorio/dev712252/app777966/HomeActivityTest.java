/*
 * Checks where each of the home screen's three buttons leads. The gallery and archive buttons
 * start those activities by class, and the store button starts a view intent for the app's own
 * store page. getNextStartedActivity removes the intent it returns, so each click must be read
 * back before the next click is made.
 */
package com.mivorio.dev712252.app777966;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
	@Test
	public void buttonsOpenGalleryArchiveAndStore() {
		HomeActivity home = Robolectric.setupActivity(HomeActivity.class);

		home.findViewById(R.id.openGallery).performClick();
		assertEquals(Gallery143931.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		home.findViewById(R.id.openArchive).performClick();
		assertEquals(Html83183.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		home.findViewById(R.id.openStore).performClick();
		Intent store = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.mivorio.dev712252.app777966", store.getDataString());
	}
}
