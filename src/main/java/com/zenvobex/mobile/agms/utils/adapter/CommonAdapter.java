/*
 * Adapter base where subclasses implement only convert: createHolder wraps each row view in a
 * CommonViewHolder and bindViewHolder casts back to it before calling convert, so the two methods
 * must stay paired.
 */
package com.zenvobex.mobile.agms.utils.adapter;

import android.content.Context;
import android.view.View;

import com.zenvobex.mobile.agms.adapter.AbsRecycleAdapter;
import com.zenvobex.mobile.agms.adapter.AbsRecycleViewHolder;

import java.util.List;

/**
 * AbsRecycleAdapter 的另一种写法：convert 绑定一行
 */
public abstract class CommonAdapter<T> extends AbsRecycleAdapter<T> {

    public CommonAdapter(Context context, List<T> list, int layoutId) {
        super(context, list, layoutId);
    }

    public abstract void convert(CommonViewHolder holder, T item);

    @Override
    protected AbsRecycleViewHolder createHolder(View view) {
        return new CommonViewHolder(view);
    }

    @Override
    public void bindViewHolder(AbsRecycleViewHolder holder, T item, int pos) {
        // The cast holds only because createHolder builds CommonViewHolder; returning another
        // holder type there makes this throw.
        convert((CommonViewHolder) holder, item);
    }

    /**
     * Hands the new list to refreshData in the base adapter.
     */
    public void notifyList(List<T> list) {
        refreshData(list);
    }
}
