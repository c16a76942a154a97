/*
 * Insets every item by space px on all four sides, so neighbours sit 2 × space apart and edge
 * items sit space px from the border: a space of 8 gives 16 and 8.
 */
package com.weltedor.wallpapercluo.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spaces the items of a list or grid by the given number of pixels on every side.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(space, space, space, space);
    }
}
