/*
 * Shows a parent the scoring details of one class assessment for their child. onInitView reads the
 * launch extras and asks a ParentRequester to load the record named by evalRecordId. The result
 * comes back through onMessage under the getStuEvalDetailInfo id. It is stored in detailInfo and
 * drawn by showDetail. The help icon reads its page URL from that same detailInfo, so it only
 * works once a non-null result has arrived.
 */
package com.brinevan.ccschool.ui.parent.menu.assessment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.baseline.keyvalue.CacheDirUtils;
import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.facebook.fresco.helper.utils.DensityUtil;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.network.api.ParentRequester;
import com.brinevan.ccschool.logic.model.parent.AssessmentDescInfo;
import com.brinevan.ccschool.logic.model.parent.AssessmentDetailInfo;

import java.util.ArrayList;
import java.util.List;

public class AssessmentDetailActivity extends BasicActivity {

    @BindView(R.id.jp_lay)
    private View medalLayout;

    @BindView(R.id.jp_img)
    private ImageView medalImage;

    @BindView(R.id.tip_txt_1)
    private TextView tipText1;

    @BindView(R.id.tip_txt_2)
    private TextView tipText2;

    @BindView(R.id.score_txt)
    private TextView scoreText;

    @BindView(R.id.hk_txt)
    private TextView returnScoreText;

    @BindView(R.id.tk_txt)
    private TextView listenText;

    @BindView(R.id.hd_txt)
    private TextView answerText;

    @BindView(R.id.hudong_txt)
    private TextView interactText;

    @BindView(R.id.add_score_txt)
    private TextView addScoreText;

    @BindView(R.id.add_detail_txt)
    private TextView addDetailText;

    @BindView(R.id.jf_score_txt)
    private TextView minusScoreText;

    @BindView(R.id.jf_detail_txt)
    private TextView minusDetailText;

    @BindView(R.id.sb_ly_txt)
    private TextView medalReasonText;

    @BindView(R.id.js_qd_txt)
    private TextView medalExpectText;

    @BindView(R.id.work_type_txt)
    private TextView courseTypeText;


    @BindView(R.id.kc_time_txt)
    private TextView timeText;

    private String time;

    private int from;

    private String className;

    private String evalRecordId;

    @BindView(R.id.sb_lay)
    private View secondLayout;

    @BindView(R.id.js_lay)
    private View thirdLayout;

    private AssessmentDetailInfo detailInfo;

