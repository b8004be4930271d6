/*
 * Shows a per-question accuracy report for one returned homework task: a line chart and explain
 * link in a list header, and a five-column grid of questions below. onRootViewReady reads taskId
 * and backWorkTaskId from the arguments, builds the header and requests the report. When the reply
 * succeeds, onMessage stores the list, turns it into chart labels and rates, then binds the chart
 * and builds the grid. The header must exist before the reply, because its views are the targets
 * of the chart and click bindings.
 */
package com.brinevan.ccschool.ui.teacher.menu.homework.hk.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicFragment;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.android.baseline.keyvalue.KeyValueStore;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.api.SchoolApiRequest;
import com.brinevan.ccschool.logic.model.teacher.hk.HkAccuracyReportInfo;
import com.brinevan.ccschool.logic.model.teacher.hk.ShadeInfo;
import com.brinevan.ccschool.ui.teacher.menu.homework.hk.LineChartActivity;
import com.brinevan.ccschool.ui.teacher.menu.homework.hk.adapter.AccuracyAdapter;
import com.brinevan.ccschool.ui.teacher.menu.homework.hk.chart.LineChartView;
import com.brinevan.ccschool.ui.teacher.menu.homework.hk.web.ReportWebQuestionActivity;
import com.brinevan.ccschool.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccuracyReportFragment extends BasicFragment {

    @BindView(R.id.recyclerView)
    private RecyclerView recyclerView;

    /**
     * Both stay null until createHeadView runs, so showExplainDialog depends on the header having
     * been built first.
     */
    private TextView explainText;
    private LineChartView chartView;
    private SchoolApiRequest presenter;

    private String taskId;
    private String backWorkTaskId;

    private View headView;

    /**
     * Parallel chart inputs: xLabels and rates share the same question labels as keys, and yLabels
     * holds the fixed axis steps.
     */
    private List<String> xLabels = new ArrayList<>();
    private List<Integer> yLabels = new ArrayList<>();
    private Map<String, Integer> rates = new HashMap<>();

    private List<HkAccuracyReportInfo> reportInfos = new ArrayList<>();

    /**
     * Appends one label per question in list order and keys its rate by the same label. Index 3
     * gives the label "第3题", which maps to that item's rate. If two items share an index, the map
     * keeps the later rate. The y axis gets six steps of 20: 0, 20, 40, 60, 80 and 100.
     */
    private void buildChartData() {
        for (HkAccuracyReportInfo reportInfo : reportInfos) {
            xLabels.add("第" + reportInfo.getIndex() + "题");
            rates.put("第" + reportInfo.getIndex() + "题", reportInfo.getRate());
        }

        for (int i = 0; i < 6; i++) {
            yLabels.add(i * 20);
        }
    }

    /**
     * Besides wiring the explain link, this pushes the chart data and then builds the grid, so it
     * must run after buildChartData.
     */
    private void showExplainDialog() {
        explainText.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), LineChartActivity.class);
            // The raw cast requires the list from the report reply to be an ArrayList. Its items
            // are sent as parcelables to the chart screen.
            intent.putParcelableArrayListExtra("reportInfos", (ArrayList) reportInfos);
            startActivity(intent);
        });
        chartView.setValue(rates, xLabels, yLabels);

        initList();
    }

    private void initList() {
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 5);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter shares the reportInfos list, so it shows whatever the last reply stored.
        AccuracyAdapter adapter = new AccuracyAdapter(R.layout.t_fragment_accuracy_report_item, reportInfos);
        adapter.addHeaderView(headView);
        // The empty layout shows when the report has no questions. The header with the chart is
        // still added.
        adapter.setEmptyView(R.layout.layout_report_accuracy_empty, recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((baseAdapter, view, position) -> {
            Intent intent = new Intent(getActivity(), ReportWebQuestionActivity.class);
            intent.putExtra("backWorkTaskId", backWorkTaskId);
            // The question screen receives the fixed value 1 under "from", together with the
            // tapped position and that item's practice id.
            intent.putExtra("from", 1);
            intent.putExtra("position", position);
            intent.putExtra("practiceId", adapter.getItem(position).getPracticeId());
            startActivity(intent);
        });
    }

    public View createHeadView() {
        // The recycler's parent supplies layout parameters without attaching the view, since the
        // adapter adds it as a header.
        View headView = getLayoutInflater().inflate(R.layout.t_fragment_accuracy_report_head, (ViewGroup) recyclerView.getParent(), false);
        explainText = headView.findViewById(R.id.explain_txt);
        chartView = headView.findViewById(R.id.chartview);
        return headView;
    }

    private KeyValueStore prefs;
    private boolean hasShade;

    /**
     * The stored flag defaults to true, so the two-step guide shows once and is then switched off
     * by writing false under the same key.
     */
    public void showShadeGuide() {
        prefs = new KeyValueStore();
        hasShade = prefs.getBoolean("hkAccuracyShade", true);
        if (hasShade) {
            List<ShadeInfo> shadeInfoList = new ArrayList<>();
            ShadeInfo info = new ShadeInfo();
            info.setShadeDrawable(R.drawable.t_hk_report_online_step1);
            info.setLocation(1);
            info.setMargin(0);

            ShadeInfo info1 = new ShadeInfo();
            info1.setShadeDrawable(R.drawable.t_hk_report_online_step2);
            info1.setLocation(2);
            info1.setMargin(100);

            shadeInfoList.add(info);
            shadeInfoList.add(info1);

            AppUtils.showShadeDialog(getActivity(), shadeInfoList);
            prefs.putBoolean("hkAccuracyShade", false);
        }
    }

    @Override
    protected void onRootViewReady(View view) {
        super.onRootViewReady(view);
        taskId = getArguments().getString("taskId");
        backWorkTaskId = getArguments().getString("backWorkTaskId");
        presenter = (SchoolApiRequest) registerLogic(new SchoolApiRequest(this));

        headView = createHeadView();

        showLoading();

        // The reply comes back through onMessage with what set to getOnlinePracticeReport.
        presenter.getOnlinePracticeReport(backWorkTaskId, taskId);
    }

    @Override
    public void onMessage(Message message) {
        super.onMessage(message);
        switch (message.what) {
            case R.id.getOnlinePracticeReport:
                // The chart and list are built only when handleResult accepts the reply. Otherwise
                // the header stays empty and no grid adapter is set.
                if (handleResult(message)) {
                    InfoResult result = (InfoResult) message.obj;
                    reportInfos = result.getRawListData();
                    buildChartData();
                    showExplainDialog();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflateRootView(inflater, container, R.layout.t_fragment_accuracy_report, this);
    }
}
