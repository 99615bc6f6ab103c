/*
 * Shows a list of event handling records in a RecyclerView. One list, datas, is handed to the
 * adapter, so preData and refreshData change its contents in place rather than replacing it. The
 * view and adapter are built once, on the first onCreateView, and the cached view is returned on
 * later calls. refreshData uses that adapter, so it must run only after the view has been created.
 */
package com.zenvobex.mobile.agms.activity.event.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvobex.mobile.agms.R;
import com.zenvobex.mobile.agms.activity.event.adapter.RecordListAdapter;
import com.zenvobex.mobile.agms.adapter.SpaceItemDecoration;
import com.zenvobex.mobile.agms.model.event.ModelEventRecord;
import com.zenvobex.mobile.base.BaseFragment;
import com.zenvobex.mobile.utils.CollectionUtils;
import com.zenvobex.mobile.utils.ScreenUtil;

import java.util.ArrayList;

public class RecordListFragment extends BaseFragment {
    private View mView;
    private RecyclerView recyclerViewRecord;
    private RecordListAdapter mRecordListAdapter;
    /**
     * The adapter is built over this same instance, so it is only cleared and refilled, never
     * reassigned; a new list would not reach the adapter.
     */
    private ArrayList<ModelEventRecord> datas = new ArrayList<>();

    /**
     * Replaces the shown records with the items of record. Null or empty input leaves the list
     * empty, so the view shows no rows. The caller's list object itself is not stored.
     */
    public void refreshData(ArrayList<ModelEventRecord> record){
        datas.clear();
        if (!CollectionUtils.isEmpty(record)){
            datas.addAll(record);
        }
        mRecordListAdapter.notifyDataSetChanged();
    }


    /**
     * Appends four records without clearing the list first. The third sets only DisposalContent
     * and DisposalMan, so its status, time and pictures stay unset. The others each carry seven
     * comma-separated picture ids.
     */
    @Override
    public void preData() {
        //填充假数据
        ModelEventRecord bean1 = new ModelEventRecord();
        bean1.setDisposalContent("处理意见");
        bean1.setDisposalMan("处理人");
        bean1.setDisposalStatus("交给下一个人");
        bean1.setDisposalTime("2018-03-01 11:22:33");
        bean1.setPictureIds("d6d8cba641e84608a1fbe7fcf36a2eb1,d6d8cba641e84608a1fbe7fcf36a2eb1,d6d8cba641e84608a1fbe7fcf36a2eb1,d6d8cba641e84608a1fbe7fcf36a2eb1,d6d8cba641e84608a1fbe7fcf36a2eb1," +
                "d6d8cba641e84608a1fbe7fcf36a2eb1,d6d8cba641e84608a1fbe7fcf36a2eb1");
        datas.add(bean1);
        ModelEventRecord bean2 = new ModelEventRecord();
        bean2.setDisposalContent("处理意见");
        bean2.setDisposalMan("处理人");
        bean2.setDisposalStatus("交给下一个人");
        bean2.setDisposalTime("2018-03-01 11:22:33");
        bean2.setPictureIds("d6d8cba641e84608a1fbe7fcf36a2eb1,d6d8cba641e84608a1fbe7fcf36a2eb1,d6d8cba641e84608a1fbe7fcf36a2eb1,d6d8cba641e84608a1fbe7fcf36a2eb1,d6d8cba641e84608a1fbe7fcf36a2eb1," +
                "d6d8cba641e84608a1fbe7fcf36a2eb1,d6d8cba641e84608a1fbe7fcf36a2eb1");
        datas.add(bean2);
        ModelEventRecord bean3 = new ModelEventRecord();
        bean3.setDisposalContent("处理意见");
        bean3.setDisposalMan("处理人");
        datas.add(bean3);
        ModelEventRecord bean4 = new ModelEventRecord();
        bean4.setDisposalContent("处理意见");
        bean4.setDisposalMan("处理人");
        bean4.setDisposalStatus("交给下一个人");
        bean4.setDisposalTime("2018-03-01 11:22:33");
        bean4.setPictureIds("d6d8cba641e84608a1fbe7fcf36a2eb1,d6d8cba641e84608a1fbe7fcf36a2eb1,d6d8cba641e84608a1fbe7fcf36a2eb1,d6d8cba641e84608a1fbe7fcf36a2eb1,d6d8cba641e84608a1fbe7fcf36a2eb1," +
                "d6d8cba641e84608a1fbe7fcf36a2eb1,d6d8cba641e84608a1fbe7fcf36a2eb1");
        datas.add(bean4);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // On later calls mView is reused, so the RecyclerView keeps its adapter, decoration and
        // rows instead of being rebuilt.
        if (mView == null) {
            initView(inflater, container);
        }
        // A reused view may still be attached to its earlier container. Removing it from that
        // parent, and only it, frees it to be returned and added again.
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null) {
            parent.removeView(mView);
        }
        return mView;
    }

    private void initView(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        mView = inflater.inflate(R.layout.frag_record_list, container, false);
        recyclerViewRecord = mView.findViewById(R.id.rv_record);
        preView();
    }

    private void preView() {
        mRecordListAdapter = new RecordListAdapter(mActivity,datas);
        // Item changes don't resize the RecyclerView itself, so it can skip a full layout request
        // when the data changes.
        recyclerViewRecord.setHasFixedSize(true);
        recyclerViewRecord.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerViewRecord.addItemDecoration(new SpaceItemDecoration(ScreenUtil.dip2px(0), ScreenUtil.dip2px(8)));//上下左右的间隔
        recyclerViewRecord.setAdapter(mRecordListAdapter);


    }



}
