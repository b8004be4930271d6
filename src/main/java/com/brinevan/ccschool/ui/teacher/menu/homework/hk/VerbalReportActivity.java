/*
 * Shows the grade report for one verbal homework-return task. onInitView requests the report with
 * the two ids from the intent. When the reply arrives, countLevels turns the level list into
 * per-grade counts, and showReport writes the return rate, the counts, the ring chart and the
 * level list. The counts live in fields that countLevels fills and showReport reads, so
 * countLevels must run first.
 */
package com.brinevan.ccschool.ui.teacher.menu.homework.hk;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.api.SchoolApiRequest;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.teacher.hk.HkReportInfo;
import com.brinevan.ccschool.logic.model.teacher.hk.HkReportLevelInfo;
import com.brinevan.ccschool.ui.teacher.menu.homework.hk.chart.AnnularChartView;
import com.brinevan.ccschool.ui.teacher.menu.homework.hk.adapter.ReportLevelAdapter;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.TextUtils;

/**
 * 口头还课报告
 */
public class VerbalReportActivity extends MyBasicActivty {
    @BindView(R.id.return_roat_txt)
    private TextView returnRateTxt;
    @BindView(R.id.chart_view)
    private AnnularChartView chartView;
    @BindView(R.id.a_stu_num_txt)
    private TextView aStuNumTxt;
    @BindView(R.id.b_stu_num_txt)
    private TextView bStuNumTxt;
    @BindView(R.id.c_stu_num_txt)
    private TextView cStuNumTxt;
    @BindView(R.id.d_stu_num_txt)
    private TextView dStuNumTxt;
    @BindView(R.id.un_stu_num_txt)
    private TextView unStuNumTxt;
    @BindView(R.id.un_return_lay)
    private View unReturnLay;
    @BindView(R.id.recyclerView)
    private RecyclerView reportRecyclerView;

    private HkReportInfo reportInfo = new HkReportInfo();
    private List<HkReportLevelInfo> levelInfoList = new ArrayList<>();
    private SchoolApiRequest taskPresenter;
    private String taskId, backWorkTaskId;

    private ReportLevelAdapter levelAdapter;

    /**
     * Student counts for each grade and for students who have not returned the task; a level that
     * is absent from the report stays at 0.
     */
    private int aCount=0, bCount=0, cCount=0, dCount=0, unSubmitCount=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.t_activity_verbal_report);
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        setTitleBar(true, "还课报告", false);
        taskPresenter = (SchoolApiRequest) createLogic(new SchoolApiRequest(this));
        taskId = getIntent().getStringExtra("taskId");
        backWorkTaskId = getIntent().getStringExtra("backWorkTaskId");
        dismissDialog();
        // The reply is handled in onMessage under getTaskReport.
        taskPresenter.getTaskReport(backWorkTaskId, 1,taskId);
    }

    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        switch (msg.what) {
            case R.id.getTaskReport:
                if (handleResult(msg)) {
                    InfoResult<HkReportInfo> result = (InfoResult<HkReportInfo>) msg.obj;
                    reportInfo = result.getData();
                    countLevels();
                    showReport();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Matches each level's name to A, B, C, D or 未还课 and stores that level's student count.
     * Entries with an empty name or any other name are skipped, and if a name repeats, the last
     * count wins.
     */
    private void countLevels() {
        levelInfoList = reportInfo.getLevelList();
        for (HkReportLevelInfo info : levelInfoList) {
            if (!TextUtils.isEmpty(info.getLevelName())) {
                switch (info.getLevelName()) {
                    case "A":
                        aCount = info.getStuNum();
                        break;
                    case "B":
                        bCount = info.getStuNum();
                        break;
                    case "C":
                        cCount = info.getStuNum();
                        break;
                    case "D":
                        dCount = info.getStuNum();
                        break;
                    case "未还课":
                        unSubmitCount = info.getStuNum();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private void showReport() {
        // %% prints a literal percent sign, so a rate of 80 shows as 还课率 80%.
        returnRateTxt.setText(String.format("还课率 %s%%", reportInfo.getFinishRate()));
        aStuNumTxt.setText(String.format("%d人", aCount));
        bStuNumTxt.setText(String.format("%d人", bCount));
        cStuNumTxt.setText(String.format("%d人", cCount));
        dStuNumTxt.setText(String.format("%d人", dCount));

        // The not-returned row is hidden when no student is missing.
        if (unSubmitCount == 0) {
            unReturnLay.setVisibility(View.GONE);
        } else {
            unReturnLay.setVisibility(View.VISIBLE);
            unStuNumTxt.setText(String.format("%d人", unSubmitCount));
        }
        // The chart receives its values in the order A, B, C, D, then not returned.
        float[] datas = new float[]{aCount, bCount, cCount, dCount, unSubmitCount};
        chartView.setData(datas);
        initRecyclerView();
    }

    /**
     * Lists the same levels countLevels read, in the order the report gives them.
     */
    private void initRecyclerView() {
        reportRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        levelAdapter = new ReportLevelAdapter(R.layout.t_activity_verbal_report_item, levelInfoList);
        reportRecyclerView.setAdapter(levelAdapter);
    }
}
