/*
 * Shows each picture of a handling record by loading it with Glide from the server's download
 * endpoint. Each item is a picture id.
 */
package com.zenvobex.mobile.agms.activity.event.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zenvobex.mobile.agms.R;
import com.zenvobex.mobile.agms.adapter.AbsRecycleAdapter;
import com.zenvobex.mobile.agms.adapter.AbsRecycleViewHolder;
import com.zenvobex.mobile.constant.ServerUrl;

import java.util.List;

/**
 * 按图片 id 从服务器下载显示
 */
public class RecordPicAdapter extends AbsRecycleAdapter<String> {
    /**
     * The id is appended to the end of this path after ServerUrl.BASE_URL, without any encoding.
     */
    public static final String DOWNLOAD_FILE = "/mobile/mobile/download.do?id=";

    public RecordPicAdapter(Context context, List<String> pictureIds) {
        super(context, pictureIds, R.layout.item_pic);
    }

    @Override
    public void bindViewHolder(AbsRecycleViewHolder holder, String item, int pos) {
        Glide.with(context).load(ServerUrl.BASE_URL + DOWNLOAD_FILE + item)
                .into((ImageView) holder.getView(R.id.iv_pic));
    }
}
