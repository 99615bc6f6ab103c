/*
 * Grid of picked photos followed by one add cell, with at most MAX cells in all. Each cell is a
 * fresh 72dp square ImageView. Photos are loaded from their local path with Glide, and the add
 * cell shows the system add icon.
 */
package com.zenvobex.mobile.agms.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.yalantis.ucrop.entity.LocalMedia;
import com.zenvobex.mobile.utils.ScreenUtil;

import java.util.List;

/**
 * 已选照片，最后一个照片后是添加格（满 9 张时没有）
 */
public class GridAdapter extends BaseAdapter {
    private static final int MAX = 9;
    private Context context;
    private List<LocalMedia> media;

    public GridAdapter(Context context, List<LocalMedia> media) {
        this.context = context;
        this.media = media;
    }

    public void setList(List<LocalMedia> media) {
        this.media = media;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // 3 photos give 4 cells, the last being add. 8 photos give 9. With 9 photos min(10, 9) =
        // 9, all photos and no add cell. With more than 9, only the first 9 appear.
        return Math.min(media.size() + 1, MAX);
    }

    @Override
    public Object getItem(int position) {
        // Returns null for the add cell, which callers can use to tell it apart from a photo.
        return position < media.size() ? media.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused, so a new ImageView is built on every call.
        ImageView iv = new ImageView(context);
        int size = ScreenUtil.dip2px(72);
        iv.setLayoutParams(new AbsListView.LayoutParams(size, size));
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (position < media.size()) {
            Glide.with(context).load(media.get(position).getPath()).into(iv);
        } else {
            iv.setImageResource(android.R.drawable.ic_input_add);
        }
        return iv;
    }
}
