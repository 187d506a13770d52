/*
 * A ViewPager whose pages hold PhotoView images. It can return the current page's image view,
 * cached weakly so the pager does not keep it alive, and it ignores an IllegalArgumentException
 * thrown while intercepting touches.
 */
package com.mivorio.dev712252.app777966;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.chrisbanes.photoview.PhotoView;

import java.lang.ref.WeakReference;

public class PhotoViewPager extends ViewPager {
    /**
     * Filled on the first successful lookup and reused afterwards; get() returns null once the
     * view has been garbage-collected.
     */
    WeakReference<PhotoView> cachedImageView = null;

    public PhotoViewPager(final Context context) {
        super(context);
    }

    public PhotoViewPager(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoView getCurrentImageView() {
        if (cachedImageView == null) {
            // Assumes the adapter returns PhotoViewerFragment pages; otherwise the cast throws
            // ClassCastException.
            final PhotoViewerFragment fragment = (PhotoViewerFragment) getAdapter().instantiateItem(this, getCurrentItem());
            final PhotoView imgDisplay = fragment.photoView;
            if (imgDisplay != null) {
                cachedImageView = new WeakReference<>(imgDisplay);
            }
        }
        return cachedImageView != null ? cachedImageView.get() : null;
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent event) {
        try {
            // An IllegalArgumentException from the superclass is treated as "do not intercept", so
            // the child keeps the gesture.
            return super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException ex) {
        }
        return false;
    }
}
