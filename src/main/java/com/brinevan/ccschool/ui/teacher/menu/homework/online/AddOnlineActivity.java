/*
 * Lets a teacher choose online tasks for a preview (prepare) side and a review side, pick an end
 * time, and publish them. Tapping a side records it in tabType and opens AddSelectOnlineActivity
 * with that side's current book, unit and task list. onActivityResult writes the returned book,
 * unit, week and tasks back to that side and rebuilds the side's selected list and adapter. Tasks
 * can be removed one at a time, or a side can be cleared after confirmation through
 * clearSelection. Publishing turns both selected lists into ThwOnlinePublishInfo entries, sends
 * them as JSON through SchoolApiRequest, and closes with RESULT_OK when onMessage reports success.
 */
package com.brinevan.ccschool.ui.teacher.menu.homework.online;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.android.baseline.framework.ui.activity.inject.BindView;
import com.android.baseline.framework.ui.activity.inject.annotation.OnClick;
import com.android.baseline.framework.ui.view.CustomDialog;
import com.android.baseline.keyvalue.KeyValueStore;
import com.google.gson.Gson;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.api.SchoolApiRequest;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.teacher.hk.ShadeInfo;
import com.brinevan.ccschool.logic.model.teacher.homework.online.ThwOnlinePublishInfo;
import com.brinevan.ccschool.logic.model.teacher.homework.online.ThwOnlineTaskListInfo;
import com.brinevan.ccschool.ui.teacher.menu.homework.hk.web.TaskDetailWebActivity;
import com.brinevan.ccschool.ui.teacher.menu.homework.online.adapter.TaskSelectAdapter;
import com.brinevan.ccschool.ui.view.SwitchTypeButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布线上任务Activity
 */
public class AddOnlineActivity extends MyBasicActivty {

    @BindView(R.id.class_type_lay)
    private View classTypeLay;

    @BindView(R.id.switch_btn)
    private SwitchTypeButton switchBtn;

    @BindView(R.id.prepare_edit_lay)
    private View prepareEditLay;

    @BindView(R.id.prepare_tip_txt)
    private TextView prepareTipTxt;

    @BindView(R.id.review_tip_txt)
    private TextView reviewTipTxt;

    @BindView(R.id.review_edit_lay)
    private View reviewEditLay;

    @BindView(R.id.prepare_textbook_name_txt)
    private TextView prepareTextbookNameTxt;

    @BindView(R.id.prepare_list)
    private RecyclerView prepareList;

    @BindView(R.id.review_textbook_name_txt)
    private TextView reviewTextbookNameTxt;

    @BindView(R.id.review_list)
    private RecyclerView reviewList;

    @BindView(R.id.prepare_num_txt)
    private TextView prepareNumTxt;

    @BindView(R.id.review_num_txt)
    private TextView reviewNumTxt;

    @BindView(R.id.end_time_txt)
    private TextView endTimeTxt;

    /**
     * Created in onInitView through createLogic. The publish result comes back as an
     * R.id.publishOnlineTask message in onMessage.
     */
    private SchoolApiRequest presenter;

    /**
     * 班级id
     */
    private String classId;

    /**
     * 课程类型
     */
    private int courseType;

    /**
     * 只显示引导一次 true显示
     */
    private boolean showShadeGuide;

    /**
     * Created in showShadeGuide. It holds the onlineAddShade flag, which limits the guide to the
     * first visit.
     */
    private KeyValueStore prefs;

    /**
     * tab类型 0预习 1 复习
     */
    private int tabType;

    /**
     * 预习教材id
     */
    private String prepareBookId = "";

    /**
     * 预习教材名称
     */
    private String prepareBookName;

    /**
     * 预习单元id
     */
    private String prepareUnitId = "";

    /**
     * 预习单元名称
     */
    private String prepareUnitName = "";

    /**
     * 预习周和值
     */
    private int prepareWeekIndex = 0;

    /**
     * 复习教材id
     */
    private String reviewBookId = "";

    /**
     * 复习教材名称
     */
    private String reviewBookName;

    /**
     * 复习单元id
     */
    private String reviewUnitId = "";

