/*
 * Plots the per-question accuracy rates passed in as reportInfos on a line chart, with one x label
 * per question and a fixed y scale.
 */
package com.brinevan.ccschool.ui.teacher.menu.homework.hk;

import android.os.Bundle;

import com.android.baseline.framework.ui.activity.inject.BindView;
import com.android.baseline.keyvalue.CacheDirUtils;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.teacher.hk.HkAccuracyReportInfo;
import com.brinevan.ccschool.ui.teacher.menu.homework.hk.chart.LineChartView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LineChartActivity extends MyBasicActivty {

    @BindView(R.id.chartview)
    private LineChartView chartView;

    private List<String>                labels      = new ArrayList<>();
    private List<Integer>               yValues     = new ArrayList<>();
    /**
     * Keyed by the same label text added to labels, so the chart can look up each point's rate by
     * its label.
     */
    private Map<String, Integer>              rateMap     = new HashMap<>();

    private List<HkAccuracyReportInfo> reportInfos = new ArrayList<>();

    private void initChart(){
        for (HkAccuracyReportInfo reportInfo : reportInfos) {
                // A label reads 第N题 for question index N; two reports with the same index add the
                // label twice but keep only the later rate in rateMap.
                labels.add("第" + reportInfo.getIndex() + "题");
                rateMap.put("第" + reportInfo.getIndex() + "题", reportInfo.getRate());
            }
        // Builds six y ticks: 0, 20, 40, 60, 80 and 100.
        for (int i = 0; i < 6; i++) {
            yValues.add(i * 20);
        }
        // The spacing is given as 40 dp and converted to pixels for the current screen.
        chartView.setInterval(CacheDirUtils.dp2px(this, 40));
        chartView.setValue(rateMap, labels, yValues);
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        //初始化标题栏
        setTitleBar(true, "正确率总览", false);
        reportInfos = getIntent().getParcelableArrayListExtra("reportInfos");
        initChart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //加载视图
        setContentView(R.layout.t_activity_line_chart);
    }
}
