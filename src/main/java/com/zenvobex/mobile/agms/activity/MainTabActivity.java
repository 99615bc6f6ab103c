/*
 * Main screen with two tabs, a map and the alarm-event list, shown in a ViewPager linked to a
 * TabLayout. Fragments and titles are added in matching order because FragmentAdapter reads both
 * lists by the same position.
 */
package com.zenvobex.mobile.agms.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.zenvobex.mobile.agms.R;
import com.zenvobex.mobile.agms.adapter.FragmentAdapter;
import com.zenvobex.mobile.agms.fragment.MapFragment;
import com.zenvobex.mobile.agms.fragment.PatListFragment;
import com.zenvobex.mobile.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页：地图、报警事件列表
 */
public class MainTabActivity extends BaseActivity {
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    @Override
    public void preData() {
        setContentView(R.layout.activity_main_tab);
        fragments.add(new MapFragment());
        titles.add("地图");
        fragments.add(new PatListFragment());
        titles.add("报警事件");
        ViewPager viewPager = findViewById(R.id.view_pager);
        // fragmentManager is inherited from BaseActivity. setupWithViewPager builds one tab per
        // page and labels it from getPageTitle, so the titles list supplies the tab text.
        viewPager.setAdapter(new FragmentAdapter(this, fragmentManager, fragments, titles));
        ((TabLayout) findViewById(R.id.tab_layout)).setupWithViewPager(viewPager);
    }
}
