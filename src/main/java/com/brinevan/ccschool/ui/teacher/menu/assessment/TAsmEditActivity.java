/*
 * Lets a teacher review and resubmit the classroom evaluation for one class session. It loads the
 * session's evaluation types, marks the finished ones, and submits the whole evaluation. The
 * classId, courseDate and courseType extras read in initView key every request and are forwarded
 * to TSaveAsmActivity, which opens for one evaluation type with request code 10001. A RESULT_OK
 * from that screen sets submitSuccess and reloads the types, so bindAssessment redraws from fresh
 * data. Server replies arrive in onMessage, keyed by R.id values. A successful submit returns
 * RESULT_OK to the caller and closes this screen.
 */
package com.brinevan.ccschool.ui.teacher.menu.assessment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.android.baseline.framework.ui.activity.inject.annotation.OnClick;
import com.android.baseline.framework.ui.view.CustomDialog;
import com.android.baseline.keyvalue.CacheDirUtils;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.api.SchoolApiRequest;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.teacher.assessment.TAssessmentInfo;
import com.brinevan.ccschool.logic.model.teacher.assessment.TAssessmentTypeListInfo;

import java.util.List;

public class TAsmEditActivity extends MyBasicActivty {

    /**
     * absenceLay holds the absent-student section. mergeLay, expansionLay and studentDetailLay are
     * toggled together by the expand and collapse taps in onclick.
     */
    @BindView(R.id.absence_lay)
    private View absenceLay;
    @BindView(R.id.merge_lay)
    private View mergeLay;
    @BindView(R.id.expansion_lay)
    private View expansionLay;
    @BindView(R.id.student_detail_lay)
    private View studentDetailLay;

    @BindView(R.id.date_txt)
    private TextView dateTxt;

    @BindView(R.id.stuName_single_txt)
    private TextView stuNameSingleTxt;

    @BindView(R.id.stu_num_txt)
    private TextView stuNumTxt;
    @BindView(R.id.stuName_detail_txt)
    private TextView stuNameDetailTxt;

    /**
     * There is one image for each evaluation type, 1 to 4. Tapping an image opens the save screen
     * for its type, and bindAssessment gives it its finished drawable once that type is evaluated.
     */
    @BindView(R.id.aem_yx_img)
    private ImageView yxImg;
    @BindView(R.id.aem_bt_img)
    private ImageView btImg;
    @BindView(R.id.aem_hk_img)
    private ImageView hkImg;
    @BindView(R.id.aem_kt_img)
    private ImageView ktImg;

    @BindView(R.id.submit_btn)
    private Button submitBtn;
    /**
     * These three values form the session key read from the launching intent. They are sent
     * unchanged with every request and every TSaveAsmActivity launch.
     */
    private String classId;
    private String courseDate;
    private String courseType;

