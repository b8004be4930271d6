/*
 * Collects a class's exam date and time range, plus a parent meeting date, time range and place,
 * and submits them as an integrate application. onInitView reads the class name, teaching
 * progress, class id and message id from intent extras. Dates come from a bottom date picker.
 * Times come from one shared hour/minute picker whose type, 0 to 3, selects which field to fill
 * and which opposite field to check it against. Submit checks each field in a fixed order and
 * sends the joined strings. onMessage closes the page with RESULT_OK once that request's reply
 * passes handleResult. Leaving with any field filled asks for confirmation first.
 */
package com.brinevan.ccschool.ui.teacher.message.textbook;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.baseline.framework.ui.activity.inject.BindView;
import com.android.baseline.framework.ui.activity.inject.annotation.OnClick;
import com.android.baseline.framework.ui.view.CustomDialog;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.contrarywind.view.WheelView;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.api.SchoolApiRequest;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.util.DateUtils;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.ui.parent.view.dateutil.OnDateSelectListener;

import java.util.ArrayList;
import java.util.List;

public class IntegratedActivity extends MyBasicActivty {

    @BindView(R.id.class_name_txt)
    private TextView classNameText;
    @BindView(R.id.teachering_progress_txt)
    private TextView progressText;
    @BindView(R.id.exam_date_txt)
    private TextView examDateText;
    /**
     * This row stays hidden until an exam date is chosen; the date listener in onClick makes it
     * visible.
     */
    @BindView(R.id.exam_time_lay)
    private View examTimeLayout;
    @BindView(R.id.exam_begin_time_txt)
    private TextView examBeginTimeText;
    @BindView(R.id.exam_end_time_txt)
    private TextView examEndTimeText;
    @BindView(R.id.meeting_date_txt)
    private TextView meetingDateText;
    /**
     * This row is revealed by the meeting date listener, the same way as the exam time row.
     */
    @BindView(R.id.meeting_time_lay)
    private View meetingTimeLayout;
    @BindView(R.id.meeting_begin_time_txt)
    private TextView meetingBeginTimeText;
    @BindView(R.id.meeting_end_time_txt)
    private TextView meetingEndTimeText;
    @BindView(R.id.meeting_place_edit)
    private EditText meetingPlaceEdit;

    private SchoolApiRequest presenter;
    private String className;
    /**
     * This comes from the intent; it is shown in the header and sent unchanged with the submit.
     */
    private String curtProgress;
    private String classId;
    private String msgId;
    /**
     * The picker is rebuilt on each showTimePicker call. It is kept in a field so the finish and
     * cancel listeners created inside the builder can reach it.
     */
    private OptionsPickerView pickerView;
    /**
     * Filled once in onInitView: hours holds "01" to "23" (23 entries, no "00"), and minutes holds
     * "00" to "59" (60 entries).
     */
    private List<String> hours = new ArrayList<>();
    private List<String> minutes = new ArrayList<>();

    /**
     * 页面返回
     */
    private void handleBack() {
        // The page closes at once only when all seven editable fields are empty. The class name
        // and progress texts are not counted, since they are always filled.
        if (TextUtils.isEmpty(examDateText.getText().toString()) && TextUtils.isEmpty(examBeginTimeText.getText().toString()) && TextUtils.isEmpty(examEndTimeText.getText().toString())
                && TextUtils.isEmpty(meetingDateText.getText().toString()) && TextUtils.isEmpty(meetingBeginTimeText.getText().toString()) && TextUtils.isEmpty(meetingEndTimeText.getText().toString())
                && TextUtils.isEmpty(meetingPlaceEdit.getText().toString())) {
            finish();
        } else {
            showLeaveConfirmDialog();
        }
    }