    /**
     * 复习单元名称
     */
    private String reviewUnitName = "";

    /**
     * 复习周和值
     */
    private int reviewWeekIndex = 0;

    /**
     * 预习任务列表
     */
    private List<ThwOnlineTaskListInfo> prepareTaskList = new ArrayList<>();

    /**
     * 复习任务列表
     */
    private List<ThwOnlineTaskListInfo> reviewTaskList = new ArrayList<>();

    /**
     * Tasks flagged selected in prepareTaskList, and the data list of prepareAdapter.
     * onActivityResult rebuilds it and clearSelection(0) empties it.
     */
    private List<ThwOnlineTaskListInfo> selectedPrepareTasks = new ArrayList<>();

    /**
     * Review-side counterpart of selectedPrepareTasks, rebuilt from reviewTaskList and emptied by
     * clearSelection(1).
     */
    private List<ThwOnlineTaskListInfo> selectedReviewTasks = new ArrayList<>();

    /**
     * Recreated by initPrepareList on every successful selection result.
     */
    private TaskSelectAdapter prepareAdapter;

    private TaskSelectAdapter reviewAdapter;

    // 这个集合用来往服务端发送任务发布信息的
    private List<ThwOnlinePublishInfo> publishList = new ArrayList<>();


    /**
     * Resets one side (0 is prepare, anything else is review) to its empty state. It blanks the
     * book and unit ids so the next selector opens without them, shows the tip and hides the
     * side's views, and empties both the full and the selected task lists. Book name and week
     * index are left as they were.
     */
    private void clearSelection(int type) {
        if (type == 0) {
            prepareBookId = "";
            prepareUnitId = "";
            prepareTipTxt.setVisibility(View.VISIBLE);
            prepareEditLay.setVisibility(View.GONE);
            prepareTextbookNameTxt.setVisibility(View.GONE);
            prepareList.setVisibility(View.GONE);
            prepareNumTxt.setVisibility(View.GONE);

            prepareTaskList.clear();
            selectedPrepareTasks.clear();
        } else {
            reviewBookId = "";
            reviewUnitId = "";
            reviewTipTxt.setVisibility(View.VISIBLE);
            reviewEditLay.setVisibility(View.GONE);
            reviewTextbookNameTxt.setVisibility(View.GONE);
            reviewList.setVisibility(View.GONE);
            reviewNumTxt.setVisibility(View.GONE);

            reviewTaskList.clear();
            selectedReviewTasks.clear();
        }
    }

