/*
 * Reserves a gap after every item the size of the drawable's intrinsic height or width, then
 * paints the drawable into that gap for each visible child. getItemOffsets and onDraw must use the
 * same size, or the drawable overlaps items or leaves empty space.
 */
package com.tuyasmart.stencil.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the given drawable between the rows (VERTICAL) or columns of a list.
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {
    /**
     * Compared with LinearLayoutManager.VERTICAL; every other value is treated as horizontal.
     */
    private final int orientation;
    private final Drawable divider;

    public RecycleViewDivider(Context context, int orientation, int drawableId) {
        this.orientation = orientation;
        this.divider = context.getResources().getDrawable(drawableId);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            // Only a bottom gap, so the last item gets a divider too.
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (orientation == LinearLayoutManager.VERTICAL) {
                // Spans the child's width and starts at its bottom edge, inside the gap reserved
                // above.
                divider.setBounds(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + divider.getIntrinsicHeight());
            } else {
                divider.setBounds(child.getRight(), child.getTop(), child.getRight() + divider.getIntrinsicWidth(), child.getBottom());
            }
            // One drawable serves every child; its bounds are reset before each draw.
            divider.draw(c);
        }
    }
}
