/*
 * Binds a list of ModelAlarm records to rows that show a status-prefixed grid name, a formatted
 * time, the content, and a handle or view label. setList swaps the whole list and redraws every
 * row. A row tap is forwarded by position to the ClickAlarm set through setOnItemClickLitener;
 * with none set, taps do nothing.
 */
package com.zenvobex.mobile.agms.activity.pat.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvobex.mobile.agms.R;
import com.zenvobex.mobile.agms.model.ModelAlarm;
import com.zenvobex.mobile.agms.utils.TimeUtil;
import com.zenvobex.mobile.utils.ViewUtil;

import java.util.List;

public class PatListAdapter extends RecyclerView.Adapter<PatListAdapter.ViewHolder> {
    /**
     * Read directly by getItemCount and onBindViewHolder, so it must not be null.
     */
    private List<ModelAlarm> listData;
    public void setList(List<ModelAlarm> list){
        this.listData=list;
        notifyDataSetChanged();
    }

    private ClickAlarm mClickAlarm;
    public void setOnItemClickLitener(ClickAlarm mClickAlarm)
    {
        this.mClickAlarm = mClickAlarm;
    }

    /**
     * Receives only the row position, not the record itself.
     */
    public interface ClickAlarm{
        void onItemClick(int pos);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView tvName,tvContent,tvTime;
        public ImageView ivDot;
        public TextView tvDetail;
        public ViewHolder(View v) {
            super(v);
            rootView = v;
            tvName=v.findViewById(R.id.tv_title);
            tvContent=v.findViewById(R.id.tv_content);
            tvTime=v.findViewById(R.id.tv_time);
            ivDot=v.findViewById(R.id.iv_dot);
            tvDetail=v.findViewById(R.id.tv_detail);
        }
    }

    public PatListAdapter(List<ModelAlarm> listData) {
        this.listData=listData;
    }

    /**
     * The statuses undo, doing and done get an unhandled, in-progress or handled prefix; any other
     * status, or null, shows the grid name alone.
     */
    private void setView(final ModelAlarm model, ViewHolder mViewHolder, final int position){
        String strStatus=model.getGridName();
        if(("undo").equals(model.getStatus())) {
            strStatus="(未处理)"+model.getGridName();
        }else if(("doing").equals(model.getStatus())) {
            strStatus="(处理中)"+model.getGridName();
        }else if(("done").equals(model.getStatus())) {
            strStatus="(已处理)"+model.getGridName();
        }
        ViewUtil.setText(mViewHolder.tvName, strStatus);
        ViewUtil.setText(mViewHolder.tvTime,TimeUtil.stringToDateNoSS(model.getTime()));
        ViewUtil.setText(mViewHolder.tvContent,model.getContent());
        // The dot is hidden on every row.
        mViewHolder.ivDot.setVisibility(View.INVISIBLE);
        // Only undo rows get the handle label; all other rows get the view label.
        mViewHolder.tvDetail.setText(("undo").equals(model.getStatus())?"处理":"查看");
        // A new listener is set on each bind and captures that bind's position, so a row that
        // moves without being rebound still reports its old position.
        mViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mClickAlarm!=null){
                    mClickAlarm.onItemClick(position);
                }
            }
        });
    }

    // Create new views (invoked by the layout manager)
    @Override
    public PatListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                          int viewType) {
        // create a new view
        View view =  View.inflate(parent.getContext(),R.layout.layout_item_pat, null);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final PatListAdapter.ViewHolder holder, int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        final ModelAlarm bean=listData.get(position);
        setView(bean, holder,position);
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return listData.size();
    }
}
