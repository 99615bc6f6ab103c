/*
 * Item decoration that adds horizontal space on both sides of each item and half of vertical above
 * and below it.
 */
package com.zenvobex.mobile.agms.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 每项左右留 horizontal，上下留 vertical 的一半
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int horizontal;
    private int vertical;

    public SpaceItemDecoration(int horizontal, int vertical) {
        this.horizontal = horizontal;
        this.vertical = vertical;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Adjacent rows each give half, so the gap between them is about vertical and the outer
        // edges get half. Integer halving means vertical 5 gives 2 on each side.
        outRect.set(horizontal, vertical / 2, horizontal, vertical / 2);
    }
}
