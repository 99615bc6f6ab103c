/*
 * Shows the alarm and event list fetched by AirPresenter.getAlarmList. It registers with EventBus
 * in preData and unregisters in onDestroy, and the string event "refreshPatList" reloads the list.
 * Tapping a row opens PatDetailActivity with that alarm, and the add button opens
 * AddEventActivity.
 */
package com.zenvobex.mobile.agms.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvobex.mobile.agms.R;
import com.zenvobex.mobile.agms.activity.pat.AddEventActivity;
import com.zenvobex.mobile.agms.activity.pat.PatDetailActivity;
import com.zenvobex.mobile.agms.activity.pat.adapter.PatListAdapter;
import com.zenvobex.mobile.agms.activity.presenter.AirPresenter;
import com.zenvobex.mobile.agms.model.ModelAlarm;
import com.zenvobex.mobile.base.BaseFragment;
import com.zenvobex.mobile.network.BaseNetworkInterface;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的报警和事件列表
 */
public class PatListFragment extends BaseFragment implements BaseNetworkInterface {
    private AirPresenter airPresenter;
    private PatListAdapter adapter;
    /**
     * The same list instance is shared with the adapter and refilled in place, so a position in
     * the click handler indexes the rows on screen.
     */
    private List<ModelAlarm> list = new ArrayList<>();

    @Override
    public void preData() {
        EventBus.getDefault().register(this);
        // loadList in onCreateView calls airPresenter, so this must have run first.
        airPresenter = new AirPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_pat_list, container, false);
        RecyclerView rv = view.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(mActivity));
        adapter = new PatListAdapter(list);
        adapter.setOnItemClickLitener(new PatListAdapter.ClickAlarm() {
            @Override
            public void onItemClick(int pos) {
                // The ModelAlarm goes into the intent under "model", so it must be Serializable or
                // Parcelable for putExtra.
                startActivity(new Intent(mActivity, PatDetailActivity.class).putExtra("model", list.get(pos)));
            }
        });
        rv.setAdapter(adapter);
        view.findViewById(R.id.tv_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goActivity(AddEventActivity.class);
            }
        });
        loadList();
        return view;
    }

    private void loadList() {
        // Every load sends the same fixed arguments, and the result replaces the list rather than
        // adding to it.
        airPresenter.getAlarmList("", "", 1, 20);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String event) {
        if ("refreshPatList".equals(event)) {
            loadList();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with register in preData; without it EventBus keeps a reference to this fragment
        // and keeps delivering events to it.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void loadding() {
    }

    @Override
    public void loaddingFinish() {
    }

    @Override
    public void requestSuccess(Object object) {
        // Any List is accepted and its elements are taken to be ModelAlarm, with an unchecked
        // cast.
        if (object instanceof List) {
            list.clear();
            list.addAll((List<ModelAlarm>) object);
            adapter.setList(list);
        }
    }

    @Override
    public void requestError(String msg) {
        showToast(msg);
    }
}
