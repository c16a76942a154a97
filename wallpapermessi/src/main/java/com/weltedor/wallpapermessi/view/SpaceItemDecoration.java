/*
 * Gives each RecyclerView item the same pixel margin on all four sides. Neighbouring items
 * therefore end up twice that apart, e.g. a space of 4 leaves 8 pixels between two cells and 4 at
 * the list's edges.
 */
package com.weltedor.wallpapermessi.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves the given number of pixels on every side of each item.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = space;
        outRect.right = space;
        outRect.top = space;
        outRect.bottom = space;
    }
}
