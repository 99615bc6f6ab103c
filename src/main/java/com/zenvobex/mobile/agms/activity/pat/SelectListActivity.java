/*
 * Single-choice list of the SelectModel rows passed under Constant.INTENT_KEY. If an "id" extra is
 * given, every row's select flag is reset so that only rows with that id show the check mark.
 * Tapping a row returns that SelectModel under "selectModel" with RESULT_OK and closes. The back
 * arrow closes without setting a result.
 */
package com.zenvobex.mobile.agms.activity.pat;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvobex.mobile.agms.R;
import com.zenvobex.mobile.agms.adapter.AbsRecycleAdapter;
import com.zenvobex.mobile.agms.adapter.AbsRecycleViewHolder;
import com.zenvobex.mobile.agms.constant.Constant;
import com.zenvobex.mobile.agms.model.SelectModel;
import com.zenvobex.mobile.base.BaseActivity;
import com.zenvobex.mobile.utils.CollectionUtils;
import com.zenvobex.mobile.utils.StringTool;
import com.zenvobex.mobile.utils.ViewUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 单选页面
 */
public class SelectListActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivLeft;
    private TextView tvTitle;
    private RecyclerView rv;
    private AbsRecycleAdapter adapter;
    private List<SelectModel> list = new ArrayList<>();
    /**
     * Id of the entry to mark as chosen, read from the "id" extra.
     */
    private String id;

    @Override
    public void preData() {
        // The layout is set before initView looks up its views.
        setContentView(R.layout.activity_select_list);
        initData();
        initView();
    }

    private void initData() {
        if (getIntent() != null) {
            // A missing or empty INTENT_KEY list leaves the page with no rows.
            if (!CollectionUtils
                    .isEmpty((Collection<?>) getIntent().getSerializableExtra(Constant.INTENT_KEY))) {
                list.addAll((List<SelectModel>) getIntent()
                        .getSerializableExtra(Constant.INTENT_KEY));
            }
        }

    }

    private void initView() {
        ivLeft = findViewById(R.id.iv_left);
        ivLeft.setOnClickListener(this);
        tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText("选择");
        rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        // Each row shows the name and, for selected rows, the check mark; INVISIBLE keeps the
        // mark's space so names stay aligned.
        adapter = new AbsRecycleAdapter<SelectModel>(this, list, R.layout.item_select) {
            @Override
            public void bindViewHolder(AbsRecycleViewHolder holder, SelectModel item, int pos) {
                TextView tvName = (TextView) holder.getView(R.id.tv_name);
                ViewUtil.setText(tvName, item.getName());
                holder.getView(R.id.iv_select)
                        .setVisibility(item.isSelect() ? View.VISIBLE : View.INVISIBLE);

            }
        };
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new AbsRecycleViewHolder.ItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                Intent i = new Intent();
                // The model put in the result carries the select flag as it was set on this page.
                i.putExtra("selectModel", list.get(postion));
                SelectListActivity.this.setResult(RESULT_OK, i);
                finish();
            }
        });
        if (getIntent() != null) {
            id = getIntent().getStringExtra("id");
            // With an empty or missing id, the caller's own select flags are shown unchanged.
            if (!StringTool.isEmpty(id)) {
                for (SelectModel model : list) {
                    // Every row is rewritten, so any earlier selection not matching the id is
                    // cleared.
                    if (model.getId().equals(id)) {
                        model.setSelect(true);
                    } else {
                        model.setSelect(false);
                    }
                }
                // Redraws the rows so the rewritten flags show.
                adapter.refreshData(list);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
        }

    }
}
