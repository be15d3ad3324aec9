package com.dalrafen.daogrskitchen.activity.account;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spaces items in a grid of three columns. The 3 is fixed here and must match the layout manager's
 * span count.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public GridSpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item gets spacing on its left and bottom.
        outRect.left = spacing;

        outRect.bottom = spacing;

        int pos = parent.getChildLayoutPosition(view);

        // The first item of each row of three gets no left spacing.
        if (pos % 3 == 0) {
            // Positions 0, 3 and 6 start rows. With spacing 8, a row's left offsets are 0, 8 and
            // 8.
            outRect.left = 0;
        }

    }
}