    private ParentRequester presenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assessment_detail);
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        showRightIcon(R.drawable.help_icon);
        setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until the load has delivered non-null data there is no help URL to pass on, so
                // the tap is ignored.
                if (detailInfo == null) {
                    return;
                }
                Intent intent = new Intent(AssessmentDetailActivity.this, AssessmentHelpActivity.class);
                intent.putExtra("url", detailInfo.getClassevaldetail_Url());
                startActivity(intent);
            }
        });
        time = getIntent().getStringExtra("time");
        evalRecordId = getIntent().getStringExtra("evalRecordId");
        className = getIntent().getStringExtra("className");
        // When the extra is missing, from defaults to 0, and only the value 1 passes false as the
        // title bar's third argument.
        from = getIntent().getIntExtra("from", 0);
        if (from == 1) {
            setTitleBar(true, "评分详情", false);
        } else {
            setTitleBar(true, "评分详情", true);
        }
        // The requester is registered through attachPresenter, and its load result is handled in
        // onMessage below rather than returned here.
        presenter = (ParentRequester) attachPresenter(new ParentRequester(this));
        showLoading();
        presenter.loadDetail(evalRecordId);
    }

    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        switch (msg.what) {
            case R.id.getStuEvalDetailInfo:
                // The cast relies on this message id always carrying an InfoResult of
                // AssessmentDetailInfo; when getData returns null, nothing is drawn and detailInfo
                // stays null.
                InfoResult<AssessmentDetailInfo> result = (InfoResult<AssessmentDetailInfo>) msg.obj;
                this.detailInfo = result.getData();
                if (detailInfo != null) {
                    showDetail(detailInfo);
                }
                break;
        }
    }

    public void showDetail(AssessmentDetailInfo detailInfo) {
        // A type of -1 shows only the class name, while 1 and 2 add a course label after a slash;
        // any other value leaves the text as the layout set it.
        if(detailInfo.getCourseType()==-1){
            courseTypeText.setText(String.format("班级/课程：%s", className));
        }else if(detailInfo.getCourseType()==1){
            courseTypeText.setText(String.format("班级/课程：%s/口语课", className));
        }else if(detailInfo.getCourseType()==2){
            courseTypeText.setText(String.format("班级/课程：%s/教材课", className));
        }
        timeText.setText(time);
        // A type of 0 hides the medal block and the two blocks holding the medal reason and
        // expectation texts; any other value shows all three, even a value outside 1 to 4.
        if (detailInfo.getStuMedaltype() == 0) {//没奖牌
            medalLayout.setVisibility(View.GONE);
            secondLayout.setVisibility(View.GONE);
            thirdLayout.setVisibility(View.GONE);
        } else {
            medalLayout.setVisibility(View.VISIBLE);
            secondLayout.setVisibility(View.VISIBLE);
            thirdLayout.setVisibility(View.VISIBLE);
        }
        // The label stays empty for type 0 or any unrecognised type, and in that case the image
        // background is not changed. The two tip lines below are filled either way.
        String medalText = "";
        if (detailInfo.getStuMedaltype() == 1) {//金牌
            medalText = "金牌奖章";
            medalImage.setBackgroundResource(R.drawable.detail_jp_icon);
        } else if (detailInfo.getStuMedaltype() == 2) {//银牌
            medalText = "银牌奖章";
            medalImage.setBackgroundResource(R.drawable.detail_yp_icon);
        } else if (detailInfo.getStuMedaltype() == 3) {//铜牌
            medalText = "铜牌奖章";
            medalImage.setBackgroundResource(R.drawable.detail_tp_icon);
        } else if (detailInfo.getStuMedaltype() == 4) {//进步奖
            medalText = "进步奖章";
            medalImage.setBackgroundResource(R.drawable.detail_jb_icon);
        }
        tipText1.setText(String.format("您的孩子在本次课中获得了%s", medalText));
        tipText2.setText(String.format("全班共%s人获得了%s", detailInfo.getTotalStunum(), medalText));
        scoreText.setText(String.format("课堂评分：%s", detailInfo.getTotalScore()));
        returnScoreText.setText(String.format("还课+%s", detailInfo.getReturnScore()));
        listenText.setText(String.format("听课+%s", detailInfo.getListenScore()));
        answerText.setText(String.format("回答+%s", detailInfo.getAnswerScore()));
        interactText.setText(String.format("互动+%s", detailInfo.getInteractScore()));
        // Both score labels get the same width, a quarter of the screen width left after 70dp; for
        // example, a 1080px screen at density 3 gives (1080 - 210) / 4 = 217px, with integer
        // division dropping any remainder. The cast assumes the label's parent is a LinearLayout.
        LinearLayout.LayoutParams addParams = (LinearLayout.LayoutParams) addScoreText.getLayoutParams();
        int screenWidth = DensityUtil.getDisplayWidth(this);
        addParams.width = (screenWidth - CacheDirUtils.dpToPx(this,70)) / 4;
        addScoreText.setLayoutParams(addParams);
        addScoreText.setText(String.format("加分 +%s:", detailInfo.getAddScore()));//加分 +2:
        List<String> addDescs = new ArrayList<>();
        for (AssessmentDescInfo descInfo : detailInfo.getAddDesc()) {
            addDescs.add(descInfo.getDescInfo());
        }
        // List.toString gives "[A, B]", so stripping the brackets and replacing commas yields "A |
        // B", with the original space kept after the bar. A comma inside a description is also
        // turned into a separator, and an empty list shows empty text.
        addDetailText.setText(addDescs.toString().replace("[", "").replace("]", "").replace(",", " | "));

        LinearLayout.LayoutParams minusParams = (LinearLayout.LayoutParams) minusScoreText.getLayoutParams();
        minusParams.width = (screenWidth - CacheDirUtils.dpToPx(this,70)) / 4;
        minusScoreText.setLayoutParams(minusParams);
        // The minus sign is added only when the score string is exactly "0", which shows "-0"; any
        // other value, such as "-2", is printed exactly as received.
        minusScoreText.setText(String.format("减分  %s%s:", detailInfo.getMinusScore().equals("0") ? "-" : "", detailInfo.getMinusScore()));
        List<String> minusDescs = new ArrayList<>();
        for (AssessmentDescInfo descInfo : detailInfo.getMinusDesc()) {
            minusDescs.add(descInfo.getDescInfo());
        }
        minusDetailText.setText(minusDescs.toString().replace("[", "").replace("]", "").replace(",", " | "));
        // The reason and expectation texts are set whatever the medal type is, even when type 0
        // has hidden their blocks.
        medalReasonText.setText(detailInfo.getMedalReason());
        medalExpectText.setText(detailInfo.getMedalExpect());
    }
}
