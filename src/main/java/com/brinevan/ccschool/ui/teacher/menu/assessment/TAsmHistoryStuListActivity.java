/*
 * Shows the per-student summary of one submitted class evaluation, with links to editing and to
 * each student's detail. It reads classId, courseDate and courseType from the intent, requests the
 * summary, and fills StuStatAdapter from the reply in onMessage. Tapping a row opens
 * TAsmDetailActivity for that student. The edit text opens TAsmEditActivity with request code
 * 10020, and a RESULT_OK from it triggers a fresh summary request. Leaving by the arrow or the
 * back key always reports RESULT_OK to the caller.
 */
package com.brinevan.ccschool.ui.teacher.menu.assessment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.api.SchoolApiRequest;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.teacher.assessment.TAssessmentHistoryInfo;
import com.brinevan.ccschool.ui.teacher.menu.assessment.adapter.StuStatAdapter;

import java.util.ArrayList;
import java.util.List;

public class TAsmHistoryStuListActivity extends MyBasicActivty {
    @BindView(R.id.recyclerview)
    private RecyclerView recyclerView;
    @BindView(R.id.left_arrow_lay)
    private View leftArrowLay;

    @BindView(R.id.time_txt)
    private TextView timeTxt;

    @BindView(R.id.sk_time_txt)
    private TextView skTimeTxt;

    @BindView(R.id.edit_txt)
    private TextView editTxt;

    @BindView(R.id.top_bar_lay)
    private View topBarLay;

    /**
     * Starts empty so the adapter can be built before any data arrives. onMessage replaces this
     * reference with each reply.
     */
    private List<TAssessmentHistoryInfo> assessmentList = new ArrayList<>();
    private StuStatAdapter adapter;
    private String classId;
    private String courseDate;
    private SchoolApiRequest presenter;
    private String courseType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacher_activity_assessment_history);
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        // Sizes the top bar relative to the status bar; useImmersionBar returns false further
        // down.
        AppUtils.setRelativeHeightWithStatusBar(topBarLay, this);
        classId = getIntent().getStringExtra("classId");
        courseDate = getIntent().getStringExtra("courseDate");
        presenter = (SchoolApiRequest) createLogic(new SchoolApiRequest(this));
        courseType = getIntent().getStringExtra("courseType");
        leftArrowLay.setOnClickListener(
                view -> exitWithResult()
        );
        initAdapter();
        dismissDialog();
        // All three extras must be read before this request, because they form its key.
        presenter.getClassEvalSummary(classId, courseDate, courseType);
        editTxt.setOnClickListener(
                view -> {
                    Intent intent = new Intent(TAsmHistoryStuListActivity.this, TAsmEditActivity.class);
                    intent.putExtra("classId", classId);
                    intent.putExtra("courseDate", courseDate);
                    intent.putExtra("courseType", courseType);
                    // Request code 10020 is matched in onActivityResult to reload the summary
                    // after an edit.
                    startActivityForResult(intent, 10020);
                }
        );
    }

    public void exitWithResult() {
        // The result is RESULT_OK on every exit path, whether or not anything changed.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        exitWithResult();
    }

    private void initAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new StuStatAdapter(R.layout.teacher_activity_assessment_bottom_item, assessmentList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(
                (baseAdapter, view, position) -> {
                    Intent intent = new Intent(TAsmHistoryStuListActivity.this, TAsmDetailActivity.class);
                    // Each value is read from the adapter's item at the tapped position. skDate
                    // carries the session date taken from this screen's own extra.
                    intent.putExtra("stuName", (adapter.getItem(position)).getStuName());
                    intent.putExtra("studentId", (adapter.getItem(position)).getStuId());
                    intent.putExtra("classEvalId", (adapter.getItem(position)).getClassEvalId());
                    intent.putExtra("skDate", courseDate);
                    startActivity(intent);
                }
        );
    }

    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        switch (msg.what) {
            case R.id.getClassEvalSummary:
                if (handleResult(msg)) {
                    InfoResult result = (InfoResult) msg.obj;
                    // If the reply is null or empty, the adapter keeps its old rows and both time
                    // labels stay unchanged.
                    assessmentList = result.getRawListData();
                    if (assessmentList != null && assessmentList.size() > 0) {
                        // The publish time is taken from the first entry only.
                        timeTxt.setText(String.format("发布时间：%s", (assessmentList.get(0)).getSubmitDate
                                ()));
                        skTimeTxt.setText(String.format("上课时间：%s", courseDate));
                        adapter.setNewData(assessmentList);
                    }
                }
                break;
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or an edit that returns without RESULT_OK, leaves the list as it
        // is.
        if (resultCode == RESULT_OK && requestCode == 10020) {
            dismissDialog();
            presenter.getClassEvalSummary(classId, courseDate, courseType);
        }
    }

    @Override
    protected boolean useImmersionBar() {
        return false;
    }
}
