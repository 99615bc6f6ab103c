/*
 * Lets the user search for and pick the current area from a tree that AirPresenter returns. Each
 * response's root ModelArea is flattened depth-first into two parallel lists: areas holds the
 * models and names holds the indented labels shown by the ArrayAdapter, so a list position indexes
 * both. Picking a row stores that area in MainApplication, posts EVENT_SWITCH_MONITOR on EventBus
 * and closes the screen.
 */
package com.zenvobex.mobile.agms.activity.area;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvobex.mobile.agms.R;
import com.zenvobex.mobile.agms.activity.presenter.AirPresenter;
import com.zenvobex.mobile.agms.app.MainApplication;
import com.zenvobex.mobile.agms.constant.Constant;
import com.zenvobex.mobile.agms.model.EModel;
import com.zenvobex.mobile.agms.model.ModelArea;
import com.zenvobex.mobile.base.BaseActivity;
import com.zenvobex.mobile.network.BaseNetworkInterface;
import com.zenvobex.mobile.utils.CollectionUtils;
import com.zenvobex.mobile.utils.NumberUtil;
import com.zenvobex.mobile.view.ClearEditText;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 地区选择：搜索并选择当前地区
 */
public class AreaSelectActivity extends BaseActivity implements BaseNetworkInterface {
    private AirPresenter airPresenter;
    private ArrayAdapter<String> adapter;
    /**
     * Kept the same length and order as names. The adapter holds the names list itself, so both
     * are cleared and refilled in place, never replaced.
     */
    private List<ModelArea> areas = new ArrayList<>();
    private List<String> names = new ArrayList<>();

    @Override
    public void preData() {
        setContentView(R.layout.activity_area_select);
        ((TextView) findViewById(R.id.tv_title)).setText("选择地区");
        findViewById(R.id.iv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView lv = findViewById(R.id.lv);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes areas directly because addArea appends to areas and names
                // together.
                MainApplication.setModelAreaBase(areas.get(position));
                EventBus.getDefault().post(new EModel(Constant.EVENT_SWITCH_MONITOR));
                finish();
            }
        });
        ((ClearEditText) findViewById(R.id.et_search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit sends a new request with the current text as the first argument. Each
                // ModelArea response replaces the whole list.
                airPresenter.getAreaList(s.toString(), "GRID", "", "");
            }
        });
        // The text watcher calls airPresenter, so it has to be assigned here before the user can
        // type.
        airPresenter = new AirPresenter(this);
        airPresenter.getAreaList("", "GRID", "", "");
    }

    // 按层级展开地区树，下级缩进显示
    private void addArea(ModelArea area) {
        areas.add(area);
        int level = NumberUtil.parseDouble(area.getLevel(), 1d).intValue();
        StringBuilder name = new StringBuilder();
        for (int i = 1; i < level; i++) {
            name.append("    ");
        }
        names.add(name.append(area.getName()).toString());
        if (!CollectionUtils.isEmpty(area.getChildren())) {
            for (ModelArea child : area.getChildren()) {
                addArea(child);
            }
        }
    }

    @Override
    public void loadding() {
        showProgress();
    }

    @Override
    public void loaddingFinish() {
        dismissProgress();
    }

    @Override
    public void requestSuccess(Object object) {
        // Only a single root ModelArea is handled. Clearing first keeps repeated searches from
        // piling up rows.
        if (object instanceof ModelArea) {
            areas.clear();
            names.clear();
            addArea((ModelArea) object);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void requestError(String msg) {
        showToast(msg);
    }
}
