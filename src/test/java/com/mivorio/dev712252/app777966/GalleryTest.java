/*
 * Robolectric tests of the photo grid Gallery143931, the photo pager Gallery143931_Content with
 * its PhotoViewerFragment pages, their wallpaper and share actions, and the asset content
 * provider. Before each test, AsyncTasks are set to run inline and a fake media store is
 * registered. The grid and pager helpers then idle the main looper so that posted load results
 * arrive before any assertion.
 */
package com.mivorio.dev712252.app777966;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
	/**
	 * Asset folder of the photos, used both to open assets and, after PROVIDER, in content URIs.
	 */
	static final String PHOTOS = "Gallery143931/gallery_777966_712252_143931/";
	/**
	 * Base content URI of the asset provider; a photo's URI is this base plus the photo's asset
	 * path.
	 */
	static final String PROVIDER = "content://com.mivorio.dev712252.app777966.provider.FileAssetProvider/";
	static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

	/** A device's media store as an app of the old storage model sees it: it takes file paths. */
	public static class FilePathMediaStore extends ContentProvider {
		public boolean onCreate() { return true; }
		public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) { return null; }
		public String getType(Uri uri) { return null; }
		/**
		 * Every insert succeeds with row id 1, which is enough for the caller to get a content URI
		 * back.
		 */
		public Uri insert(Uri uri, ContentValues values) { return ContentUris.withAppendedId(uri, 1); }
		public int delete(Uri uri, String where, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
	}

	@Before
	public void runLoadersInline() {
		// With an inline executor, doInBackground runs during executeOnExecutor, while
		// onPostExecute is still posted to the main looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Registered under the media store authority so that media store inserts reach this fake.
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new FilePathMediaStore());
	}

	static Gallery143931 grid() {
		Gallery143931 grid = Robolectric.setupActivity(Gallery143931.class);
		shadowOf(getMainLooper()).idle();
		return grid;
	}

	static ActivityController<Gallery143931_Content> pager(int index) {
		ActivityController<Gallery143931_Content> controller = Robolectric.buildActivity(
				Gallery143931_Content.class, new Intent().putExtra("index_position", index)).setup();
		shadowOf(getMainLooper()).idle();
		return controller;
	}

	/** The long-press menu item of a group, as the view builds its context menu. */
	static MenuItem contextItem(View view, int groupId) {
		ContextMenuBuilder menu = new ContextMenuBuilder(view.getContext());
		// The view's context-menu listener, the activity that registered it, fills the menu as it
		// would on a long press.
		view.createContextMenu(menu);
		for (int i = 0; i < menu.size(); i++) {
			// The group selects the action; these tests use 1 for setting a wallpaper and 3 for
			// sharing.
			if (menu.getItem(i).getGroupId() == groupId) {
				return menu.getItem(i);
			}
		}
		throw new AssertionError("no menu item of group " + groupId);
	}

	static Intent chosen(Activity activity, String action) {
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the real request in EXTRA_INTENT, which is returned for further
		// checks.
		Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(action, target.getAction());
		return target;
	}

	@Test
	public void gridShowsASquareThumbnailPerPhotoThroughTheCache() {
		Gallery143931 grid = grid();
		assertEquals("Photos", grid.getTitle().toString());
		RecyclerView recycler = grid.findViewById(R.id.recycler);
		assertEquals(3, recycler.getChildCount());
		for (int i = 0; i < 3; i++) {
			ImageView thumbnail = recycler.getChildAt(i).findViewById(R.id.thumbnail);
			// A 320 px wide screen: 4 columns of 80 px.
			assertEquals(80, thumbnail.getLayoutParams().width);
			assertEquals(80, thumbnail.getLayoutParams().height);
			// The 80 px cell shows a bitmap that was decoded 200 px wide.
			assertEquals(200, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth());
		}
		// Rebinding a cached position by hand gives the thumbnail the very drawable from the cache
		// hit, and its tag stays null.
		RecyclerView.ViewHolder holder = grid.adapter.onCreateViewHolder(recycler, 0);
		grid.adapter.onBindViewHolder(holder, 1);
		ImageView rebound = holder.itemView.findViewById(R.id.thumbnail);
		assertNull(rebound.getTag());
		assertSame(((ImageView) recycler.getChildAt(1).findViewById(R.id.thumbnail)).getDrawable(), rebound.getDrawable());
	}

	@Test
	public void tappingAThumbnailOpensItsPhoto() {
		Gallery143931 grid = grid();
		((RecyclerView) grid.findViewById(R.id.recycler)).getChildAt(2).performClick();
		Intent intent = shadowOf(grid).getNextStartedActivity();
		assertEquals(Gallery143931_Content.class.getName(), intent.getComponent().getClassName());
		assertEquals(2, intent.getIntExtra("index_position", -1));
		// CLEAR_TOP reuses a running pager instead of stacking a second one.
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	static void assertPages(Gallery143931_Content activity, int captionVisibility) {
		for (int n = 0; n < 3; n++) {
			// Every page's fragment must still be referenced, and each shows its photo decoded 800
			// px wide.
			PhotoViewerFragment page = (PhotoViewerFragment) activity.pagerAdapter.fragmentRefs.get(n).get();
			assertEquals(800, ((BitmapDrawable) page.photoView.getDrawable()).getBitmap().getWidth());
			assertEquals(captionVisibility, page.getView().findViewById(R.id.captionPanel).getVisibility());
		}
	}

	@Test
	public void pagerOpensAtTheIndexAndCaptionsToggleOnEveryPage() {
		// Without index_position, the pager opens at the first photo, and captions start hidden.
		assertEquals(0, Robolectric.setupActivity(Gallery143931_Content.class).pager.getCurrentItem());
		ActivityController<Gallery143931_Content> controller = pager(1);
		assertEquals(1, controller.get().pager.getCurrentItem());
		assertPages(controller.get(), View.GONE);

		// The captions item toggles every page at once, and the choice survives recreate.
		controller.get().onOptionsItemSelected(new RoboMenuItem(R.id.captions));
		assertPages(controller.get(), View.VISIBLE);
		controller.recreate();
		shadowOf(getMainLooper()).idle();
		assertPages(controller.get(), View.VISIBLE);
	}

	@Test
	public void setAsWallpaperAsksForStorageThenExportsAndOffersSetAs() {
		Gallery143931 grid = grid();
		grid.onContextItemSelected(contextItem(((RecyclerView) grid.findViewById(R.id.recycler)).getChildAt(0), 1));
		// Setting a wallpaper first asks for storage permission with request code 2.
		assertEquals(2, shadowOf(grid).getLastRequestedPermission().requestCode);
		// Clears the starts recorded so far, so the test can show that the denied case starts
		// nothing.
		shadowOf(grid).clearNextStartedActivities();
		grid.onRequestPermissionsResult(2, STORAGE, new int[]{PackageManager.PERMISSION_DENIED});
		assertNull(shadowOf(grid).getNextStartedActivity());

		shadowOf(grid.getApplication()).grantPermissions(STORAGE);
		grid.onRequestPermissionsResult(2, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
		Intent setAs = chosen(grid, Intent.ACTION_ATTACH_DATA);
		// Set As receives a content URI with a generic image type.
		assertEquals("content", setAs.getData().getScheme());
		assertEquals("image/*", setAs.getType());

		Gallery143931_Content pager = pager(1).get();
		pager.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
		// The pager's menu item and its long press reach the same chooser without asking again,
		// because the grant is already in place.
		chosen(pager, Intent.ACTION_ATTACH_DATA);
		pager.onContextItemSelected(contextItem(pager.pager.getCurrentImageView(), 1));
		chosen(pager, Intent.ACTION_ATTACH_DATA);
		// Three exports leave three distinct files in the first folder under Pictures, with later
		// ones numbered instead of overwritten. Sorting makes the check independent of listing
		// order.
		File[] folders = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
		String[] exported = folders[0].list();
		Arrays.sort(exported);
		assertArrayEquals(new String[]{"wallpaper.jpg", "wallpaper1.jpg", "wallpaper2.jpg"}, exported);
	}

	@Test
	public void withoutSetAsTheAssetBecomesTheWallpaperAndItsBroadcastIsToasted() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
		// With start checks on, the test expects no Set As chooser and expects the asset to become
		// the wallpaper directly.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Gallery143931 grid = grid();
		// A wallpaper change before any wallpaper is set from this screen shows no toast.
		grid.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(getMainLooper()).idle();
		assertEquals(0, ShadowToast.shownToastCount());

		grid.onContextItemSelected(contextItem(((RecyclerView) grid.findViewById(R.id.recycler)).getChildAt(0), 1));
		grid.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		// Two broadcasts after one set still produce a single toast.
		grid.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(getMainLooper()).idle();
		assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void shareSendsThePhotoThroughTheAssetProvider() {
		Gallery143931 grid = grid();
		// Position 1 is the second photo, hence photo_2.jpg.
		grid.onContextItemSelected(contextItem(((RecyclerView) grid.findViewById(R.id.recycler)).getChildAt(1), 3));
		Intent send = chosen(grid, Intent.ACTION_SEND);
		assertEquals("image/jpeg", send.getType());
		assertEquals(Uri.parse(PROVIDER + PHOTOS + "photo_2.jpg"), send.getParcelableExtra(Intent.EXTRA_STREAM));

		Gallery143931_Content pager = pager(2).get();
		pager.onOptionsItemSelected(new RoboMenuItem(R.id.share));
		// The pager's menu and its long press both use the current page's photo.
		assertEquals(Uri.parse(PROVIDER + PHOTOS + "photo_3.jpg"), chosen(pager, Intent.ACTION_SEND).getParcelableExtra(Intent.EXTRA_STREAM));
		pager.onContextItemSelected(contextItem(pager.pager.getCurrentImageView(), 3));
		assertEquals(Uri.parse(PROVIDER + PHOTOS + "photo_3.jpg"), chosen(pager, Intent.ACTION_SEND).getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void providerServesAssetsByPath() throws Exception {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		Uri uri = Uri.parse(PROVIDER + PHOTOS + "photo_1.jpg");
		byte[] photo = RuntimeEnvironment.getApplication().getAssets().open(PHOTOS + "photo_1.jpg").readAllBytes();
		// The provider's query reports the asset's file name and its length in bytes.
		try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
			cursor.moveToFirst();
			assertEquals("photo_1.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
			assertEquals(photo.length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
		}
		assertArrayEquals(photo, resolver.openInputStream(uri).readAllBytes());
		assertEquals("image/jpeg", resolver.getType(uri));
		Uri missing = Uri.parse(PROVIDER + PHOTOS + "missing.jpg");
		try {
			// A missing asset fails with a FileNotFoundException whose message names the URI.
			resolver.openInputStream(missing);
			fail();
		} catch (FileNotFoundException e) {
			assertEquals("Unable to open file " + missing, e.getMessage());
		}
	}
}
