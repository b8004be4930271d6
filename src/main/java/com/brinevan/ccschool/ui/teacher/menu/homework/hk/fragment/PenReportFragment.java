/*
 * Loads one task's report and shows it as a header above a list of the report's level rows. The
 * header holds a completion rate, a student count per grade and an annular chart. onRootViewReady
 * reads the task ids, inflates the header and requests the report. On a successful reply,
 * onMessage tallies the grade counts, fills the header and chart, builds the list, and shows a
 * two-step guide overlay if a stored flag allows it. countLevels must run before showReport
 * because showReport reads the count fields that countLevels sets. The header views are fields
 * filled once in createHeadView, so the header must exist before any reply is shown.
 */
package com.brinevan.ccschool.ui.teacher.menu.homework.hk.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicFragment;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.android.baseline.framework.ui.view.CustomDialog;
import com.android.baseline.keyvalue.KeyValueStore;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.api.SchoolApiRequest;
import com.brinevan.ccschool.logic.model.teacher.hk.HkReportInfo;
import com.brinevan.ccschool.logic.model.teacher.hk.HkReportLevelInfo;
import com.brinevan.ccschool.logic.model.teacher.hk.ShadeInfo;
import com.brinevan.ccschool.ui.teacher.menu.homework.hk.ReportGradeDetailActivity;
import com.brinevan.ccschool.ui.teacher.menu.homework.hk.adapter.ReportLevelAdapter;
import com.brinevan.ccschool.ui.teacher.menu.homework.hk.chart.AnnularChartView;
import com.brinevan.ccschool.ui.teacher.menu.homework.hk.web.ReportWebQuestionActivity;
import com.brinevan.ccschool.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.TextUtils;

/**
 * 还课报告：等级分布图与学生列表
 */
public class PenReportFragment extends BasicFragment {

    @BindView(R.id.recyclerView)
    private RecyclerView recyclerView;
    /**
     * This is an empty instance until onMessage replaces it with the reply's data.
     */
    private HkReportInfo reportInfo = new HkReportInfo();
    /**
     * countLevels sets this to the report's own level list, which then also backs the list
     * adapter, so every level entry becomes a row.
     */
    private List<HkReportLevelInfo> levelList = new ArrayList<>();
    private AnnularChartView chartView;

    private ReportLevelAdapter reportAdapter;
    private SchoolApiRequest presenter;
    private KeyValueStore prefs;

    private String backWorkTaskId;
    private String taskId;

    /**
     * 是否展示引导图层
     */
    private boolean penShadeEnabled;

    /**
     * 各等级人数
     */
    private int gradeACount = 0;
    private int gradeBCount = 0;
    private int gradeCCount = 0;
    private int gradeDCount = 0;
    private int gradeECount = 0;
    /**
     * Holds the number of students in the not-returned level entry. When it is 0, that row in the
     * header is hidden.
     */
    private int unreturnedCount = 0;

    private TextView returnRateTxt;
    private TextView aNumTxt;
    private TextView bNumTxt;
    private TextView cNumTxt;
    private TextView dNumTxt;
    private TextView eNumTxt;
    private TextView unNumTxt;
    private View eLayout;
    private View unReturnLayout;
    private TextView explainTxt;
    /**
     * The header is inflated before the request, and every text and layout field above is found
     * inside it.
     */
    private View headView;

