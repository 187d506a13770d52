/*
 * Robolectric tests of the archive screen Html83183, driven through its WebView's shadowed clients
 * and listeners, plus the store link of Market240970. Each test builds its own activity.
 * onlyABrowserIsInstalled makes the shadow package manager resolve only an http(s) handler, so
 * every other start throws. The code under test then falls back to its toasts or to plainer
 * intents.
 */
package com.mivorio.dev712252.app777966;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.webkit.GeolocationPermissions;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ArchiveTest {
	/**
	 * Asset base of the archive pages; it ends in a slash, so page names are appended directly.
	 */
	static final String ARCHIVE = "file:///android_asset/Html83183/";

	static WebView webView(Html83183 archive) {
		return archive.findViewById(R.id.webView1);
	}

	/** Lets a browser take plain http(s) links, nothing else, and makes unresolved starts fail. */
	static void onlyABrowserIsInstalled() throws Exception {
		ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("http");
		filter.addDataScheme("https");
		PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
		// The component has to be registered before an intent filter can be attached to it.
		shadowOf(packageManager).addActivityIfNotPresent(browser);
		shadowOf(packageManager).addIntentFilterForActivity(browser, filter);
		// With activity checks on, startActivity throws ActivityNotFoundException for any intent
		// that no registered filter resolves, instead of only recording the intent.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
	}

	@Test
	public void opensTheArchiveOrTheNavigationPageAndRestoresItsState() {
		ActivityController<Html83183> controller = Robolectric.buildActivity(Html83183.class).setup();
		assertEquals("Archive", controller.get().getTitle().toString());
		assertTrue(webView(controller.get()) instanceof NestedScrollWebView);
		assertEquals(ARCHIVE + "index.html", shadowOf(webView(controller.get())).getLastLoadedUrl());
		// After recreate, the screen must show the current history page rather than index.html
		// again, so the URL is kept across the configuration change.
		shadowOf(webView(controller.get())).pushEntryToHistory(ARCHIVE + "page2.html");
		controller.recreate();
		assertEquals(ARCHIVE + "page2.html", webView(controller.get()).getUrl());

		// The extra carries the path with its leading slash, yet the loaded URL still has a single
		// slash after ARCHIVE.
		Html83183 page = Robolectric.buildActivity(Html83183.class,
				new Intent().putExtra(LinkLauncher.NAVIGATION_PAGE, "/page2.html")).setup().get();
		assertEquals(ARCHIVE + "page2.html", shadowOf(webView(page)).getLastLoadedUrl());
	}

	@Test
	public void linksGoToTheirAppsTheAppsScreensOrTheView() {
		Html83183 archive = Robolectric.setupActivity(Html83183.class);
		WebView view = webView(archive);
		WebViewClient client = shadowOf(view).getWebViewClient();
		// Each row holds the clicked link, the expected action and the expected data. The data
		// matches UriSanitizer's steps: inner spaces are dropped for tel, &amp; is unescaped for
		// mailto, the fragment is dropped for market, and spaces are kept elsewhere.
		String[][] routes = {
				{"tel:555 0100", Intent.ACTION_DIAL, "tel:5550100"},
				{"mailto:a@example.com?subject=Hi there&amp;body=x", Intent.ACTION_VIEW, "mailto:a@example.com?subject=Hi there&body=x"},
				{"geo:0,0?q=Main Street", Intent.ACTION_VIEW, "geo:0,0?q=Main Street"},
				{"market://details?id=org.example.app#top", Intent.ACTION_VIEW, "market://details?id=org.example.app"},
				{"vnd.youtube:abc", Intent.ACTION_VIEW, "vnd.youtube:abc"}};
		for (String[] route : routes) {
			// True means the client handled the link, so the WebView does not load it.
			assertTrue(client.shouldOverrideUrlLoading(view, route[0]));
			// Popping the started intent keeps each row's check limited to its own start.
			Intent intent = shadowOf(archive).getNextStartedActivity();
			assertEquals(route[1], intent.getAction());
			assertEquals(route[2], intent.getDataString());
		}
		// about:blank replays the last link, here the app's.
		assertTrue(client.shouldOverrideUrlLoading(view, "about:blank"));
		assertEquals("vnd.youtube:abc", shadowOf(archive).getNextStartedActivity().getDataString());

		assertTrue(client.shouldOverrideUrlLoading(view, "mivorio://Html83183/page2.html"));
		Intent screen = shadowOf(archive).getNextStartedActivity();
		// The host names the screen class, and the path becomes the NAVIGATION_PAGE extra.
		assertEquals(Html83183.class.getName(), screen.getComponent().getClassName());
		assertEquals("/page2.html", screen.getStringExtra(LinkLauncher.NAVIGATION_PAGE));
		// No class named Nowhere exists, so the link is still consumed, but a failure toast is
		// shown.
		assertTrue(client.shouldOverrideUrlLoading(view, "mivorio://Nowhere"));
		assertEquals("Failed to open mivorio://Nowhere", ShadowToast.getTextOfLatestToast());

		// Archive pages return false so that the WebView loads them itself. The about:blank that
		// follows then reloads that page in the view and starts no activity.
		assertFalse(client.shouldOverrideUrlLoading(view, ARCHIVE + "page2.html"));
		assertTrue(client.shouldOverrideUrlLoading(view, "about:blank"));
		assertEquals(ARCHIVE + "page2.html", shadowOf(view).getLastLoadedUrl());
		assertNull(shadowOf(archive).getNextStartedActivity());
	}

	@Test
	public void linksWithoutAnAppShowWhyTheyDidNotOpen() throws Exception {
		// Installed before the activity so that every scheme in the table below fails to resolve.
		onlyABrowserIsInstalled();
		Html83183 archive = Robolectric.setupActivity(Html83183.class);
		WebViewClient client = shadowOf(webView(archive)).getWebViewClient();
		// Each non-web scheme has its own toast for when no app takes it.
		String[][] toasts = {
				{"tel:5550100", "No dialer available"},
				{"mailto:a@example.com", "No email client configured"},
				{"geo:0,0", "No app found to open the map location"},
				{"market://details?id=org.example.app", "No app found to open the store link"},
				{"vnd.youtube:abc", "No app found to open the link"}};
		for (String[] toast : toasts) {
			assertTrue(client.shouldOverrideUrlLoading(webView(archive), toast[0]));
			assertEquals(toast[1], ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void refreshReloadsWithASpinnerWhileLoadingAndBackWalksTheHistory() {
		Html83183 archive = Robolectric.setupActivity(Html83183.class);
		// Idling the main looper lets posted work, such as building the toolbar menu, run before
		// the refresh item is looked up.
		shadowOf(getMainLooper()).idle();
		WebView view = webView(archive);
		MenuItem refresh = ((Toolbar) archive.findViewById(android.support.v7.appcompat.R.id.action_bar)).getMenu().findItem(R.id.refresh);
		WebViewClient client = shadowOf(view).getWebViewClient();
		// Page start replaces the refresh item's view with a spinner, and page finish removes it.
		client.onPageStarted(view, ARCHIVE + "index.html", null);
		assertTrue(refresh.getActionView() instanceof ProgressBar);
		client.onPageFinished(view, ARCHIVE + "index.html");
		assertNull(refresh.getActionView());
		assertTrue(archive.onOptionsItemSelected(refresh));
		assertEquals(1, shadowOf(view).getReloadInvocations());

		shadowOf(view).setCanGoBack(true);
		// While the view has history, back steps back within it and the activity stays open.
		archive.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, shadowOf(view).getGoBackInvocations());
		assertFalse(archive.isFinishing());
		shadowOf(view).setCanGoBack(false);
		// Without history, the platform's back handling runs, and it acts on key up, so both
		// events are sent; goBack is not called again.
		archive.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		archive.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals(1, shadowOf(view).getGoBackInvocations());
		assertTrue(archive.isFinishing());
	}

	@Test
	public void locationPromptsAreDeniedWhileOffAndAParkedOneIsAnsweredOnce() {
		Html83183 archive = Robolectric.setupActivity(Html83183.class);
		List<String> answers = new ArrayList<>();
		GeolocationPermissions.Callback callback = (origin, allow, retain) -> answers.add(origin + " " + allow);
		// With geolocationEnabled false, the prompt is denied at once without asking for a
		// permission.
		shadowOf(webView(archive)).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://a.example", callback);
		assertEquals("[https://a.example false]", answers.toString());

		// The private flag is set by reflection to reach the permission path.
		ReflectionHelpers.setField(archive, "geolocationEnabled", true);
		shadowOf(webView(archive)).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://b.example", callback);
		// Once enabled, the prompt is parked and location permission is requested with code 1.
		assertEquals(1, shadowOf(archive).getLastRequestedPermission().requestCode);
		String[] location = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
		int[] granted = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
		archive.onRequestPermissionsResult(1, location, granted);
		// The result arrives twice, but the parked callback answers only once, so b.example
		// appears a single time.
		archive.onRequestPermissionsResult(1, location, granted);
		assertEquals("[https://a.example false, https://b.example true]", answers.toString());
	}

	@Test
	public void aDownloadGoesToAnAppForItsTypeElseOpensExternally() throws Exception {
		Html83183 archive = Robolectric.setupActivity(Html83183.class);
		String url = "https://files.example/report.pdf";
		// A download with a MIME type first becomes a typed ACTION_VIEW of its URL.
		shadowOf(webView(archive)).getDownloadListener().onDownloadStart(url, "agent", "", "application/pdf", 10);
		Intent typed = shadowOf(archive).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, typed.getAction());
		assertEquals("application/pdf", typed.getType());
		assertEquals(url, typed.getDataString());

		// Once only the browser resolves, the typed intent fails and the URL is opened without a
		// type.
		onlyABrowserIsInstalled();
		shadowOf(webView(archive)).getDownloadListener().onDownloadStart(url, "agent", "", "application/pdf", 10);
		Intent plain = shadowOf(archive).getNextStartedActivity();
		assertNull(plain.getType());
		assertEquals(url, plain.getDataString());
	}

	@Test
	public void storeLinkTriesTheStoreAppThenItsWebsite() throws Exception {
		onlyABrowserIsInstalled();
		Context app = RuntimeEnvironment.getApplication();
		// Only web links resolve, so the store app's link fails and the Google Play website is
		// started.
		new Market240970().runIntent(app);
		assertEquals("http://play.google.com/store/apps/details?id=com.mivorio.dev712252.app777966",
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

		// This makes isAmazonDevice true; the other store's app link still fails, so its website
		// is used.
		ShadowBuild.setManufacturer("Amazon");
		new Market240970().runIntent(app);
		assertEquals("http://www.amazon.com/gp/mas/dl/com.mivorio.dev712252.app777966",
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
		// With checks off, every start is recorded, so the store app's own link is the one
		// started.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
		new Market240970().runIntent(app);
		assertEquals("amzn://apps/com.mivorio.dev712252.app777966",
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

		// These resources give a store sublink with no details?id= part, so no app id can be taken
		// from it.
		Resources withoutAppId = new Resources(app.getAssets(), app.getResources().getDisplayMetrics(), app.getResources().getConfiguration()) {
			@Override
			public String getString(int id) {
				return id == R.string.Market240970_sublink ? "developer?id=Someone" : super.getString(id);
			}
		};
		// getApplicationContext returns the wrapper itself, so code that switches to the
		// application context still reads the overridden resources.
		new Market240970().runIntent(new ContextWrapper(app) {
			@Override
			public Context getApplicationContext() {
				return this;
			}

			@Override
			public Resources getResources() {
				return withoutAppId;
			}
		});
		// The manufacturer setting and the disabled activity checks from earlier in this test
		// still apply here.
		assertEquals("Unable to open the store link", ShadowToast.getTextOfLatestToast());
	}
}
