/*
 * Full-screen pager over the LocalMedia images passed in the intent, with an optional button that
 * deletes the current one. onCreate reads the extras through preData, builds one ImageView per
 * item into views, and MyAdapter serves those prebuilt views by index, so selectMedia and views
 * must keep the same length and order. A delete removes the same index from both lists and
 * refreshes the pager. Every close goes through finish, which returns what is left of the list.
 */
package com.zenvobex.mobile.agms.activity.pat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenvobex.mobile.agms.R;
import com.zenvobex.mobile.base.BaseActivity;
import com.zenvobex.mobile.utils.LogUtil;
import com.yalantis.ucrop.entity.LocalMedia;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 删除照片 查看大图
 */
public class PhotoViewpagerActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The activity itself, used as the Glide context when loading each image.
     */
    private Context mContext = PhotoViewpagerActivity.this;
    private ViewPager pager;
    private MyAdapter adapter;
    private List<LocalMedia> selectMedia;
    private Button btDel;
    private RelativeLayout photo_relativeLayout;
    private TextView tvPageNum;
    private List<View> views = new ArrayList<>();
    /**
     * The delete button stays hidden unless the caller sets "isNeedDel" to true.
     */
    private boolean isNeedDel = false;
    /**
     * Starts as the page requested in the intent and then follows the selected page.
     */
    private int position;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publish_photo_viewpager);
        // Called here by hand, and it must come before any use of selectMedia below.
        preData();
        photo_relativeLayout = findViewById(R.id.photo_relativeLayout);
        // An ARGB value, giving a semi-transparent black backdrop.
        photo_relativeLayout.setBackgroundColor(0x70000000);
        tvPageNum = findViewById(R.id.tvPageNum);
        tvPageNum.setTextColor(getResources().getColor(R.color.white));
        tvPageNum.setText("1/" + selectMedia.size());

        pager = findViewById(R.id.viewpager);
        pager.setOnPageChangeListener(pageChangeListener);
        // All image views are built up front, one per item, and the adapter only hands them out.
        for (int i = 0; i < selectMedia.size(); i++) {
            initListViews(i);
        }
        adapter = new MyAdapter();
        pager.setAdapter(adapter);
        pager.setCurrentItem(position);
        btDel = findViewById(R.id.photo_bt_del);
        btDel.setOnClickListener(this);
        if (isNeedDel) {
            btDel.setVisibility(View.VISIBLE);
        } else {
            btDel.setVisibility(View.GONE);
        }
    }

    @Override
    public void preData() {
        if (getIntent() != null) {
            selectMedia = (List<LocalMedia>) getIntent().getSerializableExtra("selectMedia");
            position = getIntent().getIntExtra("position", 0);
            isNeedDel = getIntent().getBooleanExtra("isNeedDel", false);
        }
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int arg0) {
            position = arg0;
            // The counter is 1-based, so page index 2 of 5 images reads "3/5".
            tvPageNum.setText((position + 1) + "/" + selectMedia.size());
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    public class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {

            return selectMedia.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged drop and rebuild every page, so after a
            // delete each page picks up the view now at its index.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {

            // The view itself is used as the page key, matching what instantiateItem returns.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(views.get(position));
            return views.get(position);
        }
    }

    /**
     * Builds the black, full-size ImageView for the item at this index, loads its path through
     * Glide, and makes a tap on the image close the viewer.
     */
    private void initListViews(int position) {
        ImageView imageView = new ImageView(this);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Glide.with(mContext)
                .load(selectMedia.get(position).getPath())
                .into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        views.add(imageView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.photo_bt_del:
                // Example: with 3 images on index 1, index 1 is removed from both lists, leaving
                // 2, and the counter then reads the pager's current item + 1 over 2.
                int pos = pager.getCurrentItem();
                LogUtil.e(pos + " ===");
                selectMedia.remove(pos);
                views.remove(pos);
                adapter.notifyDataSetChanged();
                if (selectMedia.isEmpty()) {
                    // Deleting the last image closes the viewer, which returns an empty list.
                    finish();
                } else {
                    tvPageNum.setText((pager.getCurrentItem() + 1) + "/" + selectMedia.size());
                }
                break;
        }
    }

    /**
     * 关闭时把剩下的照片交还给调用方
     */
    @Override
    public void finish() {
        // RESULT_OK is set on every close, not only when something was deleted.
        setResult(RESULT_OK, new Intent().putExtra("selectMedia", (Serializable) selectMedia));
        super.finish();
    }

}
