/*
 * A WebView that acts as a nested-scrolling child, so a parent layout can take part of each
 * vertical drag. The NestedScrollingChild methods forward to a NestedScrollingChildHelper.
 * onTouchEvent offers each move to the parent before the page scrolls (pre-scroll) and hands
 * leftover distance back afterwards. scrollOffset and lastTouchY track how far the view itself has
 * moved in the window, so touch coordinates stay consistent while the parent shifts it. A gesture
 * starts its nested scroll on ACTION_DOWN and stops it on up, cancel or any pointer change.
 */
package com.mivorio.dev712252.app777966;

import android.content.Context;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * Implements a {@link WebView} which supports handling nested scrolling
 * independent of whether the underlying Android version supports the {@link NestedScrollingChild} interface.
 */
public class NestedScrollWebView extends WebView implements NestedScrollingChild {
    public static final String TAG = NestedScrollWebView.class.getSimpleName();

    /**
     * Created in initScrolling, which every constructor calls, so it is set before any of the
     * delegating methods run.
     */
    private NestedScrollingChildHelper childHelper;

    /**
     * Y of the last move event, corrected for window shifts, so the next delta counts only finger
     * motion.
     */
    private int lastTouchY;
    /**
     * Total distance the parent has moved this view since ACTION_DOWN; it is added to each
     * incoming event so coordinates stay in one frame.
     */
    private int scrollOffset;
    /**
     * Both arrays are reused for every move to avoid allocations; index 1 holds the vertical
     * value.
     */
    private final int[] scrollOffsetInWindow = new int[2];
    private final int[] scrollConsumed = new int[2];

    public NestedScrollWebView(final Context context) {
        super(context);
        initScrolling();
    }

    public NestedScrollWebView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initScrolling();
    }

    public NestedScrollWebView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initScrolling();
    }

    private void initScrolling() {
        childHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean dispatchNestedFling(final float velocityX, final float velocityY, final boolean consumed) {
        return childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(final float velocityX, final float velocityY) {
        return childHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedPreScroll(final int dx, final int dy, final int[] consumed, final int[] offsetInWindow) {
        return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(final int dxConsumed, final int dyConsumed, final int dxUnconsumed, final int dyUnconsumed, final int[] offsetInWindow) {
        return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean hasNestedScrollingParent() {
        // Type 0 is the touch type in ViewCompat, matching the start and stop calls below.
        return childHelper.hasNestedScrollingParent(0);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return childHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        boolean result = false;
        // Move events are adjusted on this copy, which is recycled before returning; the original
        // event only receives the accumulated offset.
        final MotionEvent trackedEvent = MotionEvent.obtain(event);
        final int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // A new gesture starts with no window offset.
            scrollOffset = 0;
        }
        final int eventY = (int) event.getY();
        event.offsetLocation(0, scrollOffset);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = eventY;
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                result = super.onTouchEvent(event);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_POINTER_UP:
                stopNestedScroll();
                result = super.onTouchEvent(event);
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves up. Going from y=500 to y=470 gives 30, and if
                // the parent consumes 20 in pre-scroll, 10 remains for the page.
                int deltaY = lastTouchY - eventY;
                if (dispatchNestedPreScroll(0, deltaY, scrollConsumed, scrollOffsetInWindow)) {
                    deltaY -= scrollConsumed[1];
                    trackedEvent.offsetLocation(0, scrollOffsetInWindow[1]);
                    scrollOffset += scrollOffsetInWindow[1];
                }
                final int oldY = getScrollY();
                // Subtracts the parent's shift, so moving the view does not read as finger
                // movement on the next event.
                lastTouchY = eventY - scrollOffsetInWindow[1];
                // The page cannot scroll above the top. With oldY=5 and deltaY=-12, newScrollY is
                // 0, dyConsumed is -5, and the remaining -7 is offered to the parent.
                final int newScrollY = Math.max(0, oldY + deltaY);
                final int dyConsumed = newScrollY - oldY;
                final int dyUnconsumed = deltaY - dyConsumed;

                if (dispatchNestedScroll(0, dyConsumed, 0, dyUnconsumed, scrollOffsetInWindow)) {
                    lastTouchY -= scrollOffsetInWindow[1];
                    trackedEvent.offsetLocation(0, scrollOffsetInWindow[1]);
                    scrollOffset += scrollOffsetInWindow[1];
                }
                // The WebView scrolls its content from the adjusted copy, not from the original
                // event.
                result = super.onTouchEvent(trackedEvent);
                break;
        }
        trackedEvent.recycle();
        return result;
    }

    @Override
    public void setNestedScrollingEnabled(final boolean enabled) {
        childHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean startNestedScroll(final int axes) {
        return childHelper.startNestedScroll(axes, 0);
    }

    @Override
    public void stopNestedScroll() {
        childHelper.stopNestedScroll(0);
    }
}
