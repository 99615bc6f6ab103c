/*
 * Shows a text summary and a comparison curve for the area or site passed in the intent extra
 * "model". preData starts two AirPresenter requests, one for detail and one for the factor list,
 * and every result comes back through requestSuccess, which tells them apart by runtime type. A
 * factor-list result starts a third request for comparison data, so the curves can only fill after
 * the factor list has arrived. The two curve views get the same three series in the same order.
 */
package com.zenvobex.mobile.agms.activity;

import android.view.View;
import android.widget.TextView;

import com.zenvobex.mobile.agms.R;
import com.zenvobex.mobile.agms.activity.list.custom.SiteDetailLineChartView;
import com.zenvobex.mobile.agms.activity.list.custom.SiteDetailLineView;
import com.zenvobex.mobile.agms.activity.presenter.AirPresenter;
import com.zenvobex.mobile.agms.model.ModelAreaBase;
import com.zenvobex.mobile.agms.model.ModelAreaInfoDetail;
import com.zenvobex.mobile.agms.model.ModelCompareDataDto;
import com.zenvobex.mobile.agms.model.ModelFactor;
import com.zenvobex.mobile.base.BaseActivity;
import com.zenvobex.mobile.bean.ModelValue;
import com.zenvobex.mobile.network.BaseNetworkInterface;
import com.zenvobex.mobile.utils.CollectionUtils;
import com.zenvobex.mobile.utils.StringTool;
import com.zenvobex.mobile.utils.ViewUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 站点或地区详情：概况和首个因子的同环比曲线
 */
public class DetailActivity extends BaseActivity implements BaseNetworkInterface {
    private ModelAreaBase model;
    private AirPresenter airPresenter;
    private TextView tvDetail, tvFactor;
    private SiteDetailLineView lineView;
    private SiteDetailLineChartView chartView;

    @Override
    public void preData() {
        setContentView(R.layout.activity_detail);
        // Requires the launching intent to carry a ModelAreaBase under "model", because the next
        // lines call its getters without a check.
        model = (ModelAreaBase) getIntent().getSerializableExtra("model");
        ViewUtil.setText(findViewById(R.id.tv_title), model.getName());
        findViewById(R.id.iv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvDetail = findViewById(R.id.tv_detail);
        tvFactor = findViewById(R.id.tv_factor);
        lineView = findViewById(R.id.line_view);
        chartView = findViewById(R.id.chart_view);
        airPresenter = new AirPresenter(this);
        // Both requests report to this activity's requestSuccess, so the id and monitor flag read
        // here must match what the later comparison request sends.
        airPresenter.getAreaDetailInfo(model.getId(), "", model.getIsMonitor());
        airPresenter.getFactorList(model.getId(), model.getIsMonitor(), "");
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
        if (object instanceof ModelAreaInfoDetail) {
            ModelAreaInfoDetail detail = (ModelAreaInfoDetail) object;
            StringBuilder text = new StringBuilder();
            // Builds four fixed lines: AQI with quality, primary pollutant, and update time. AQI
            // and pollutant fall back to "--" when empty. One extra line per factor follows.
            text.append("AQI ").append(StringTool.processString(detail.getAqi(), "--")).append("  ")
                    .append(StringTool.processString(detail.getQuality())).append('\n')
                    .append("首要污染物 ").append(StringTool.processString(detail.getPrimaryPollutant(), "--")).append('\n')
                    .append("更新时间 ").append(StringTool.processString(detail.getTime()));
            if (!CollectionUtils.isEmpty(detail.getFactors())) {
                for (ModelValue value : detail.getFactors()) {
                    text.append('\n').append(value.getText()).append("  ").append(value.getValue());
                }
            }
            tvDetail.setText(text);
        } else if (object instanceof List && !CollectionUtils.isEmpty((List<?>) object)
                && ((List<?>) object).get(0) instanceof ModelFactor) {
            // Only the first factor is used, for both the heading and the comparison request.
            ModelFactor factor = (ModelFactor) ((List<?>) object).get(0);
            tvFactor.setText(factor.getName() + " 同比、环比");
            // The comparison is anchored to the device's current time, formatted to the second,
            // and asked for at "day" granularity.
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
            airPresenter.getCompareData(model.getId(), model.getIsMonitor(), factor.getId(), "day", now);
        } else if (object instanceof ModelCompareDataDto) {
            ModelCompareDataDto data = (ModelCompareDataDto) object;
            // Both views get the current, year and month series in that order. The y-axis view
            // derives its labels from the largest value across all three.
            lineView.setData(data.getCurrData(), data.getYearData(), data.getMonthData());
            chartView.setData(data.getCurrData(), data.getYearData(), data.getMonthData());
        }
    }

    @Override
    public void requestError(String msg) {
        showToast(msg);
    }
}