    /**
     * Copies each level's student count into the field that matches its level name. Names that are
     * null or empty are skipped, because switching on a null string would throw. Unknown names are
     * ignored, and a repeated name keeps its last count. The fields are not reset here, so a level
     * missing from the list keeps its earlier value, which is 0 on the first load.
     */
    private void countLevels() {
        levelList = reportInfo.getLevelList();
        for (HkReportLevelInfo item : levelList) {
            if (!TextUtils.isEmpty(item.getLevelName())) {
                switch (item.getLevelName()) {
                    case "A":
                        gradeACount = item.getStuNum();
                        break;
                    case "B":
                        gradeBCount = item.getStuNum();
                        break;
                    case "C":
                        gradeCCount = item.getStuNum();
                        break;
                    case "D":
                        gradeDCount = item.getStuNum();
                        break;
                    case "E":
                        gradeECount = item.getStuNum();
                        break;
                    // The not-returned entry is matched by this exact text, so a server name that
                    // differs in any way leaves unreturnedCount unchanged.
                    case "未还课":
                        unreturnedCount = item.getStuNum();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Shows the grade explanation layout at a width scale of 0.7, and tapping its close icon
     * dismisses it.
     */
    private void showExplainDialog() {
        new CustomDialog(getActivity())
                .setContentLayout(R.layout.dialog_grade_explain_layout)
                .setWidthScale(0.7f)
                .setOnViewClickListener(R.id.close_img, (view, dialog) -> dialog.dismiss())
                .build()
                .show();
    }

    private void showReport() {
        // finishRate is inserted as text and %% prints a literal percent sign, so a rate of 85
        // gives 还课率 85%.
        returnRateTxt.setText(String.format("还课率 %s%%", reportInfo.getFinishRate()));

        eLayout.setVisibility(View.VISIBLE);
        explainTxt.setVisibility(View.VISIBLE);
        explainTxt.setOnClickListener(v -> showExplainDialog());

        // Each count gets the 人 suffix, so 12 becomes 12人.
        aNumTxt.setText(String.format("%d人", gradeACount));
        bNumTxt.setText(String.format("%d人", gradeBCount));
        cNumTxt.setText(String.format("%d人", gradeCCount));
        dNumTxt.setText(String.format("%d人", gradeDCount));
        eNumTxt.setText(String.format("%d人", gradeECount));

        // When no students are unreturned, that row is hidden and its text is left unchanged.
        if (unreturnedCount == 0) {
            unReturnLayout.setVisibility(View.GONE);
        } else {
            unReturnLayout.setVisibility(View.VISIBLE);
            unNumTxt.setText(String.format("%d人", unreturnedCount));
        }

        // Both this array and colors follow the order A, B, C, D, E, unreturned, and they must
        // stay aligned by index if a grade is added or removed.
        float[] values = {gradeACount, gradeBCount, gradeCCount, gradeDCount, gradeECount, unreturnedCount};
        chartView.setColors(colors);
        chartView.setData(values);

        // The list is rebuilt on every successful report, with a new adapter over levelList and
        // the same header.
        setupList();
    }

    /**
     * Field initializers run when the object is constructed, so this array is ready before
     * showReport runs, even though it is declared after it.
     */
    private int[] colors = new int[]{
            0xff4bb35c,
            0xff0f91ee,
            0xfff2ab11,
            0xffef44e5,
            0xffe91107,
            0xfff5f5f5
    };

    private void setupList() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        reportAdapter = new ReportLevelAdapter(R.layout.t_activity_verbal_report_item, levelList);
        // headView holds the rate, the counts and the chart, so createHeadView must have run
        // before this.
        reportAdapter.setHeaderView(headView);
        recyclerView.setAdapter(reportAdapter);

        reportAdapter.setClickListener(item -> {
            // A submitType of 0 opens the web question page, passing from as 0 and the report's
            // practiceId. A submitType of 1 opens the grade detail page. Any other value does
            // nothing.
            if (item.getSubmitType() == 0) {
                Intent toWeb = new Intent(getActivity(), ReportWebQuestionActivity.class);
                toWeb.putExtra("stuInfo", item);
                toWeb.putExtra("backWorkTaskId", backWorkTaskId);
                toWeb.putExtra("from", 0);
                toWeb.putExtra("practiceId", reportInfo.getPracticeId());
                startActivity(toWeb);
            } else if (item.getSubmitType() == 1) {
                Intent toProcess = new Intent(getActivity(), ReportGradeDetailActivity.class);
                toProcess.putExtra("stuInfo", item);
                toProcess.putExtra("backWorkTaskId", backWorkTaskId);
                startActivity(toProcess);
            }
        });
    }

    private void showPenShadeGuide() {
        prefs = new KeyValueStore();
        // The stored flag defaults to true, so the guide shows on the first report loaded. It is
        // set to false after showing, which keeps it from appearing again.
        penShadeEnabled = prefs.getBoolean("hkPenShade", true);
        if (penShadeEnabled) {
            // The two overlay steps are passed in list order, each with its own drawable, location
            // and margin.
            List<ShadeInfo> shadeList = new ArrayList<>();
            ShadeInfo shade1 = new ShadeInfo();
            shade1.setShadeDrawable(R.drawable.t_hk_report_cj_step1);
            shade1.setLocation(1);
            shade1.setMargin(0);
            ShadeInfo shade2 = new ShadeInfo();
            shade2.setShadeDrawable(R.drawable.t_hk_report_cj_step2);
            shade2.setLocation(2);
            shade2.setMargin(35);
            shadeList.add(shade1);
            shadeList.add(shade2);
            AppUtils.showShadeDialog(getActivity(), shadeList);
            prefs.putBoolean("hkPenShade", false);
        }
    }

    /**
     * 加载HeadView
     */
    public View createHeadView() {
        // The header is inflated against the RecyclerView's parent without being attached, so it
        // gets layout params and appears only once it is set as the adapter header.
        View view = getLayoutInflater().inflate(R.layout.t_fragment_pen_report_head, (ViewGroup) recyclerView.getParent(), false);
        returnRateTxt = view.findViewById(R.id.return_roat_txt);
        chartView = view.findViewById(R.id.chart_view);
        aNumTxt = view.findViewById(R.id.a_stu_num_txt);
        bNumTxt = view.findViewById(R.id.b_stu_num_txt);
        cNumTxt = view.findViewById(R.id.c_stu_num_txt);
        dNumTxt = view.findViewById(R.id.d_stu_num_txt);
        eNumTxt = view.findViewById(R.id.e_stu_num_txt);
        unNumTxt = view.findViewById(R.id.un_stu_num_txt);
        eLayout = view.findViewById(R.id.e_lay);
        unReturnLayout = view.findViewById(R.id.un_return_lay);
        explainTxt = view.findViewById(R.id.explain_txt);
        return view;
    }

    @Override
    protected void onRootViewReady(View rootView) {
        super.onRootViewReady(rootView);
        presenter = createLogic(new SchoolApiRequest(this));
        taskId = getArguments().getString("taskId");
        // Both ids must be in the arguments. backWorkTaskId is also passed to every page a row
        // click opens.
        backWorkTaskId = getArguments().getString("backWorkTaskId");
        // The header is built before the request so that its fields exist when the reply is drawn.
        headView = createHeadView();
        showLoading();
        presenter.getTaskReport(backWorkTaskId, 2, taskId);
    }

    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        switch (msg.what) {
            case R.id.getTaskReport:
                // Only a successful reply updates the screen. The steps run in this order so that
                // the counts exist before the header is filled and the guide appears over the
                // finished report.
                if (handleResult(msg)) {
                    InfoResult<HkReportInfo> result = (InfoResult<HkReportInfo>) msg.obj;
                    reportInfo = result.getData();
                    countLevels();
                    showReport();
                    showPenShadeGuide();
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return createView(inflater, container, R.layout.t_fragment_pen_report, this);
    }

}