    /**
     * Binds selectedPrepareTasks to a new adapter. Disabling change animations stops rows from
     * flashing when they update.
     */
    private void initPrepareList() {
        ((SimpleItemAnimator) prepareList.getItemAnimator()).setSupportsChangeAnimations(false);
        prepareList.setLayoutManager(new LinearLayoutManager(this));
        prepareAdapter = new TaskSelectAdapter(R.layout.t_online_activity_add_item, selectedPrepareTasks);
        prepareList.setAdapter(prepareAdapter);


        // Removing a row first clears the select flag on the matching task in prepareTaskList,
        // matched by taskId. That way, when the selector reopens with that list, the task shows as
        // unselected.
        prepareAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            for (ThwOnlineTaskListInfo taskInfo : prepareTaskList) {
                if (taskInfo.getTaskId().equals(prepareAdapter.getItem(position).getTaskId())) {
                    taskInfo.setSelect(false);
                    break;
                }
            }
            // The count is read from selectedPrepareTasks right after adapter.remove, so the code
            // relies on the adapter holding that same list as its data. When the last task goes,
            // the whole side is reset.
            prepareAdapter.remove(position);
            prepareNumTxt.setText(String.format("已选%d", selectedPrepareTasks.size()));
            if (selectedPrepareTasks.size() == 0) {
                // 清除选择
                clearSelection(0);
            }
        });
        // A row tap opens the task detail page, passing the task id as stepId and the task name as
        // title.
        prepareAdapter.setOnItemClickListener((adapter, view, position) -> {
            // 任务详情
            Intent intent = new Intent(this, TaskDetailWebActivity.class);
            intent.putExtra("stepId", prepareAdapter.getItem(position).getTaskId());
            intent.putExtra("title", prepareAdapter.getItem(position).getTaskName());
            startActivity(intent);
        });
    }

    /**
     * Mirrors initPrepareList for the review side, using reviewTaskList, selectedReviewTasks and
     * clearSelection(1).
     */
    private void initReviewList() {
        ((SimpleItemAnimator) reviewList.getItemAnimator()).setSupportsChangeAnimations(false);
        reviewList.setLayoutManager(new LinearLayoutManager(this));
        reviewAdapter = new TaskSelectAdapter(R.layout.t_online_activity_add_item, selectedReviewTasks);
        reviewList.setAdapter(reviewAdapter);


        reviewAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            for (ThwOnlineTaskListInfo taskInfo : reviewTaskList) {
                if (taskInfo.getTaskId().equals(reviewAdapter.getItem(position).getTaskId())) {
                    taskInfo.setSelect(false);
                    break;
                }
            }
            reviewAdapter.remove(position);
            reviewNumTxt.setText(String.format("已选%d", selectedReviewTasks.size()));
            if (selectedReviewTasks.size() == 0) {
                // 清除选择
                clearSelection(1);
            }
        });
        reviewAdapter.setOnItemClickListener((adapter, view, position) -> {
            // 任务详情
            Intent intent = new Intent(this, TaskDetailWebActivity.class);
            intent.putExtra("stepId", reviewAdapter.getItem(position).getTaskId());
            intent.putExtra("title", reviewAdapter.getItem(position).getTaskName());
            startActivity(intent);
        });
    }

    /**
     * 显示引导页面
     */
    private void showShadeGuide() {
        // The flag defaults to true, so the guide shows on first use. It is then written as false,
        // so later visits skip it.
        prefs=new KeyValueStore();
        showShadeGuide = prefs.getBoolean("onlineAddShade",
                true);
        if (showShadeGuide) {
            List<ShadeInfo> shadeInfos=new ArrayList<>();
            ShadeInfo shadeInfo=new ShadeInfo();
            shadeInfo.setShadeDrawable(R.drawable.online_add_shade);
            shadeInfo.setLocation(2);
            shadeInfo.setMargin(AppUtils.getStatusBarHeight(this)+45);
            shadeInfos.add(shadeInfo);
            AppUtils.showShadeDialog(this, shadeInfos);
            prefs.putBoolean("onlineAddShade",false);
        }
    }

    /**
     * Opens the selector with request code 10016, which onActivityResult checks for. The side it
     * serves is not sent in the intent; tabType, set by the caller just before this call, routes
     * the result.
     */
    private void openTaskSelect(List<ThwOnlineTaskListInfo> tasks, List<ThwOnlineTaskListInfo> selectTasks, String bookId, String unitId) {
        Intent intent = new Intent(this, AddSelectOnlineActivity.class);
        intent.putExtra("classId", classId);
        intent.putExtra("bookId", bookId);
        intent.putExtra("unitId", unitId);
        // The cast holds because both task lists start as ArrayList and are only replaced by
        // getParcelableArrayListExtra, which returns an ArrayList.
        intent.putParcelableArrayListExtra("taskList", (ArrayList<? extends Parcelable>) tasks);
        // Tells the selector whether this side already has chosen tasks.
        intent.putExtra("isEdit", selectTasks.size() > 0);
        startActivityForResult(intent, 10016);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.t_online_activity_add);
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        setTitleBar(true, "布置线上任务", false);
        // A missing extra gives 1. A value above 0 fixes the course type and hides the type
        // switch.
        courseType = getIntent().getIntExtra("courseType", 1);
        classId = getIntent().getStringExtra("classId");
        presenter = (SchoolApiRequest) createLogic(new SchoolApiRequest(this));
        // For 0 or less, the switch is shown and courseType starts at 1 until the user changes it.
        if (courseType > 0) {
            classTypeLay.setVisibility(View.GONE);
        } else {
            classTypeLay.setVisibility(View.VISIBLE);
            courseType = 1;
        }
        // Switch status 0 maps to course type 1, and any other status maps to 2.
        switchBtn.setOnSwitchListener(() -> courseType = switchBtn.getCurrentStatus() == 0 ? 1 : 2);
        showShadeGuide();
    }

    /**
     * 确认弹窗
     */
    public void showConfirmDialog(String content, int type) {
        // Only the confirm button clears the side given by type; cancel just dismisses the dialog.
        CustomDialog dialog = new CustomDialog(this).setLayoutId(
                R.layout.layout_dialog_two_btn).setWidthRatio(0.7f).setDimAmount(0.4f).setClickListener(R.id.ok_btn_cancle,
                (window, dialog1) -> {
                    dialog1.dismiss();
                }).setClickListener(R.id.ok_btn, (window, dialog12) -> {
            dialog12.dismiss();
            clearSelection(type);
        }).create();
        dialog.showDialog();
        TextView contentTxt = dialog.getView(R.id.dialog_txt);
        Button okBtn = dialog.getView(R.id.ok_btn);
        Button cancleBtn = dialog.getView(R.id.ok_btn_cancle);
        // The button and content texts are set after showDialog, on views fetched from the created
        // dialog.
        okBtn.setText("是");
        cancleBtn.setText("否");
        contentTxt.setText(content);
    }

    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        switch (msg.what) {
            case R.id.publishOnlineTask:
                // 布置线上任务
                if (handleResult(msg)) {
                    showMessage("发布成功！");
                    setResult(Activity.RESULT_OK);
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
        // Any other result, such as a cancel, keeps the current selection unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == 10016 && data != null) {
            // 选择完任务返回
            if (tabType == 0) {
                // tabType was set in onClick before the selector opened, so it routes this result
                // to the prepare side (0) or the review side.
                prepareBookId = data.getStringExtra("bookId");
                prepareWeekIndex = data.getIntExtra("weekIndex", 0);
                prepareBookName = data.getStringExtra("bookName");
                prepareUnitId = data.getStringExtra("unitId");
                prepareTaskList = data.getParcelableArrayListExtra("taskListInfos");
                prepareUnitName = data.getStringExtra("unitName");
                // The selected list is rebuilt from the returned flags rather than appended to.
                // This keeps it consistent with prepareTaskList after each selection round.
                selectedPrepareTasks.clear();
                for (ThwOnlineTaskListInfo taskInfo : prepareTaskList) {
                    if (taskInfo.isSelect()) {
                        selectedPrepareTasks.add(taskInfo);
                    }
                }

                prepareTipTxt.setVisibility(View.GONE);
                prepareEditLay.setVisibility(View.VISIBLE);
                prepareTextbookNameTxt.setVisibility(View.VISIBLE);
                prepareList.setVisibility(View.VISIBLE);
                prepareTextbookNameTxt.setText(String.format("教材：%s -%s", prepareBookName, prepareUnitName));
                prepareNumTxt.setVisibility(View.VISIBLE);
                prepareNumTxt.setText(String.format("已选%d", selectedPrepareTasks.size()));
                // A new adapter is built on every result and bound to the rebuilt selected list.
                initPrepareList();
            } else {
                reviewBookId = data.getStringExtra("bookId");
                reviewBookName = data.getStringExtra("bookName");
                reviewUnitId = data.getStringExtra("unitId");
                reviewUnitName = data.getStringExtra("unitName");
                reviewWeekIndex = data.getIntExtra("weekIndex", 0);
                reviewTaskList = data.getParcelableArrayListExtra("taskListInfos");
                selectedReviewTasks.clear();
                for (ThwOnlineTaskListInfo taskInfo : reviewTaskList) {
                    if (taskInfo.isSelect()) {
                        selectedReviewTasks.add(taskInfo);
                    }
                }
                reviewTipTxt.setVisibility(View.GONE);
                reviewEditLay.setVisibility(View.VISIBLE);
                reviewTextbookNameTxt.setVisibility(View.VISIBLE);
                reviewList.setVisibility(View.VISIBLE);
                reviewTextbookNameTxt.setText(String.format("教材：%s -%s", reviewBookName, reviewUnitName));
                reviewNumTxt.setVisibility(View.VISIBLE);
                reviewNumTxt.setText(String.format("已选%d", selectedReviewTasks.size()));
                initReviewList();
            }
        }
    }

    @OnClick({R.id.prepare_change_txt, R.id.prepare_delect_txt, R.id.review_change_txt,
            R.id.review_delect_txt, R.id.publish_btn, R.id.prepare_lay, R.id.review_lay, R.id.end_time_lay})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.prepare_lay:
            case R.id.prepare_change_txt:
                // Set before opening the selector so onActivityResult knows which side the result
                // belongs to.
                tabType = 0;
                openTaskSelect(prepareTaskList, selectedPrepareTasks, prepareBookId, prepareUnitId);
                break;
            case R.id.prepare_delect_txt:
                showConfirmDialog("将删除所有已选的预习任务内容，是否确定删除？", 0);
                break;
            case R.id.review_lay:
            case R.id.review_change_txt:
                tabType = 1;
                openTaskSelect(reviewTaskList, selectedReviewTasks, reviewBookId, reviewUnitId);
                break;
            case R.id.review_delect_txt:
                showConfirmDialog("将删除所有已选的复习任务内容，是否确定删除？", 1);
                break;
            case R.id.end_time_lay:
                // The picked date is written straight into endTimeTxt, which publishing later
                // reads as the end time.
                AppUtils.showBottomDateWithFlag(this, date -> {
                    endTimeTxt.setText(date);
                }, true);
                break;
            case R.id.publish_btn:
                // 布置任务
                // 遍历复习list 和预习list
                if (selectedPrepareTasks.size() == 0 && selectedReviewTasks.size() == 0) {
                    showMessage("请选择任务");
                    return;
                }

                // The end time is read back from the label, so an empty label means no date has
                // been picked yet.
                if (TextUtils.isEmpty(endTimeTxt.getText().toString())) {
                    showMessage("请选择截止时间");
                    return;
                }

                dismissDialog();
                // 重新发布时不重复提交上次的任务
                publishList.clear();
                // Prepare tasks go first with category 0 and the prepare unit and week, then
                // review tasks with category 1. For example, two prepare tasks and one review task
                // give entries (category 0, seq 0), (category 0, seq 1), (category 1, seq 0).
                ThwOnlineTaskListInfo taskListInfo = null;
                ThwOnlinePublishInfo publishInfo = null;
                for (int i = 0; i < selectedPrepareTasks.size(); i++) {
                    // 预习列表
                    taskListInfo = selectedPrepareTasks.get(i);
                    publishInfo = new ThwOnlinePublishInfo();
                    publishInfo.setStepId(taskListInfo.getTaskId());
                    publishInfo.setUnitId(prepareUnitId);
                    publishInfo.setCategory(0);
                    publishInfo.setWeekIndex(prepareWeekIndex);
                    // stepSeq is the position within the task's own list, so numbering restarts at
                    // 0 for the review tasks.
                    publishInfo.setStepSeq(i);
                    publishList.add(publishInfo);
                }

                for (int i = 0; i < selectedReviewTasks.size(); i++) {
                    // 复习列表
                    taskListInfo = selectedReviewTasks.get(i);
                    publishInfo = new ThwOnlinePublishInfo();
                    publishInfo.setStepId(taskListInfo.getTaskId());
                    publishInfo.setUnitId(reviewUnitId);
                    publishInfo.setCategory(1);
                    publishInfo.setWeekIndex(reviewWeekIndex);
                    publishInfo.setStepSeq(i);
                    publishList.add(publishInfo);
                }
                Gson gson = new Gson();
                String postdata = gson.toJson(publishList);
                // A side that was never chosen, or was cleared, sends its book id as an empty
                // string. The task entries go as one JSON array string built by Gson.
                presenter.publishOnlineTask(courseType, classId, prepareBookId, reviewBookId,
                        endTimeTxt.getText().toString(), postdata);

                break;
            default:
                break;
        }
    }
}