    private SchoolApiRequest presenter;
    /**
     * Becomes true only after TSaveAsmActivity returns RESULT_OK. confirmExit uses it to decide
     * whether to prompt before leaving.
     */
    private boolean submitSuccess;
    /**
     * Holds the latest getEvaluatedTypes reply and stays null until the first one arrives. The
     * submit button and confirmExit iterate its type list, so both rely on a load having finished.
     */
    private TAssessmentInfo assessmentInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacher_activity_assessment_edit);
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        initView();
        dismissDialog();
        // initView must run first so the extras and presenter exist before this first load. The
        // reply is handled in onMessage.
        presenter.getEvaluatedTypes(classId, courseDate, courseType);
    }

    @OnClick({R.id.expansion_txt, R.id.merge_txt, R.id.aem_yx_img, R.id.aem_bt_img, R.id.aem_kt_img, R.id.aem_hk_img, R.id.submit_btn})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.expansion_txt:
                // Expand shows the collapse control and the detailed name list and hides the
                // expand control. The merge case below reverses all three.
                mergeLay.setVisibility(View.VISIBLE);
                studentDetailLay.setVisibility(View.VISIBLE);
                expansionLay.setVisibility(View.GONE);
                break;
            case R.id.merge_txt:
                mergeLay.setVisibility(View.GONE);
                studentDetailLay.setVisibility(View.GONE);
                expansionLay.setVisibility(View.VISIBLE);
                break;
            case R.id.aem_yx_img:
                // The number passed is the evaluation type, matching the cases bindAssessment uses
                // to mark each image finished.
                openSaveActivity(1);
                break;
            case R.id.aem_bt_img:
                openSaveActivity(2);
                break;
            case R.id.aem_kt_img:
                openSaveActivity(3);
                break;
            case R.id.aem_hk_img:
                openSaveActivity(4);
                break;
            case R.id.submit_btn:
                StringBuffer pendingTypes = new StringBuffer();
                // Collects the names of the types whose hasEvaluated is 0, each followed by a
                // comma.
                for (TAssessmentTypeListInfo info : assessmentInfo.getClassEvalTypeList()) {
                    if (info.getHasEvaluated() == 0) {
                        pendingTypes.append(info.getEvalTypeName());
                        pendingTypes.append(",");
                    }
                }
                String tips;
                if (TextUtils.isEmpty(pendingTypes)) {
                    tips = "已全部评价完成，是否提交？";
                } else {
                    // Drops the trailing comma and joins the names with the Chinese list
                    // separator, so pending "A,B," gives a tip starting "A、B". The empty case
                    // instead says every item is done.
                    tips = pendingTypes.toString().substring(0, pendingTypes.length() - 1).replace(",", "、") + "评价项还未完成，是否提交？";
                }
                // With canLeave 0, answering no only closes the dialog and keeps this screen open.
                showSubmitDialog(tips, 0);
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    private void confirmExit() {
        // Without a successful save the screen simply closes. After one, it asks about submitting
        // only when every type reports hasEvaluated 1. If any type is still pending, it closes
        // without asking.
        if (submitSuccess) {
            boolean i = true;
            for (TAssessmentTypeListInfo info : assessmentInfo.getClassEvalTypeList()) {
                if (info.getHasEvaluated() == 0) {
                    i = false;
                    break;
                }
            }
            if (i) {
                // canLeave 1 makes the dialog's no button finish the activity, so the user can
                // still leave without submitting.
                showSubmitDialog("已全部评价完成，是否提交？", 1);
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * 将查询到的评价信息显示到界面
     */
    private void bindAssessment() {
        // A non-empty diffStudents string triggers a notice about those students before the rest
        // of the screen is filled.
        if (!TextUtils.isEmpty(assessmentInfo.getDiffStudents())) {
            showDiffStudentsDialog(assessmentInfo.getDiffStudents());
        }

        if (assessmentInfo.getNotAtttendStudent() != null && assessmentInfo.getNotAtttendStudent().size() > 0) {
            absenceLay.setVisibility(View.VISIBLE);
            // List.toString gives "[a, b]". Stripping the brackets leaves "a, b", which is shown
            // in both the short and the detailed text, and the count shows 2.
            String listText = assessmentInfo.getNotAtttendStudent().toString();
            String names = listText.replace("[", "").replace("]", "").trim();
            stuNameSingleTxt.setText(names);
            stuNumTxt.setText(String.valueOf(assessmentInfo.getNotAtttendStudent().size()));
            stuNameDetailTxt.setText(names);
        } else {
            absenceLay.setVisibility(View.GONE);
        }

        List<TAssessmentTypeListInfo> classEvalTypeList = assessmentInfo.getClassEvalTypeList();
        boolean subVisible = false;
        // With a null or empty list, neither the images nor the submit button are touched.
        if (classEvalTypeList != null && classEvalTypeList.size() > 0) {
            for (TAssessmentTypeListInfo info : classEvalTypeList) {
                // Only types marked evaluated change anything here. Their images are switched to
                // the finished drawable, and unknown type numbers are ignored.
                if (info.getHasEvaluated() == 1) {
                    subVisible = true;
                    switch (info.getEvalType()) {
                        case 1:
                            yxImg.setBackgroundResource(R.drawable.aem_yx_finsh);
                            break;
                        case 2:
                            btImg.setBackgroundResource(R.drawable.aem_bt_finsh);
                            break;
                        case 3:
                            ktImg.setBackgroundResource(R.drawable.aem_kt_finsh);
                            break;
                        case 4:
                            hkImg.setBackgroundResource(R.drawable.aem_hk_finsh);
                            break;

                        default:
                            break;
                    }
                }
            }
            // The submit button shows as soon as at least one type is evaluated.
            if (subVisible) {
                submitBtn.setVisibility(View.VISIBLE);
            } else {
                submitBtn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sizes an image to the screen width minus a margin on each side, with a height of 30 percent
     * of that width.
     */
    private void fitImageToScreen(ImageView ic) {
        // 获得窗口管理
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        // 声明一个显示对象的引用
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // 像素单位
        int width = dm.widthPixels - 2 * CacheDirUtils.dpToPx(this, 10f);
        // 声明图片局部的布局参数,然后设置我们的布局参数
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ic.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = (int) (width * 0.3);
        // 给图片设置新的布局参数
        ic.setLayoutParams(layoutParams);
    }

    private void openSaveActivity(int type) {
        Intent intent = new Intent(this, TSaveAsmActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("classId", classId);
        intent.putExtra("courseDate", courseDate);
        intent.putExtra("courseType", courseType);
        // Request code 10001 is the one onActivityResult checks before reloading.
        startActivityForResult(intent, 10001);
    }

    private void initView() {
        setTitleBar(true, "课堂评价修改", false);
        classId = getIntent().getStringExtra("classId");
        courseDate = getIntent().getStringExtra("courseDate");
        courseType = getIntent().getStringExtra("courseType");
        // The request object is registered through createLogic, and its replies come back through
        // onMessage.
        presenter = (SchoolApiRequest) createLogic(new SchoolApiRequest(this));
        dateTxt.setText(String.format("%s", courseDate));
        // The title bar's back arrow takes the same path as the hardware back key.
        setLeftClickListener(
                view -> confirmExit()
        );
        fitImageToScreen(yxImg);
        fitImageToScreen(btImg);
        fitImageToScreen(hkImg);
        fitImageToScreen(ktImg);
    }

    /**
     * hint is the message text. canLeave 1 makes the no button also finish the activity; any other
     * value only dismisses. The yes button always dismisses and submits the whole session.
     */
    public void showSubmitDialog(String hint, int canLeave) {

        CustomDialog customDialog = new CustomDialog(this).setContentLayout(R.layout.layout_dialog_two_btn).setWidthScale(0.8f).setDimAmount(0.4f)
                .setOnViewClick(R.id.ok_btn_cancle, (holder, dialog1) -> {
                    dialog1.dismiss();
                    if (canLeave == 1) {
                        finish();
                    }
                })
                .setOnViewClick(R.id.ok_btn, (holder, dialog1) -> {
                    dialog1.dismiss();
                    dismissDialog();
                    presenter.submitClassEvaluate(classId, courseDate, courseType);
                })
                .build();
        customDialog.showDialog();
        TextView hintText_dialog = customDialog.getView(R.id.dialog_txt);
        Button ok_btn = customDialog.getView(R.id.ok_btn);
        Button ok_btn_cancle = customDialog.getView(R.id.ok_btn_cancle);
        ok_btn.setText("是");
        ok_btn_cancle.setText("否");
        hintText_dialog.setText(hint);
    }

    public void showDiffStudentsDialog(String diffStudents) {

        CustomDialog customDialog = new CustomDialog(this).setContentLayout(R.layout.layout_dialog_one_btn).setWidthScale(0.8f).setDimAmount(0.4f)
                .setOnViewClick(R.id.ok_btn, (holder, dialog1) -> {
                    dialog1.dismiss();
                })
                .build();
        customDialog.showDialog();
        TextView hintText_dialog = customDialog.getView(R.id.dialog_txt);
        Button ok_btn = customDialog.getView(R.id.ok_btn);
        ok_btn.setText("好");
        // The message says the listed students were changed from absent to present, that all their
        // items were defaulted to good, and that they should press submit if nothing needs
        // changing.
        hintText_dialog.setText(String
                .format("%s从缺勤改为已到，已将其所有评价项默认为良好，如无需修改请点击提交按钮",
                        diffStudents));
    }

    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        // msg.what holds the R.id value of the request. handleResult decides whether the reply
        // counts as a success before any data is read.
        switch (msg.what) {
            case R.id.getEvaluatedTypes:
                if (handleResult(msg)) {
                    InfoResult result = (InfoResult) msg.obj;
                    // Replaces the previous data wholesale, then redraws the screen.
                    assessmentInfo = (TAssessmentInfo) result.getData();
                    bindAssessment();
                }
                break;
            case R.id.submitClassEvaluate:
                if (handleResult(msg)) {
                    showMessage("修改成功！");
                    // RESULT_OK lets a caller that waits for it, such as
                    // TAsmHistoryStuListActivity, reload its summary.
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed save from TSaveAsmActivity counts here. A cancelled return leaves
        // submitSuccess unchanged and skips the reload.
        if (resultCode == RESULT_OK && requestCode == 10001) {
            submitSuccess = true;
            dismissDialog();
            presenter.getEvaluatedTypes(classId, courseDate, courseType);
        }
    }
}
