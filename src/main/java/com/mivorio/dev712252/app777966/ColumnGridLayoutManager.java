package com.mivorio.dev712252.app777966;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

/**
 * GridLayoutManager extension that computes the grid columns automatically.
 * It calls the computeSpanCount() method when attached to a RecyclerView,
 * and once more after the first layout if the view had no width yet.
 */
public class ColumnGridLayoutManager extends GridLayoutManager {

    protected int columnCount;
    /**
     * Weak so a detached RecyclerView is never kept alive; it holds null until attach and again
     * after detach.
     */
    protected WeakReference<RecyclerView> recyclerRef = new WeakReference<>(null);

    public ColumnGridLayoutManager(Context context, int columnCount) {
        super(context, columnCount);
    }

    protected final class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private RecyclerView recyclerView;

        public GlobalLayoutListener(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override
        @SuppressWarnings("deprecation")
        public final void onGlobalLayout() {
            // only need to compute once
            // Only the older removal method exists before API 16. Removing first keeps this to a
            // single run, even though setSpanCount lays the view out again.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            // The computed count goes to GridLayoutManager only, so columnCount keeps the base.
            ColumnGridLayoutManager.super.setSpanCount(computeSpanCount(columnCount));
        }
    }

    /**
     * Computes a column count whose column width is closest to the reference width
     * divided by the given column count.
     */
    protected final int computeSpanCount(int columnCount) {
        final RecyclerView recyclerView = recyclerRef.get();
        if (recyclerView != null) {
            // Zero width means the view is not measured yet, so the count stays as is and is
            // recomputed on the next global layout.
            if (recyclerView.getWidth() == 0) {
                recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(recyclerView));
            } else {
                int deltaBest = Integer.MAX_VALUE;
                Context context = recyclerView.getContext();
                if (ScreenUtils.isColumnFittingEnabled(context)) {
                    int recyclerWidth = recyclerView.getWidth();

                    // Example: base 1080 and columnCount 3 give 360; a 1600 wide view gives 533
                    // for 3, 400 for 4, 320 for 5 and 266 for 6, so 4 wins. columnCount must be
                    // positive or the divisions throw.
                    int idealWidth = ScreenUtils.getBaseGridWidth(context) / columnCount;
                    int deltaLast = Integer.MAX_VALUE;
                    int deltaCurrent;
                    int columnCountLocal = columnCount;
                    // Only columnCount to columnCount + 8 are tried, so the result never drops
                    // below the input; ties keep the lower count.
                    for (int i = 0; i < 9; i++) {
                        deltaCurrent = Math.abs(recyclerWidth / (columnCountLocal + i) - idealWidth);
                        if (deltaCurrent < deltaBest) {
                            // better
                            deltaBest = deltaCurrent;
                            columnCount = columnCountLocal + i;
                        } else {
                            // worse, break
                            if (deltaCurrent > deltaLast) {
                                break;
                            }
                        }
                        deltaLast = deltaCurrent;
                    }
                }
            }
        }
        return columnCount;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // Set before computing, since computeSpanCount reads it.
        recyclerRef = new WeakReference<>(view);
        super.setSpanCount(computeSpanCount(columnCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        recyclerRef = new WeakReference<RecyclerView>(null);
    }

    @Override
    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
        this.columnCount = spanCount;
    }
}
