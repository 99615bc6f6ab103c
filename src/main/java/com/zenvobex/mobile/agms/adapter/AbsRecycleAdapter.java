/*
 * Base RecyclerView adapter that inflates one layout for every row, wraps it in the holder from
 * createHolder, and lets a subclass fill it in bindViewHolder. It also wires each row's click to
 * an optional listener, passing the row's current adapter position.
 */
package com.zenvobex.mobile.agms.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 通用 RecyclerView 适配器：一个布局一行，子类绑定数据
 */
public abstract class AbsRecycleAdapter<T> extends RecyclerView.Adapter<AbsRecycleViewHolder> {
    protected Context context;
    /**
     * May be null, which getItemCount treats as an empty list.
     */
    protected List<T> list;
    private int layoutId;
    private AbsRecycleViewHolder.ItemClickListener listener;

    public AbsRecycleAdapter(Context context, List<T> list, int layoutId) {
        this.context = context;
        this.list = list;
        this.layoutId = layoutId;
    }

    public abstract void bindViewHolder(AbsRecycleViewHolder holder, T item, int pos);

    /**
     * Subclasses can override this to return their own holder type.
     */
    protected AbsRecycleViewHolder createHolder(View view) {
        return new AbsRecycleViewHolder(view);
    }

    @Override
    public AbsRecycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(final AbsRecycleViewHolder holder, int position) {
        // The listener field is read at click time, so setting it after rows are bound still
        // works. getAdapterPosition keeps the index right after inserts or moves, but it can be
        // RecyclerView.NO_POSITION (-1) while a layout change is pending.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
        bindViewHolder(holder, list.get(position), position);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public void setOnItemClickListener(AbsRecycleViewHolder.ItemClickListener listener) {
        this.listener = listener;
    }

    public void refreshData(List<T> list) {
        // Swaps in the caller's list reference and redraws every row.
        this.list = list;
        notifyDataSetChanged();
    }
}
