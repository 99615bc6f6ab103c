/*
 * Holder that caches child views by id in a SparseArray, so findViewById runs once per id per row,
 * and declares the row-click callback that AbsRecycleAdapter uses.
 */
package com.zenvobex.mobile.agms.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

public class AbsRecycleViewHolder extends RecyclerView.ViewHolder {
    private SparseArray<View> views = new SparseArray<>();

    public interface ItemClickListener {
        void onItemClick(View view, int postion);
    }

    public AbsRecycleViewHolder(View itemView) {
        super(itemView);
    }

    public View getView(int id) {
        View view = views.get(id);
        // A null from findViewById counts as a miss, so an id missing from the layout is searched
        // for again on every call.
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }
}
