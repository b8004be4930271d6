/*
 * Shows one verbal homework-return task to a teacher and lets them grade the students who have not
 * returned it yet. onInitView reads the task ids from the intent and requests the task detail.
 * onMessage receives the reply, and showTaskDetail fills the header and builds two student lists:
 * one for students who returned the task and one for those who did not. Tapping a grade in the
 * not-returned list records one score per student in studentScoreList and sets hasUnsavedScore.
 * The submit button sends taskSubmitInfo as JSON; on success the screen either closes or reloads
 * the detail. Leaving with unsaved grades asks for confirmation first.
 */
package com.brinevan.ccschool.ui.teacher.menu.homework.hk;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.android.baseline.framework.ui.activity.inject.annotation.OnClick;
import com.android.baseline.framework.ui.adapter.recyclerview.decoration.HorizontalDividerItemDecoration;
import com.google.gson.Gson;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.api.SchoolApiRequest;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.comment.UserInfo;
import com.brinevan.ccschool.logic.model.teacher.hk.HkStuInfo;
import com.brinevan.ccschool.logic.model.teacher.hk.HkSubmitStuInfo;
import com.brinevan.ccschool.logic.model.teacher.hk.HkTaskDetailInfo;
import com.brinevan.ccschool.logic.model.teacher.hk.StudentScoreInfo;
import com.brinevan.ccschool.logic.model.teacher.hk.TaskSubmitInfo;
import com.brinevan.ccschool.ui.teacher.menu.homework.hk.web.TaskDetailWebActivity;
import com.brinevan.ccschool.ui.teacher.menu.homework.hk.adapter.HkStuGradeAdapter;
import com.brinevan.ccschool.ui.teacher.menu.homework.hk.adapter.StuGradeAdapter;
import com.brinevan.ccschool.ui.util.droid.MyDroid;
import com.brinevan.ccschool.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 口头还课详情
 */
public class VerbalHkDetailActivity extends MyBasicActivty {

    @BindView(R.id.hk_title_txt)
    private TextView titleTxt;
    @BindView(R.id.textbook_name_txt)
    private TextView textbookNameTxt;
    @BindView(R.id.end_time_txt)
    private TextView endTimeTxt;
    @BindView(R.id.end_img)
    private ImageView endImg;
    @BindView(R.id.submit_line_view)
    private View submitLineView;
    @BindView(R.id.un_submit_num_txt)
    private TextView unSubmitNumTxt;
    @BindView(R.id.un_submit_line_view)
    private View unSubmitLineView;
    @BindView(R.id.un_hk_recyclerView)
    private RecyclerView unSubmitRecyclerView;
    @BindView(R.id.hk_recyclerView)
    private RecyclerView submitRecyclerView;
    @BindView(R.id.submit_btn)
    private Button submitBtn;
    @BindView(R.id.hk_lay)
    private View hkLay;
    @BindView(R.id.submit_num_txt)
    private TextView submitNumTxt;

    private HkTaskDetailInfo taskDetailInfo = new HkTaskDetailInfo();
    private HkSubmitStuInfo submitStuInfo = new HkSubmitStuInfo();
    private List<HkStuInfo> submitStuList = new ArrayList<>();
    private List<HkStuInfo> unSubmitStuList = new ArrayList<>();
    /**
     * Holds the grades picked on this screen, at most one entry per student. It is taken from
     * taskSubmitInfo in loadTaskData and emptied each time showTaskDetail runs.
     */
    private List<StudentScoreInfo> studentScoreList = new ArrayList<>();

    /**
     * taskType is passed to each detail request; isEnd only decides whether the end marker image
     * is shown.
     */
    private int taskType, isEnd;
    private String taskId, backWorkTaskId,courseType;

