/*
 * Popup for picking a site type, a factor and whether to show sites or grids. Each click changes
 * one of site, factor or isSite and calls refresh, which rebuilds both option lists from scratch
 * and recolors the site and grid tabs so the chosen entries stand out. Nothing is reported until
 * the OK button, which passes the three current choices to the listener set by
 * setOnItemClickLitener; the popup does not close itself there.
 */
package com.zenvobex.mobile.agms.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvobex.mobile.agms.R;
import com.zenvobex.mobile.agms.model.ModelFactor;
import com.zenvobex.mobile.bean.ModelBase;
import com.zenvobex.mobile.utils.ScreenUtil;

import java.util.List;

/**
 * 地图筛选：站点类型、因子、站点/网格，标出已选项
 */
public class SiteMapPop extends PopupWindow {
    /**
     * Public so callers can read the current picks; they start as the values passed to the
     * constructor.
     */
    public ModelBase site;
    public ModelFactor factor;
    /**
     * true shows sites and false grids; refresh always marks the two tabs opposite each other.
     */
    private boolean isSite;
    private Context context;
    private LinearLayout llSite, llFactor;
    private TextView tvSite, tvGrid;
    private List<ModelBase> sites;
    private List<ModelFactor> factors;
    private FactorSiteInterface listener;

    public interface FactorSiteInterface {
        void onFactorSite(ModelBase siteType, ModelFactor factorType, Boolean isSiteType);
    }

    public SiteMapPop(Context context, List<ModelBase> sites, List<ModelFactor> factors, ModelBase site,
                      ModelFactor factor, boolean isSite) {
        // The last argument makes the popup focusable, so it receives key and touch input while
        // open.
        super(LayoutInflater.from(context).inflate(R.layout.pop_site_map, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.context = context;
        this.sites = sites;
        this.factors = factors;
        this.site = site;
        this.factor = factor;
        this.isSite = isSite;
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        View view = getContentView();
        llSite = view.findViewById(R.id.ll_site);
        llFactor = view.findViewById(R.id.ll_factor);
        tvSite = view.findViewById(R.id.tv_site);
        tvGrid = view.findViewById(R.id.tv_grid);
        tvSite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SiteMapPop.this.isSite = true;
                refresh();
            }
        });
        tvGrid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SiteMapPop.this.isSite = false;
                refresh();
            }
        });
        view.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener OK does nothing, and either way the popup stays open.
                if (listener != null) {
                    listener.onFactorSite(SiteMapPop.this.site, SiteMapPop.this.factor, SiteMapPop.this.isSite);
                }
            }
        });
        // First draw of the lists and tabs with the initial choices.
        refresh();
    }

    public void setOnItemClickLitener(FactorSiteInterface listener) {
        this.listener = listener;
    }

    private void refresh() {
        // Old rows are removed first, otherwise every refresh would append a duplicate set.
        llSite.removeAllViews();
        for (final ModelBase model : sites) {
            // Selection is by id, not object identity, so a site passed in from elsewhere is
            // marked when its id matches; a null site marks nothing, and TextUtils.equals treats
            // two null ids as equal.
            addItem(llSite, model.getName(), site != null && TextUtils.equals(site.getId(), model.getId()),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Storing the pick and redrawing moves the highlight to this row.
                            site = model;
                            refresh();
                        }
                    });
        }
        llFactor.removeAllViews();
        for (final ModelFactor model : factors) {
            addItem(llFactor, model.getName(), factor != null && TextUtils.equals(factor.getId(), model.getId()),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            factor = model;
                            refresh();
                        }
                    });
        }
        // Exactly one of the two tabs is highlighted, following isSite.
        mark(tvSite, isSite);
        mark(tvGrid, !isSite);
    }

    private void addItem(LinearLayout parent, String name, boolean selected, View.OnClickListener click) {
        TextView tv = new TextView(context);
        // 8 dp converted to pixels for the screen density.
        int padding = ScreenUtil.dip2px(8);
        tv.setPadding(padding, padding, padding, padding);
        tv.setText(name);
        tv.setOnClickListener(click);
        mark(tv, selected);
        parent.addView(tv);
    }

    /**
     * Keeps selected state, background and text color in step: selected items get the main color
     * with white text, others a transparent background with dark gray text.
     */
    private void mark(TextView tv, boolean selected) {
        tv.setSelected(selected);
        tv.setBackgroundColor(selected ? context.getResources().getColor(R.color.main_color) : Color.TRANSPARENT);
        tv.setTextColor(selected ? Color.WHITE : Color.DKGRAY);
    }
}
