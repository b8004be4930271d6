/*
 * Shows one student's evaluation for a class session. initView reads the student name, student id,
 * evaluation id and class date from the intent, then onInitView requests the detail. The reply is
 * passed to showDetail, which fills the header counts and adds one inflated row per evaluation
 * item.
 */
package com.brinevan.ccschool.ui.teacher.menu.assessment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.api.SchoolApiRequest;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.parent.assessment.AssessmentDescInfo;
import com.brinevan.ccschool.logic.model.parent.assessment.AssessmentDetailInfo;

public class TAsmDetailActivity extends MyBasicActivty {

    @BindView(R.id.top_bar_lay)
    private View topBarLay;
    @BindView(R.id.left_arrow_lay)
    private View leftArrowLay;
    @BindView(R.id.edit_txt)
    private View editTxt;
    @BindView(R.id.title_txt)
    private TextView titleTxt;
    @BindView(R.id.time_txt)
    private TextView timeTxt;
    @BindView(R.id.sk_time_txt)
    private TextView skTimeTxt;
    @BindView(R.id.yx_num)
    private TextView excellentNum;
    @BindView(R.id.lh_num)
    private TextView goodNum;
    @BindView(R.id.dy_num)
    private TextView toBeGoodNum;
    @BindView(R.id.add_lay)
    private LinearLayout addLay;

    private String stuName, studentId, classEvalId;
    private SchoolApiRequest presenter;
    private AssessmentDetailInfo detailInfo;
    private LayoutInflater inflater;

    private String skDate;
    @BindView(R.id.class_name_txt)
    private TextView classNameTxt;

    @Override
    protected boolean useImmersionBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacher_activity_assessment_detail);
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        // The top bar's height is adjusted for the status bar; useImmersionBar returns false for
        // this screen.
        AppUtils.setRelativeHeightWithStatusBar(topBarLay, this);
        // initView creates presenter and reads the ids, so it must run before the request below.
        initView();
        dismissDialog();
        presenter.getStudentClassEvalDetail(studentId, classEvalId);
    }

    private void initView() {
        presenter = createLogic(new SchoolApiRequest(this));
        topBarLay.setBackgroundResource(R.drawable.background_color);
        editTxt.setVisibility(View.GONE);
        stuName = getIntent().getStringExtra("stuName");
        studentId = getIntent().getStringExtra("studentId");
        classEvalId = getIntent().getStringExtra("classEvalId");
        skDate = getIntent().getStringExtra("skDate");
        // The title uses stuName from the intent; a missing extra is formatted as "null".
        titleTxt.setText(String.format("%s的评价", stuName));

        leftArrowLay.setOnClickListener((v) -> {
            finish();
        });
    }

    /**
     * Clears addLay first so that a repeated reply does not duplicate rows. skDate comes from the
     * intent, while the other header fields come from info.
     */
    public void showDetail(AssessmentDetailInfo info) {
        addLay.removeAllViews();
        classNameTxt.setText(String.format("班级：%s", info.getClassName()));
        timeTxt.setText(String.format("发布时间：%s", info.getEvalDate()));
        skTimeTxt.setText(String.format("上课时间：%s", skDate));
        excellentNum.setText(info.getExcellentCnt());
        goodNum.setText(info.getGoodCnt());
        toBeGoodNum.setText(info.getToBeGoodCnt());

        for (AssessmentDescInfo assessmentDescInfo : info.getClassEvalInfoList()) {
            inflater = getLayoutInflater();
            // With a null root the row's layout parameters are not applied until addView attaches
            // it to addLay.
            View itemView = inflater.inflate(R.layout.teacher_activity_assessment_detail_item, null);

            TextView asm_name_txt = itemView.findViewById(R.id.asm_name_txt);
            TextView asm_level_txt = itemView.findViewById(R.id.asm_level_txt);
            TextView asm_comment_txt = itemView.findViewById(R.id.asm_comment_txt);
            asm_name_txt.setText(assessmentDescInfo.getClassEvalTypeName());
            asm_comment_txt.setText(assessmentDescInfo.getComment());
            // Levels 1, 2 and 3 map to 优秀, 良好 and 待优, each with its own circle and text color. Any
            // other level leaves the row's layout defaults.
            switch (assessmentDescInfo.getClassEvalLevel()) {
                case 1:
                    asm_level_txt.setText("优秀");
                    asm_level_txt.setBackgroundResource(R.drawable.shape_assessment_circle_red);
                    asm_level_txt.setTextColor(getResources().getColor(R.color.red_dark));
                    break;
                case 2:
                    asm_level_txt.setText("良好");
                    asm_level_txt.setBackgroundResource(R.drawable.shape_assessment_circle_green);
                    asm_level_txt.setTextColor(getResources().getColor(R.color.green));
                    break;
                case 3:
                    asm_level_txt.setText("待优");
                    asm_level_txt.setBackgroundResource(R.drawable.shape_assessment_circle_blue);
                    asm_level_txt.setTextColor(getResources().getColor(R.color.color_blue_0888ff));
                    break;
                default:
                    break;
            }
            addLay.addView(itemView);
        }
    }

    @Override
    public void onMessage(Message message) {
        super.onMessage(message);
        // This reply is not passed through handleResult; only the null check on the data guards
        // showDetail.
        if (message.what == R.id.getStudentClassEvalDetail) {
            InfoResult<AssessmentDetailInfo> infoInfoResult = (InfoResult<AssessmentDetailInfo>) message.obj;
            detailInfo = infoInfoResult.getData();
            if (detailInfo != null) {
                showDetail(detailInfo);
            }
        }
    }
}