    /**
     * pickerType selects the field: 0 is exam begin, 1 is exam end, 2 is meeting begin and 3 is
     * meeting end. The begin types check against the matching end field and the end types against
     * the matching begin field.
     */
    private void showTimePicker(final int pickerType) {
        pickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                switch (pickerType) {
                    case 0:// 考试开始时间
                        // The wheel indexes map into the lists, so options1 = 8 and option2 = 30
                        // give "09:30", because hours starts at "01". With no end time set yet,
                        // the value is taken without a check.
                        String beginTime = hours.get(options1) + ":" + minutes.get(option2);
                        String beforeTeime = examEndTimeText.getText().toString();
                        if (TextUtils.isEmpty(beforeTeime)) {
                            examBeginTimeText.setText(beginTime);
                        } else {
                            // compareTimes is called with the earlier field first. Result 1 shows
                            // the "begin after end" message, 2 shows the "equal" message, and only
                            // 3 writes the time; any other result changes nothing.
                            if (DateUtils.compareTimes(beginTime, beforeTeime) == 1) {
                                showMessage("开始时间不能大于结束时间！");
                            } else if (DateUtils.compareTimes(beginTime, beforeTeime) == 2) {
                                showMessage("开始时间不能等于结束时间！");
                            } else if (DateUtils.compareTimes(beginTime, beforeTeime) == 3) {
                                examBeginTimeText.setText(beginTime);
                            }
                        }
                        break;
                    case 1:// 考试结束时间
                        String endTime = hours.get(options1) + ":" + minutes.get(option2);
                        String ebeforeTime = examBeginTimeText.getText().toString();
                        if (TextUtils.isEmpty(ebeforeTime)) {
                            examEndTimeText.setText(endTime);
                        } else {
                            // The arguments stay in begin-then-end order here, so the same result
                            // codes mean the same thing as in case 0.
                            if (DateUtils.compareTimes(ebeforeTime, endTime) == 1) {
                                showMessage("结束时间不能小于开始时间！");
                            } else if (DateUtils.compareTimes(ebeforeTime, endTime) == 2) {
                                showMessage("结束时间不能等于开始时间！");
                            } else if (DateUtils.compareTimes(ebeforeTime, endTime) == 3) {
                                examEndTimeText.setText(endTime);
                            }
                        }
                        break;
                    case 2:// 家长会开始时间
                        String beginMeetingTime = hours.get(options1) + ":" + minutes.get(option2);
                        String endMeetingTime = meetingEndTimeText.getText().toString();
                        if (TextUtils.isEmpty(endMeetingTime)) {
                            meetingBeginTimeText.setText(beginMeetingTime);
                        } else {
                            if (DateUtils.compareTimes(beginMeetingTime, endMeetingTime) == 1) {
                                showMessage("开始时间不能大于结束时间！");
                            } else if (DateUtils.compareTimes(beginMeetingTime, endMeetingTime) == 2) {
                                showMessage("开始时间不能等于结束时间！");
                            } else if (DateUtils.compareTimes(beginMeetingTime, endMeetingTime) == 3) {
                                meetingBeginTimeText.setText(beginMeetingTime);
                            }
                        }
                        break;
                    case 3:// 家长会结束时间
                        String endMettingTime = hours.get(options1) + ":" + minutes.get(option2);
                        String beginMeettingTime = meetingBeginTimeText.getText().toString();
                        if (TextUtils.isEmpty(beginMeettingTime)) {
                            meetingEndTimeText.setText(endMettingTime);
                        } else {
                            if (DateUtils.compareTimes(beginMeettingTime, endMettingTime) == 1) {
                                showMessage("结束时间不能小于开始时间！");
                            } else if (DateUtils.compareTimes(beginMeettingTime, endMettingTime) == 2) {
                                showMessage("结束时间不能等于开始时间！");
                            } else if (DateUtils.compareTimes(beginMeettingTime, endMettingTime) == 3) {
                                meetingEndTimeText.setText(endMettingTime);
                            }
                        }
                        break;
                }

            }
        }).setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
            @Override
            public void customLayout(final View v) {
                final TextView tvFinish = v.findViewById(R.id.tv_finish);
                TextView cancle = v.findViewById(R.id.cancle_btn);
                TextView titleTxt = v.findViewById(R.id.title_txt);
                // Types 0 and 2 are begin pickers, so they get the begin title; 1 and 3 get the
                // end title.
                if (pickerType == 0 || pickerType == 2) {
                    titleTxt.setText("开始时间");
                } else {
                    titleTxt.setText("结束时间");
                }
                tvFinish.setText("确定");
                tvFinish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // returnData passes the current wheel positions to the select listener
                        // above, which then runs the checks; cancel only dismisses, so no field
                        // changes.
                        pickerView.returnData();
                        pickerView.dismiss();
                    }
                });
                cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pickerView.dismiss();
                    }
                });
            }
        }).setContentTextSize(18).setLineSpacingMultiplier(2.0f).setDividerColor(getResources().getColor(R.color.transparent)).setDividerType(WheelView.DividerType.WRAP).isCenterLabel(false).setCyclic(true, true, false).build();
        // Only two lists are given and the third is null, so the picker shows two independent
        // wheels, hour then minute.
        pickerView.setNPicker(hours, minutes, null);
        pickerView.show();
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        setTitleBar(true, "整合申请", false);
        // The submit result comes back to onMessage under R.id.submitIntegrateApplyData.
        presenter = (SchoolApiRequest) createLogic(new SchoolApiRequest(this));
        className = getIntent().getStringExtra("className");
        curtProgress = getIntent().getStringExtra("curtProgress");
        classId = getIntent().getStringExtra("classId");
        msgId = getIntent().getStringExtra("msgId");
        // A missing extra is formatted by %s as "null" in the header rather than left blank.
        classNameText.setText(String.format("班级：%s", className));
        progressText.setText(String.format("当前教学进度：%s", curtProgress));
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });
        // The loop starts at 1, so index 0 of hours is "01"; single digits get a leading zero so
        // all entries are two characters.
        for (int i = 1; i <= 23; i++) {
            if (i < 10) {
                hours.add("0" + i);
            } else {
                hours.add(String.valueOf(i));
            }
        }
        for (int i = 0; i <= 59; i++) {
            if (i < 10) {
                minutes.add("0" + i);
            } else {
                minutes.add(String.valueOf(i));
            }
        }
    }

    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        // Only the integrate-apply reply is handled here. If handleResult fails, the page stays
        // open with its input, and setResult runs before finish so the caller receives RESULT_OK.
        if (msg.what == R.id.submitIntegrateApplyData) {
            if (handleResult(msg)) {
                showMessage("整合申请提交成功！");
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    public void showLeaveConfirmDialog() {
        // "是" dismisses the dialog and finishes the activity, leaving without saving; "否" only
        // dismisses it and keeps the edits.
        CustomDialog customDialog = new CustomDialog(this).setContentLayout(R.layout.layout_dialog_two_btn).setWidthRatio(0.7f)
                .setHeightRatio(0.4f).setViewClickListener(R.id.ok_btn_cancle, new CustomDialog.OnViewClickListener() {
                    @Override
                    public void onClick(Window window, Dialog dialog) {
                        dialog.dismiss();
                    }
                }).setViewClickListener(R.id.ok_btn, new CustomDialog.OnViewClickListener() {
                    @Override
                    public void onClick(Window window, Dialog dialog) {
                        dialog.dismiss();
                        finish();
                    }
                }).create();
        customDialog.show();
        TextView dialogTxt = customDialog.findView(R.id.dialog_txt);
        Button okBtn = customDialog.findView(R.id.ok_btn);
        Button okCancleBtn = customDialog.findView(R.id.ok_btn_cancle);
        okBtn.setText("是");
        okCancleBtn.setText("否");
        dialogTxt.setText("编辑内容未保存，是否离开？");
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the system back key always goes through the empty-field check
        // instead of closing the page directly.
        handleBack();
    }

    @OnClick({R.id.exam_date_lay, R.id.exam_begin_time_txt, R.id.exam_end_time_txt, R.id.meeting_date_lay,
            R.id.meeting_begin_time_txt, R.id.meeting_end_time_txt, R.id.submit_sp_txt})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.exam_date_lay:
                // Choosing an exam date also reveals the exam time row, so times can only be
                // picked after a date is set.
                AppUtils.showBottomDateWithFlag(this, new OnDateSelectListener() {
                    @Override
                    public void onDateSelected(String dataStr) {
                        examDateText.setText(dataStr);
                        examTimeLayout.setVisibility(View.VISIBLE);
                    }
                }, true);
                break;
            case R.id.exam_begin_time_txt:
                showTimePicker(0);
                break;
            case R.id.exam_end_time_txt:
                showTimePicker(1);
                break;
            case R.id.meeting_date_lay:
                AppUtils.showBottomDateWithFlag(this, new OnDateSelectListener() {
                    @Override
                    public void onDateSelected(String dataStr) {
                        meetingDateText.setText(dataStr);
                        meetingTimeLayout.setVisibility(View.VISIBLE);
                    }
                }, true);
                break;
            case R.id.meeting_begin_time_txt:
                showTimePicker(2);
                break;
            case R.id.meeting_end_time_txt:
                showTimePicker(3);
                break;
            case R.id.submit_sp_txt:
                // Fields are checked in on-screen order, and only the first empty one is reported.
                // The place is only tested for emptiness, so a place made of spaces passes.
                if (TextUtils.isEmpty(examDateText.getText().toString())) {
                    showMessage("请选择考试日期！");
                    return;
                }
                if (TextUtils.isEmpty(examBeginTimeText.getText().toString())) {
                    showMessage("请选择考试开始时间！");
                    return;
                }
                if (TextUtils.isEmpty(examEndTimeText.getText().toString())) {
                    showMessage("请选择考试结束时间！");
                    return;
                }
                if (TextUtils.isEmpty(meetingDateText.getText().toString())) {
                    showMessage("请选择家长会日期！");
                    return;
                }
                if (TextUtils.isEmpty(meetingBeginTimeText.getText().toString())) {
                    showMessage("请选择家长会开始时间！");
                    return;
                }
                if (TextUtils.isEmpty(meetingEndTimeText.getText().toString())) {
                    showMessage("请选择家长会结束时间！");
                    return;
                }
                if (TextUtils.isEmpty(meetingPlaceEdit.getText().toString())) {
                    showMessage("请输入家长会地点！");
                    return;
                }

                // Each value is the date text, a space, the begin time, a hyphen and the end time;
                // for example, times 09:00 and 10:30 give the date followed by " 09:00-10:30".
                String examTime = examDateText.getText().toString() + " " + examBeginTimeText.getText().toString() + "-" + examEndTimeText.getText().toString();
                String meetingTime = meetingDateText.getText().toString() + " " + meetingBeginTimeText.getText().toString() + "-" + meetingEndTimeText.getText().toString();
                dismissDialog();
                // The class id and message id come from the intent and are passed through
                // unchanged; the place is sent as typed.
                presenter.submitIntegrateApplyData(classId, curtProgress, examTime, meetingTime, meetingPlaceEdit.getText().toString(), msgId);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bound fields above all point to views in this layout.
        setContentView(R.layout.activity_integrated);
    }

}
