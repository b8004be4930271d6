/*
 * Shows one student's graded submission for a homework-return task. onInitView takes the student
 * and backWorkTaskId from the Intent, titles the page with the student's name and requests the
 * record. onMessage stores the reply and calls fillReport. fillReport picks the grade background
 * and icon, fills the score, submit time and comment, and lists the submitted images with
 * tap-to-preview.
 */
package com.brinevan.ccschool.ui.teacher.menu.homework.hk;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.api.SchoolApiRequest;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.teacher.hk.HkReportStuInfo;
import com.brinevan.ccschool.logic.model.teacher.hk.HkSubmitDetailInfo;
import com.brinevan.ccschool.ui.teacher.menu.homework.hk.adapter.StuImgAdapter;

/**
 * <p>
 * 学生自己的还课详情
 */
public class ReportGradeDetailActivity extends MyBasicActivty {

    @BindView(R.id.grade_bg_lay)
    private View gradeBgLay;
    @BindView(R.id.grade_img)
    private ImageView gradeImg;
    @BindView(R.id.score_txt)
    private TextView scoreTxt;
    @BindView(R.id.submit_time_txt)
    private TextView submitTimeTxt;
    @BindView(R.id.submit_content_txt)
    private TextView submitContentTxt;
    @BindView(R.id.recyclerView)
    private RecyclerView recyclerView;

    //页面操作
    private SchoolApiRequest presenter;

    //数据操作
    private HkSubmitDetailInfo submitDetail = new HkSubmitDetailInfo();

    //数据传递
    private String backWorkTaskId;
    private HkReportStuInfo stuInfo;

    /**
     * Levels "A" to "E" each set a matching background and icon. Any other level leaves both views
     * as they were, while the text and image list are still filled.
     */
    private void fillReport() {
        switch (submitDetail.getLevel()) {
            case "A": {
                gradeBgLay.setBackgroundResource(R.drawable.hk_a_bg);
                gradeImg.setBackgroundResource(R.drawable.hk_a_icon);
            }
            break;
            case "B": {
                gradeBgLay.setBackgroundResource(R.drawable.hk_b_bg);
                gradeImg.setBackgroundResource(R.drawable.hk_b_icon);
            }
            break;
            case "C": {
                gradeBgLay.setBackgroundResource(R.drawable.hk_c_bg);
                gradeImg.setBackgroundResource(R.drawable.hk_c_icon);
            }
            break;
            case "D": {
                gradeBgLay.setBackgroundResource(R.drawable.hk_d_bg);
                gradeImg.setBackgroundResource(R.drawable.hk_d_icon);
            }
            break;
            case "E": {
                gradeBgLay.setBackgroundResource(R.drawable.hk_e_bg);
                gradeImg.setBackgroundResource(R.drawable.hk_e_icon);
            }
            break;
        }
        scoreTxt.setText(submitDetail.getScore());
        submitTimeTxt.setText(String.format("%s 提交", submitDetail.getFinishDate()));
        submitContentTxt.setText(submitDetail.getComment());

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        StuImgAdapter imgAdapter = new StuImgAdapter(R.layout.t_activity_pen_hk_score_item, submitDetail.getImgs());
        imgAdapter.setCorrectVisible(false);
        recyclerView.setAdapter(imgAdapter);
        // The preview gets the full image list and the tapped position, so it can open on that
        // image.
        imgAdapter.setOnItemClickListener((adapter, view, position) -> AppUtils.openHkPhotoPreview(this, submitDetail.getImgs(), position));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.t_activity_report_grade_paper);
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        presenter = (SchoolApiRequest) createLogic(new SchoolApiRequest(this));

        // The student extra is read before use because its name titles the page. Its id and
        // submitType also select which record is fetched.
        stuInfo = getIntent().getParcelableExtra("stuInfo");
        backWorkTaskId = getIntent().getStringExtra("backWorkTaskId");
        setTitleBar(true, String.format("%s的还课", stuInfo.getStudentName()), false);

        dismissDialog();
        // The reply arrives in onMessage under R.id.getStudentTaskRecord and is rendered only when
        // handleResult accepts it.
        presenter.getStudentTaskRecord(backWorkTaskId, stuInfo.getStudentId(), stuInfo.getSubmitType());
    }

    @Override
    public void onMessage(Message message) {
        super.onMessage(message);
        switch (message.what) {
            case R.id.getStudentTaskRecord:
                if (handleResult(message)) {
                    submitDetail = ((InfoResult<HkSubmitDetailInfo>) message.obj).getData();
                    fillReport();
                }
                break;
        }
    }
}
