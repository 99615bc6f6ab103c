/*
 * Shows one alarm or event, passed in the intent as a ModelAlarm under "model", on a two-tab
 * pager: a detail page and a list of handling records. preData reads the intent, builds the tabs,
 * then posts a detail request through AirPresenter, choosing the event or alarm call by the
 * model's type. The activity passes itself to AirPresenter, and requestSuccess hands the first
 * ModelPatInfo it receives to the detail fragment and that object's records to the record list.
 * isDetail, taken from the status, decides whether the right-hand title action is shown; tapping
 * it calls verify on the detail fragment that was created.
 */
package com.zenvobex.mobile.agms.activity.pat;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvobex.mobile.agms.R;
import com.zenvobex.mobile.agms.activity.event.fragment.RecordListFragment;
import com.zenvobex.mobile.agms.activity.presenter.AirPresenter;
import com.zenvobex.mobile.agms.adapter.FragmentAdapter;
import com.zenvobex.mobile.agms.constant.Constant;
import com.zenvobex.mobile.agms.fragment.PatAlarmDetailFragment;
import com.zenvobex.mobile.agms.fragment.PatEventDetailFragment;
import com.zenvobex.mobile.agms.model.ModelAlarm;
import com.zenvobex.mobile.agms.model.ModelPatInfo;
import com.zenvobex.mobile.base.BaseActivity;
import com.zenvobex.mobile.network.BaseNetworkInterface;
import com.zenvobex.mobile.utils.CollectionUtils;
import com.zenvobex.mobile.utils.ScreenUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PatDetailActivity extends BaseActivity implements View.OnClickListener,
        BaseNetworkInterface {

    private TabLayout mTablayout;
    private ViewPager mViewPager;
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> mTabNames = new ArrayList<>();
    private FragmentAdapter mAdapter;
    private PatAlarmDetailFragment patAlarmDetailFragment;
    private PatEventDetailFragment patEventDetailFragment;
    private RecordListFragment recordListFragment;
    private AirPresenter airPresenter;
    private ModelAlarm modelAlarm;
    private TextView tvTitleName;
    private ModelPatInfo modelPatInfo;
    private ImageView ivClose;
    private TextView tvRight;
    /**
     * Set in initData and read by initView, requestSuccess and the detail fragment; only the
     * status "undo" makes it false, and a null status makes it true.
     */
    private boolean isDetail;


    @Override
    public void preData() {
        // initData must run first because initView reads modelAlarm and isDetail.
        initData();
        initView();
    }

    private void initData() {
        // The activity is passed as its own network callback, so presenter results arrive in
        // requestSuccess and requestError.
        airPresenter = new AirPresenter(this);
        if (getIntent() != null) {

            modelAlarm = (ModelAlarm) getIntent().getSerializableExtra("model");
            isDetail = !"undo".equals(modelAlarm.getStatus());
        }
    }


    private void initView() {
        setContentView(R.layout.activity_pat_detail);
        mTablayout = findViewById(R.id.main_tablayout);
        tvTitleName = findViewById(R.id.tv_title);
        ivClose = findViewById(R.id.iv_left);
        ivClose.setOnClickListener(this);
        tvRight = findViewById(R.id.tv_right);
        tvRight.setOnClickListener(this);
        if (modelAlarm != null) {
            fragments.clear();
            // Only the fragment matching the type is created and the other field stays null;
            // onClick and requestSuccess repeat this same type test to reach the one that exists.
            if (Constant.EVENT.equals(modelAlarm.getType())) {
                tvTitleName.setText("事件处理");
                mTabNames.add("事件详情");
                patEventDetailFragment = new PatEventDetailFragment();
                fragments.add(patEventDetailFragment);
            } else {
                tvTitleName.setText("报警处理");
                mTabNames.add("报警详情");
                patAlarmDetailFragment = new PatAlarmDetailFragment();
                fragments.add(patAlarmDetailFragment);
            }
            // The record tab is added second in both branches, so fragments and mTabNames stay
            // index-aligned: detail page at 0, records at 1.
            mTabNames.add("处置记录");
            recordListFragment = new RecordListFragment();
            fragments.add(recordListFragment);
            mViewPager = findViewById(R.id.main_pager);
            // fragmentManager is not declared in this class and comes from BaseActivity.
            mAdapter = new FragmentAdapter(this, fragmentManager, fragments, mTabNames);
            mViewPager.setAdapter(mAdapter);
            //将TabLayout与ViewPager进行关联
            mTablayout.setupWithViewPager(mViewPager);
            // Each side gets 48 - 17 = 31 dp of margin once setTabLine converts it.
            setTabLine(mTablayout, 48, 48);
            // The detail is requested once the pager has built its pages, since the answer is
            // written straight into them.
            mViewPager.post(new Runnable() {
                @Override
                public void run() {
                    if (Constant.EVENT.equals(modelAlarm.getType())) {
                        airPresenter.getEventDetail(modelAlarm.getId());
                    } else {
                        airPresenter.getAlarmDetail(modelAlarm.getId());
                    }
                }
            });
        }
        // Runs even when modelAlarm is null, in which case isDetail keeps its default false and
        // the action is shown.
        tvRight.setVisibility(isDetail ? View.GONE : View.VISIBLE);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_right:
                // The action verifies through the detail fragment chosen in initView, using the
                // same type test.
                if (Constant.EVENT.equals(modelAlarm.getType())) {
                    patEventDetailFragment.verify();
                } else {
                    patAlarmDetailFragment.verify();
                }

                break;
        }
    }

    /**
     * Reads TabLayout's private mTabStrip field by reflection and lays out every tab child with
     * equal weight and side margins of (left - 17) and (right - 17) dp, converted by
     * ScreenUtil.dip2px; for 48 and 48 that is 31 dp each side. If the field is missing or cannot
     * be read, the exception is logged and the tabs keep their default layout.
     */
    public void setTabLine(final TabLayout tab, final int left, final int right) {
        try {
            //拿到tabLayout的mTabStrip属性
            Field mTabStripField = tab.getClass().getDeclaredField("mTabStrip");
            mTabStripField.setAccessible(true);
            LinearLayout mTabStrip = (LinearLayout) mTabStripField.get(tab);
            for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                View tabView = mTabStrip.getChildAt(i);
                // Padding is cleared so the margins alone set the space between tabs.
                tabView.setPadding(0, 0, 0, 0);
                //设置tab左右间距
                LinearLayout.LayoutParams params = new LinearLayout.
                        LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                params.setMargins(ScreenUtil.dip2px(left - 17), 0, ScreenUtil.dip2px(right - 17), 0);
                tabView.setLayoutParams(params);

                tabView.invalidate();
            }

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            Log.e("ContentValues", e.toString());
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            Log.e("ContentValues", e.toString());
        }
    }

    /**
     * No loading indicator is shown, so both progress callbacks stay empty.
     */
    @Override
    public void loadding() {

    }

    @Override
    public void loaddingFinish() {

    }

    @Override
    public void requestSuccess(Object object) {
        // Only a non-empty list whose first element is a ModelPatInfo is used; any other result is
        // ignored and the pages stay unfilled.
        if (object instanceof List) {
            if (!CollectionUtils.isEmpty((Collection<?>) object)) {
                if (((List) object).get(0) instanceof ModelPatInfo) {
                    modelPatInfo = (ModelPatInfo) ((List) object).get(0);
                    if (getIntent() != null) {
                        if (Constant.EVENT.equals(modelAlarm.getType())) {
                            if (patEventDetailFragment != null) {
                                // Only the event branch copies the alarm id onto the ModelPatInfo
                                // before handing it over.
                                modelPatInfo.setId(modelAlarm.getId());
                                patEventDetailFragment.refreshData(modelPatInfo,isDetail);
                            }
                        } else {
                            if (patAlarmDetailFragment != null) {

                                patAlarmDetailFragment.refreshData(modelPatInfo,isDetail);
                            }
                        }
                        // The record list is filled in both branches from the same ModelPatInfo.
                        recordListFragment.refreshData((ArrayList) modelPatInfo.getRecords());
                    }
                }
            }
        }

    }

    /**
     * Request failures are ignored, leaving the pages as they are.
     */
    @Override
    public void requestError(String msg) {

    }
}
