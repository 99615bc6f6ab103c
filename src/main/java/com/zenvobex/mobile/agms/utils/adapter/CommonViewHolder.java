/*
 * Row holder adding setText, which looks up a view by id and sets its text through ViewUtil.
 */
package com.zenvobex.mobile.agms.utils.adapter;

import android.view.View;
import android.widget.TextView;

import com.zenvobex.mobile.agms.adapter.AbsRecycleViewHolder;
import com.zenvobex.mobile.utils.ViewUtil;

public class CommonViewHolder extends AbsRecycleViewHolder {

    public CommonViewHolder(View itemView) {
        super(itemView);
    }

    public void setText(int id, String text) {
        // The id must name a TextView or subclass, otherwise the cast throws ClassCastException.
        ViewUtil.setText((TextView) getView(id), text);
    }
}
