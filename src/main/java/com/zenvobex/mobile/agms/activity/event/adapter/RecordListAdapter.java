/*
 * Binds each handling record to item_record: content, handler, status and time as text, plus a
 * horizontal strip of its pictures drawn by a nested RecordPicAdapter.
 */
package com.zenvobex.mobile.agms.activity.event.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.zenvobex.mobile.agms.R;
import com.zenvobex.mobile.agms.model.event.ModelEventRecord;
import com.zenvobex.mobile.agms.utils.adapter.CommonAdapter;
import com.zenvobex.mobile.agms.utils.adapter.CommonViewHolder;
import com.zenvobex.mobile.utils.StringTool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 处置记录：内容、处置人、状态、时间和图片
 */
public class RecordListAdapter extends CommonAdapter<ModelEventRecord> {

    public RecordListAdapter(Context context, List<ModelEventRecord> records) {
        super(context, records, R.layout.item_record);
    }

    @Override
    public void convert(CommonViewHolder holder, ModelEventRecord item) {
        holder.setText(R.id.tv_content, item.getDisposalContent());
        holder.setText(R.id.tv_man, item.getDisposalMan());
        holder.setText(R.id.tv_status, item.getDisposalStatus());
        holder.setText(R.id.tv_time, item.getDisposalTime());
        // The layout manager and picture adapter are set again on every bind, because a recycled
        // holder may last have shown another record's pictures.
        RecyclerView rvPic = (RecyclerView) holder.getView(R.id.rv_pic);
        rvPic.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // Picture ids come as one comma-separated string, so "a,b" gives two images and an empty
        // value gives an empty strip. Arrays.asList returns a fixed-size list.
        rvPic.setAdapter(new RecordPicAdapter(context, StringTool.isEmpty(item.getPictureIds())
                ? new ArrayList<String>() : Arrays.asList(item.getPictureIds().split(","))));
    }
}