    private SchoolApiRequest taskPresenter;
    private StuGradeAdapter submitAdapter;
    private HkStuGradeAdapter unSubmitAdapter;
    private TaskSubmitInfo taskSubmitInfo = new TaskSubmitInfo();
    /**
     * Set by every grade tap and cleared only by a successful submit; exitWithConfirm reads it to
     * decide whether to ask before leaving.
     */
    private boolean hasUnsavedScore = false;  // 标记是否有未提交的点评数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.t_activity_verbal_hk);
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        setTitleBar(true, "口头还课", true);
        setRightButtonTextStr("查看还课报告");
        setRightTextColor(R.color.return_txt_color);
        loadTaskData();
        // The title bar's back button goes through the same confirmation as the hardware back key.
        setLeftClickListener(v -> exitWithConfirm());
        // Passes both ids that VerbalReportActivity reads to request its report.
        setRightClickListener(v -> {
            Intent intent = new Intent(this, VerbalReportActivity.class);
            intent.putExtra("taskId", taskId);
            intent.putExtra("backWorkTaskId", backWorkTaskId);
            startActivity(intent);
        });
    }

    /**
     * Reads the launch extras, fills taskSubmitInfo with the return-task id and the current
     * teacher's id, and starts the detail request. The reply is handled in onMessage under
     * getClassTaskDetail. If the extras are missing, taskType defaults to 2 and isEnd to 0.
     */
    private void loadTaskData() {
        taskPresenter = (SchoolApiRequest) createLogic(new SchoolApiRequest(this));
        taskType = getIntent().getIntExtra("taskType", 2);
        isEnd = getIntent().getIntExtra("isEnd", 0);
        taskId = getIntent().getStringExtra("taskId");
        backWorkTaskId = getIntent().getStringExtra("backWorkTaskId");
        courseType = getIntent().getStringExtra("courseType");
        UserInfo userInfo = MyDroid.getInstance().getUserInfo();
        taskSubmitInfo.setBackWorkTaskId(backWorkTaskId);
        taskSubmitInfo.setTeacherId(userInfo.getUserId());

        studentScoreList = taskSubmitInfo.getStudentScores();
        dismissDialog();
        taskPresenter.getClassTaskDetail(backWorkTaskId, taskType);
    }

    /**
     * Builds the list of students who returned the task. showTaskDetail calls it only when that
     * list is non-empty. The adapter wraps the list as it stands at that moment.
     */
    private void initSubmitList() {
        submitRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        ((SimpleItemAnimator) submitRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        submitRecyclerView.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(this).build());
        submitAdapter = new StuGradeAdapter(R.layout.t_activity_verbal_hk_submit_item, submitStuList);
        submitRecyclerView.setAdapter(submitAdapter);
    }

    /**
     * Builds the list of students who have not returned the task and wires up its four grade
     * buttons.
     */
    private void initUnSubmitList() {
        unSubmitRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        unSubmitRecyclerView.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(this).build());
        ((SimpleItemAnimator) unSubmitRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        unSubmitAdapter = new HkStuGradeAdapter(R.layout.t_activity_verbal_hk_un_submit_item, unSubmitStuList);
        unSubmitRecyclerView.setAdapter(unSubmitAdapter);
        // Each tap on a grade label marks the row's student with that letter and records a new
        // score for them. For example, tapping B and then A for the same student leaves a single A
        // entry in studentScoreList, because the older entry is removed before the new one is
        // added.
        unSubmitAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            StudentScoreInfo model = new StudentScoreInfo();
            model.setStudentId(unSubmitAdapter.getItem(position).getStudentId());
            switch (view.getId()) {
                case R.id.grade_a_txt:
                    unSubmitAdapter.getItem(position).setGrade("A");
                    model.setScore("A");
                    break;
                case R.id.grade_b_txt:
                    unSubmitAdapter.getItem(position).setGrade("B");
                    model.setScore("B");
                    break;
                case R.id.grade_c_txt:
                    unSubmitAdapter.getItem(position).setGrade("C");
                    model.setScore("C");
                    break;
                case R.id.grade_d_txt:
                    unSubmitAdapter.getItem(position).setGrade("D");
                    model.setScore("D");
                    break;
                default:
                    break;
            }
            // 移除该学生已经存在的点评记录
            for (StudentScoreInfo exist : studentScoreList) {
                if (exist.getStudentId().equals(unSubmitAdapter.getItem(position).getStudentId())) {
                    studentScoreList.remove(exist);
                    // Stopping right after the removal keeps the for-each loop from going on over
                    // a list it has just changed.
                    break;
                }
            }
            studentScoreList.add(model);
            hasUnsavedScore = true;
            // Redraws only the tapped row so that its chosen grade shows.
            unSubmitAdapter.notifyItemChanged(position);
        });
    }

    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        switch (msg.what) {
            case R.id.getClassTaskDetail:
                if (handleResult(msg)) {
                    InfoResult<HkTaskDetailInfo> result = (InfoResult<HkTaskDetailInfo>) msg.obj;
                    taskDetailInfo = result.getData();
                    showTaskDetail();
                }
                break;
            case R.id.commentStudentTask:
                if (handleResult(msg)) {
                    hasUnsavedScore = false;  // 提交成功,清除未保存标记
                    showMessage("点评成功！");
                    // Equal sizes mean every student in the not-returned list was graded, so the
                    // screen closes with RESULT_OK. Otherwise the detail is requested again, and
                    // showTaskDetail then clears the grades and rebuilds the lists from the new
                    // reply.
                    if (studentScoreList.size() == unSubmitStuList.size()) {
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        taskPresenter.getClassTaskDetail(backWorkTaskId, taskType);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Renders the loaded task: the title with images, the textbook, the deadline, the count on
     * each tab and both lists. It first empties studentScoreList, so any grades made before a
     * reload are dropped.
     */
    public void showTaskDetail() {
        studentScoreList.clear();
        // The description is padded with three spaces on each side so that the first and last
        // characters can carry images. For the description "Read", the text is 10 characters long,
        // with the subject image on [0,1) and the task image on [9,10).
        String prefix = "   " + taskDetailInfo.getTaskDesc() + "   ";
        SpannableString spannableString = new SpannableString(prefix);
        // The subject image depends only on whether courseType equals 教材.
        ImageSpan topSubjectSpan = new ImageSpan(this, courseType.equals("教材") ? R.drawable.jc_img : R.drawable.ky_img, ImageSpan.ALIGN_BOTTOM);
        ImageSpan topImageSpan = new ImageSpan(this, R.drawable.hk_detail_img, ImageSpan.ALIGN_BOTTOM);
        spannableString.setSpan(topSubjectSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(topImageSpan, spannableString.length() - 1, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleTxt.setText(spannableString);
        textbookNameTxt.setText(String.format("教材：%s", taskDetailInfo.getBookInfo()));
        endTimeTxt.setText(String.format("截止时间：%s", taskDetailInfo.getEndDate()));
        // The end marker is visible only when isEnd is 0.
        endImg.setVisibility(isEnd == 0 ? View.VISIBLE : View.INVISIBLE);

        submitStuInfo = taskDetailInfo.getSubmitStudent();
        submitStuList = submitStuInfo.getStuList();
        unSubmitStuList = taskDetailInfo.getUnSubmitStudentList();
        unSubmitNumTxt.setText(String.format("未还课（%d）", unSubmitStuList.size()));
        // The returned count shows 0 when the returned list is null.
        submitNumTxt.setText(String.format("已还课（%d）", submitStuList == null ? 0 : submitStuList.size()));

        // With no returned students, the returned tab and the report button are hidden and the
        // returned list is never built.
        if (submitStuList == null || submitStuList.size() == 0) {
            hkLay.setVisibility(View.GONE);
            setRightVisible(false);
        } else {
            setRightVisible(true);
            hkLay.setVisibility(View.VISIBLE);
            initSubmitList();
        }
        initUnSubmitList();
    }

    /**
     * 退出确认 - 如果有未保存的点评,提示用户
     */
    private void exitWithConfirm() {
        // Both branches close with RESULT_OK; the only difference is the dialog, shown when grades
        // have not been submitted.
        if (hasUnsavedScore) {
            AppUtils.showTwoButtonDialog(this, "学生点评还未提交,是否退出？", (window, dialog) -> {
                dialog.dismiss();
                setResult(RESULT_OK);
                finish();
            });
        } else {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        exitWithConfirm();
    }

    /**
     * Handles the task header, the two tab headers and the submit button.
     */
    @OnClick({R.id.detail_top_lay, R.id.hk_lay, R.id.submit_btn, R.id.un_hk_lay})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.detail_top_lay:
                // Opens the task's web detail, using the task description as its title.
                Intent intent = new Intent(this, TaskDetailWebActivity.class);
                intent.putExtra("stepId", taskDetailInfo.getStepId());
                intent.putExtra("title", taskDetailInfo.getTaskDesc());
                startActivity(intent);
                break;
            case R.id.submit_btn:
                // Nothing is sent until at least one student has a grade.
                if (studentScoreList.size() == 0) {
                    showMessage("请先对学生进行点评");
                    return;
                }
                Gson gson = new Gson();
                // The JSON is built from taskSubmitInfo before any confirmation dialog opens, and
                // that string is what gets sent.
                String json = gson.toJson(taskSubmitInfo);
                // Fewer grades than not-returned students means some are still ungraded. For
                // example, 3 grades among 5 students asks for confirmation first, while 5 of 5
                // submits at once.
                if (studentScoreList.size() < unSubmitStuList.size()) {
                    String hint = "还有学生未点评，是否确定提交？(提交后已点评结果不可修改)";
                    AppUtils.showTwoButtonDialog(this, hint, (window, dialog) -> {
                        dialog.dismiss();
                        dismissDialog();
                        taskPresenter.commentStudentTask(json, null);
                    });
                    break;
                } else {
                    dismissDialog();
                    taskPresenter.commentStudentTask(json, null);
                }
                break;
            case R.id.hk_lay:
                // Switches to the returned tab. The submit button is hidden there because grading
                // happens only in the not-returned list.
                unSubmitRecyclerView.setVisibility(View.GONE);
                submitRecyclerView.setVisibility(View.VISIBLE);
                unSubmitLineView.setVisibility(View.INVISIBLE);
                submitLineView.setVisibility(View.VISIBLE);
                unSubmitNumTxt.setTextColor(ContextCompat.getColor(this, R.color.hint_txt));
                submitNumTxt.setTextColor(ContextCompat.getColor(this, R.color.black));
                submitBtn.setVisibility(View.GONE);
                break;
            case R.id.un_hk_lay:
                // Switches back to the not-returned tab and shows the submit button again.
                unSubmitRecyclerView.setVisibility(View.VISIBLE);
                submitRecyclerView.setVisibility(View.GONE);
                unSubmitLineView.setVisibility(View.VISIBLE);
                submitLineView.setVisibility(View.INVISIBLE);
                unSubmitNumTxt.setTextColor(ContextCompat.getColor(this, R.color.black));
                submitNumTxt.setTextColor(ContextCompat.getColor(this, R.color.hint_txt));
                submitBtn.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
}
