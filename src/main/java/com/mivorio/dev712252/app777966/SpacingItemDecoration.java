/*
 * Converts a dp gap to pixels once, at construction, and gives every item the same half-gap on all
 * four sides.
 */
package com.mivorio.dev712252.app777966;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Leaves a gap of the given dp between RecyclerView items, half on each side of an item.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
	private final int halfSpacing;

	public SpacingItemDecoration(Context context, float dp) {
		// The value is truncated to whole pixels before halving. For example, 8 dp at density 2 is
		// 16 px, giving 8 per side; the outer edges also get 8.
		halfSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics()) / 2;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
	}
}
