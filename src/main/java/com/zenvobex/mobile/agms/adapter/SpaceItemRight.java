/*
 * Item decoration that adds a fixed gap on the right of every item.
 */
package com.zenvobex.mobile.agms.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 每项右侧留白
 */
public class SpaceItemRight extends RecyclerView.ItemDecoration {
    private int right;

    public SpaceItemRight(int right) {
        this.right = right;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the right side is set, and the last item gets the gap too.
        outRect.right = right;
    }
}
