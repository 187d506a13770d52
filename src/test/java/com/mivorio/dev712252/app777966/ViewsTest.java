/*
 * Runs the app's screens and custom views under Robolectric to fix behaviour that only shows at
 * runtime. It covers Up navigation, the adaptive grid column count, nested scrolling of the
 * archive's web view, the texture limits that bound decoded photos, the photo pager, Glide setup,
 * interstitial timing and the audio receiver. Several tests write static fields on TextureLimits
 * and InterstitialHelperBase that later tests also see. The texture test therefore puts its
 * defaults back in a finally block.
 */
package com.mivorio.dev712252.app777966;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowMotionEvent;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
	@Test
	public void upGoesToTheLauncherAndLeaves() {
		// All three screens take their Up handling from MivorioActivity, so one loop covers them.
		for (Class<? extends MivorioActivity> screen : List.of(Gallery143931.class, Gallery143931_Content.class, Html83183.class)) {
			MivorioActivity activity = Robolectric.setupActivity(screen);
			ActionBar actionBar = activity.getSupportActionBar();
			assertTrue(actionBar.isShowing());
			assertTrue((actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
			// Handling Home starts the launcher with CLEAR_TOP and finishes the current screen.
			// The back stack returns to the existing launcher instead of piling a new one on top.
			assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
			Intent up = shadowOf(activity).getNextStartedActivity();
			assertEquals(HomeActivity.class.getName(), up.getComponent().getClassName());
			assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
			assertTrue(activity.isFinishing());
		}
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xxhdpi")
	public void columnGridTakesTheCountWhoseWidthIsClosestToTheBaseColumn() {
		// The qualifiers give a 360 dp screen at xxhdpi, three pixels per dp, which is the 1080 px
		// base that the next comment uses.
		HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
		ViewGroup content = home.findViewById(android.R.id.content);
		// Base 1080 px over 3 columns is 360; a 1600 px wide grid is closest with 4 of 400.
		RecyclerView wide = new RecyclerView(home);
		ColumnGridLayoutManager measured = new ColumnGridLayoutManager(home, 3);
		wide.setLayoutManager(measured);
		// The view is laid out before it is attached, so its 1600 px width is already known when
		// the manager first sees it.
		wide.layout(0, 0, 1600, 100);
		content.addView(wide);
		assertEquals(4, measured.getSpanCount());
		// Detaching and attaching again must keep the measured count of 4 rather than fall back to
		// the base 3.
		content.removeView(wide);
		content.addView(wide);
		assertEquals(4, measured.getSpanCount());

		RecyclerView unmeasured = new RecyclerView(home);
		ColumnGridLayoutManager later = new ColumnGridLayoutManager(home, 3);
		unmeasured.setLayoutManager(later);
		content.addView(unmeasured, new FrameLayout.LayoutParams(1600, 100));
		// Layout params alone give no width until a layout pass runs, so the base count of 3 holds
		// until the looper idles.
		assertEquals(3, later.getSpanCount());
		shadowOf(getMainLooper()).idle();
		assertEquals(4, later.getSpanCount());
	}

	/** A nested-scrolling parent that takes some scroll before the child and moves it after. */
	static class ScrollingParent extends FrameLayout {
		/**
		 * Vertical pre-scroll that the parent claims, written into consumed[1] before the child
		 * scrolls.
		 */
		int preScroll;
		/**
		 * Pixels the parent shifts the target by after each nested scroll. The shift changes where
		 * the next touch lands relative to the view.
		 */
		int moveBy;
		/**
		 * One "consumed/unconsumed" entry per onNestedScroll call, in call order.
		 */
		final List<String> scrolls = new ArrayList<>();

		ScrollingParent(android.content.Context context) {
			super(context);
		}

		@Override
		public boolean onStartNestedScroll(View child, View target, int axes) {
			// Only vertical nested scrolls are accepted, so hasNestedScrollingParent is true only
			// for vertical drags.
			return (axes & View.SCROLL_AXIS_VERTICAL) != 0;
		}

		@Override
		public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
			consumed[1] = preScroll;
		}

		@Override
		public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
			scrolls.add(dyConsumed + "/" + dyUnconsumed);
			target.offsetTopAndBottom(moveBy);
		}
	}

	@Test
	public void webViewHandsItsUnconsumedScrollToTheParent() {
		Html83183 archive = Robolectric.setupActivity(Html83183.class);
		NestedScrollWebView webView = archive.findViewById(R.id.webView1);
		assertTrue(webView.isNestedScrollingEnabled());
		ScrollingParent parent = new ScrollingParent(archive);
		((ViewGroup) webView.getParent()).removeView(webView);
		parent.addView(webView);
		archive.setContentView(parent);
		// Starting at scroll 10 gives the view exactly 10 px to give up on a downward drag.
		webView.scrollTo(0, 10);

		// The down event starts the nested scroll with the parent.
		webView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 500, 0));
		assertTrue(webView.hasNestedScrollingParent());
		// Dragging down by 30 at scroll 10: the view takes 10, the parent gets -20 and moves it 20.
		parent.moveBy = 20;
		webView.onTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_MOVE, 5, 530, 0));
		// The parent's move and its pre-scroll of -5 leave -15 of this 20 px drag; the view takes 10.
		parent.preScroll = -5;
		webView.onTouchEvent(MotionEvent.obtain(0, 2, MotionEvent.ACTION_MOVE, 5, 530, 0));
		assertEquals(List.of("-10/-20", "-10/-5"), parent.scrolls);
		webView.onTouchEvent(MotionEvent.obtain(0, 3, MotionEvent.ACTION_UP, 5, 530, 0));
		// Lifting the finger ends the nested scroll, so the parent link is dropped.
		assertFalse(webView.hasNestedScrollingParent());
	}

	@Test
	public void onlyAHardwareDrawRecordsTheTextureLimitsThatBoundDecodedPhotos() {
		MaxTextureSizeLinearLayout layout = (MaxTextureSizeLinearLayout) Robolectric.setupActivity(Gallery143931_Content.class)
				.findViewById(R.id.pager).getParent();
		// A bitmap-backed canvas is not hardware accelerated, so the limits keep their 2048
		// default.
		layout.onDraw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
		assertEquals(2048, TextureLimits.maxWidth);
		// This canvas claims hardware acceleration and reports limits of 300 x 200, which the
		// layout then records.
		layout.onDraw(new Canvas() {
			@Override
			public boolean isHardwareAccelerated() {
				return true;
			}

			@Override
			public int getMaximumBitmapWidth() {
				return 300;
			}

			@Override
			public int getMaximumBitmapHeight() {
				return 200;
			}
		});
		try {
			assertEquals(300, TextureLimits.maxWidth);
			assertEquals(200, TextureLimits.maxHeight);
			// An 800 x 600 photo is decoded at a quarter: 200 x 150.
			Bitmap photo = new ImageLoadTask(new ImageView(layout.getContext()), GalleryTest.PHOTOS + "photo_1.jpg").doInBackground().getBitmap();
			assertEquals(200, photo.getWidth());
			assertEquals(150, photo.getHeight());
		} finally {
			// TextureLimits is static, so the defaults are put back even when an assertion fails,
			// or later tests would decode against 300 x 200.
			TextureLimits.maxWidth = 2048;
			TextureLimits.maxHeight = 2048;
		}
	}

	/** MotionEvent as on a device, whose native code throws IllegalArgumentException for a bad pointer. */
	@Implements(MotionEvent.class)
	public static class DeviceMotionEvent extends ShadowMotionEvent {
		/**
		 * Turns Robolectric's IllegalStateException for an unknown pointer into
		 * IllegalArgumentException, the exception the pager has to survive here.
		 */
		@Implementation
		protected static float nativeGetAxisValue(long pointer, int axis, int pointerIndex, int historyPos) {
			try {
				return ShadowMotionEvent.nativeGetAxisValue(pointer, axis, pointerIndex, historyPos);
			} catch (IllegalStateException e) {
				throw new IllegalArgumentException(e.getMessage());
			}
		}
	}

	@Test
	@Config(shadows = DeviceMotionEvent.class)
	public void pagerGivesTheCurrentPagesPhotoAndIgnoresABrokenIntercept() {
		Gallery143931_Content activity = Robolectric.setupActivity(Gallery143931_Content.class);
		PhotoViewPager pager = activity.pager;
		// The adapter's reference to page 0's fragment gives the photo view the pager should call
		// current.
		assertSame(((PhotoViewerFragment) activity.pagerAdapter.fragmentRefs.get(0).get()).photoView, pager.getCurrentImageView());
		pager.setCurrentItem(1, false);
		// Idling lets the pager attach page 1's fragment before the check.
		shadowOf(getMainLooper()).idle();
		assertSame(((PhotoViewerFragment) activity.pagerAdapter.fragmentRefs.get(1).get()).photoView, pager.getCurrentImageView());

		// A lone down event is not intercepted.
		assertFalse(pager.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0)));
		MotionEvent.PointerProperties otherPointer = new MotionEvent.PointerProperties();
		otherPointer.id = 5;
		// The move carries pointer id 5, which the down never reported, so reading its axis
		// throws. The pager must answer false instead of letting the exception escape.
		MotionEvent move = MotionEvent.obtain(0, 1, MotionEvent.ACTION_MOVE, 1, new MotionEvent.PointerProperties[]{otherPointer},
				new MotionEvent.PointerCoords[]{new MotionEvent.PointerCoords()}, 0, 0, 1, 1, 0, 0, 0, 0);
		assertFalse(pager.onInterceptTouchEvent(move));
	}

	@Test
	public void glideFindsTheModuleThroughTheManifest() {
		// decodeFormat is read by reflection from the Glide instance built for the application, so
		// this depends on that field name in the Glide version used.
		assertEquals(DecodeFormat.PREFER_ARGB_8888, ReflectionHelpers.getField(Glide.get(RuntimeEnvironment.getApplication()), "decodeFormat"));
	}

	/**
	 * Test double whose timing is fixed, with one flag standing for loaded, ready and showable at
	 * once.
	 */
	static class Interstitial extends InterstitialHelperBase {
		final int state;
		final boolean loaded;

		Interstitial(int state, boolean loaded) {
			this.state = state;
			this.loaded = loaded;
		}

		protected int getState() { return state; }
		protected boolean canShow(android.app.Activity activity) { return loaded; }
		protected boolean isReady() { return loaded; }
		protected boolean isLoaded() { return loaded; }
		/**
		 * Loading does nothing, so no ad arrives during the test and only the explicit onShown and
		 * onDismissed calls move it on.
		 */
		protected void load() { }
	}

	@Test
	public void interstitialRunsTheActionOnceAtItsTiming() {
		int[] runs = new int[1];
		Runnable action = () -> runs[0]++;
		// When nothing is loaded, show answers false and runs the action at once, whatever the
		// timing.
		assertFalse(new Interstitial(InterstitialTiming.ON_DISMISSED, false).show(action));
		assertEquals(1, runs[0]);
		// IMMEDIATE and AFTER_REQUEST both run the action inside show, taking the count from 1 to
		// 3.
		new Interstitial(InterstitialTiming.IMMEDIATE, true).show(action);
		new Interstitial(InterstitialTiming.AFTER_REQUEST, true).show(action);
		assertEquals(3, runs[0]);

		Interstitial onShown = new Interstitial(InterstitialTiming.ON_SHOWN, true);
		// ON_SHOWN waits: a dismissal does not trigger it, and a second onShown does not run it
		// again.
		assertTrue(onShown.show(action));
		onShown.onDismissed();
		assertEquals(3, runs[0]);
		onShown.onShown();
		onShown.onShown();
		assertEquals(4, runs[0]);
		// ON_DISMISSED ignores onShown and runs the action only on the first dismissal.
		Interstitial onDismissed = new Interstitial(InterstitialTiming.ON_DISMISSED, true);
		onDismissed.show(action);
		onDismissed.onShown();
		assertEquals(4, runs[0]);
		onDismissed.onDismissed();
		onDismissed.onDismissed();
		assertEquals(5, runs[0]);
	}

	@Test
	public void audioReceiverKeepsOnlyTheFirstPausedItemAwaited() {
		InterstitialHelperBase.AudioServiceReceiver receiver = new InterstitialHelperBase.AudioServiceReceiver();
		AudioItem earlier = new AudioItem();
		InterstitialHelperBase.currentAudioItem = earlier;
		InterstitialHelperBase.awaitingAudioItem = true;
		// A "Playing" status leaves the awaited item in place.
		receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("").putExtra("", "Playing"));
		assertSame(earlier, InterstitialHelperBase.currentAudioItem);
		// The first "Paused" while awaiting clears the waiting flag and the current item.
		receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("").putExtra("", "Paused"));
		assertFalse(InterstitialHelperBase.awaitingAudioItem);
		assertNull(InterstitialHelperBase.currentAudioItem);
		InterstitialHelperBase.currentAudioItem = earlier;
		// Once nothing is awaited, a later "Paused" leaves a newly set item alone.
		receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("").putExtra("", "Paused"));
		assertSame(earlier, InterstitialHelperBase.currentAudioItem);
	}
}
