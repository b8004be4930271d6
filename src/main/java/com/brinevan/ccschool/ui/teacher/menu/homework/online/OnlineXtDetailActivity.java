/*
 * Shows one online task's results for a class: who submitted, who still awaits review, a ranking,
 * and who has not submitted. It also offers actions to delete the task, remind students, review
 * one student, or review in bulk. getJobTaskDetail loads the task, and onMessage binds the reply
 * through bindDetailData, which fills the header, counts and lists and wires the tab and action
 * clicks. Pages started for a result use 10016; an OK result reloads the detail and sets
 * dataCahnged. finishWithResult, used by back, the title bar and a successful delete, reports
 * RESULT_OK to the caller only when that flag is set.
 */
package com.brinevan.ccschool.ui.teacher.menu.homework.online;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.android.baseline.framework.ui.view.CustomDialog;
import com.android.baseline.keyvalue.KeyValueStore;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.api.SchoolApiRequest;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.teacher.hk.ShadeInfo;
import com.brinevan.ccschool.logic.model.teacher.homework.online.ThwOnlineDetailInfo;
import com.brinevan.ccschool.logic.model.teacher.homework.online.ThwOnlineStuInfo;
import com.brinevan.ccschool.ui.teacher.menu.homework.hk.web.TaskDetailWebActivity;
import com.brinevan.ccschool.ui.teacher.menu.homework.online.adapter.GradedStudentAdapter;
import com.brinevan.ccschool.ui.teacher.menu.homework.online.adapter.ScoredStudentAdapter;
import com.brinevan.ccschool.ui.teacher.menu.homework.online.adapter.StudentNameAdapter;
import com.brinevan.ccschool.ui.teacher.menu.homework.online.view.OnlineDetailView;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:任务详情
 */
public class OnlineXtDetailActivity extends MyBasicActivty {

    /**
     * 顶部布局
     */
    @BindView(R.id.top_lay)
    private OnlineDetailView topLay;
    /**
     * 视图切换器
     */
    @BindView(R.id.viewSwitcher)
    private ViewSwitcher viewSwitcher;
    /**
     * 已提交 按钮
     */
    @BindView(R.id.submit_lay)
    private View submitLay;
    /**
     * 未提交 按钮
     */
    @BindView(R.id.un_submit_lay)
    private View unSubmitLay;
    /**
     * 已提交 下划线
     */
    @BindView(R.id.submit_line_view)
    private View submitLineView;
    /**
     * 未提交 下划线
     */
    @BindView(R.id.un_submit_line_view)
    private View unSubmitLineView;
    /**
     * 已提交 文字
     */
    @BindView(R.id.submit_num_txt)
    private TextView submitNumTxt;
    /**
     * 未提交 文字
     */
    @BindView(R.id.un_submit_num_txt)
    private TextView unSubmitNumTxt;
    /**
     * 已提交 底部布局
     */
    @BindView(R.id.submit_bottom_lay)
    private View submitBottomLay;
    /**
     * 未点评
     */
    @BindView(R.id.un_score_lay)
    private View unScoreLay;
    /**
     * 未点评 文字
     */
    @BindView(R.id.un_score_num_txt)
    private TextView unScoreNumTxt;
    /**
     * 列表
     */
    @BindView(R.id.score_recyclerView)
    private RecyclerView scoreRecyclerView;
    /**
     * 排行榜
     */
    @BindView(R.id.rank_lay)
    private View rankLay;
    /**
     * 排行榜 文字
     */
    @BindView(R.id.rank_txt)
    private TextView rankTxt;
    /**
     * 列表
     */
    @BindView(R.id.rank_recyclerView)
    private RecyclerView rankRecyclerView;
    /**
     * 列表
     */
    @BindView(R.id.unSubmit_recyclerView)
    private RecyclerView unSubmitRecyclerView;
    /**
     * 催交作业 文字
     */
    @BindView(R.id.call_work_txt)
    private TextView callWorkTxt;
    /**
     * 批量点评 文字
     */
    @BindView(R.id.batch_txt)
    private TextView batchTxt;

    /**
     * api
     */
    private SchoolApiRequest presenter;

    /**
     * 详情
     */
    private ThwOnlineDetailInfo detailInfo;
    /**
     * Ids from the launching intent. classPackageId, classId and classTaskId key the detail
     * request, and taskId keys the delete.
     */
    private String classPackageId;
    private String classId;
    private String classTaskId;
    private String taskId;
    /**
     * Task-ended flag from the intent. Only 0 lets the reminder action appear.
     */
    private int isEnd;

    /**
     * 排行榜 适配器
     */
    private GradedStudentAdapter rankAdapter;
    /**
     * 未点评 适配器
     */
    private ScoredStudentAdapter scoreAdapter;
    /**
     * 未提交 适配器
     */
    private StudentNameAdapter unSubmitAdapter;

    /**
     * 是否修改
     */
    private boolean dataCahnged;
    /**
     * 遮罩层
     */
    private KeyValueStore shadePrefs;
    /**
     * 是否可以遮罩
     */
    private boolean showShade;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.t_online_activity_xt_detail);
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        setTitleBar(true, "任务详情", false);
        // The title bar's back arrow also goes through finishWithResult, so a change is still
        // reported.
        setLeftClickListener(v -> {
            finishWithResult();
        });
        presenter = (SchoolApiRequest) createLogic(new SchoolApiRequest(this));
        classPackageId = getIntent().getStringExtra("classPackageId");
        classId = getIntent().getStringExtra("classId");
        classTaskId = getIntent().getStringExtra("classTaskId");
        taskId = getIntent().getStringExtra("taskId");
        // Read as an int and defaults to 0 when the extra is missing, which leaves the reminder
        // action available.
        isEnd = getIntent().getIntExtra("isEnd", 0);
        dismissDialog();
        // The reply comes back in onMessage as R.id.getJobTaskDetail.
        presenter.getJobTaskDetail(classPackageId, classId, classTaskId);
    }

    @Override
    public void onMessage(Message message) {
        super.onMessage(message);
        switch (message.what) {
            case R.id.getJobTaskDetail:
                if (handleResult(message)) {
                    InfoResult infoResult = (InfoResult) message.obj;
                    // A failed reply binds nothing and leaves the views as they were.
                    detailInfo = (ThwOnlineDetailInfo) infoResult.getData();
                    bindDetailData();
                    showShadeGuide();
                }
                break;
            case R.id.deleteJobTask:
                if (handleResult(message)) {
                    // Marked as changed before finishing, so the caller receives RESULT_OK.
                    dataCahnged = true;
                    showMessage("删除成功");
                    finishWithResult();
                }
                break;
            case R.id.ugeJob:
                if (handleResult(message)) {
                    showMessage("催交成功!");
                    // The reminder action is hidden after a successful reminder, until a later
                    // bind or tab switch shows it again.
                    callWorkTxt.setVisibility(View.GONE);
                }
            default:
                break;
        }
    }

    /**
     * 返回数据
     */
    private void finishWithResult() {
        // Without a change no result is set, and Android then reports RESULT_CANCELED to the
        // caller.
        if (dataCahnged) {
            setResult(Activity.RESULT_OK);
        }
        finish();
    }

    /**
     * 绑定数据
     */
    private void bindDetailData() {
        // The header receives the detail, isEnd and a listener. Tapping the title opens the step
        // page by clue step id, and the delete action opens the confirm dialog.
        topLay.setTopData(detailInfo, isEnd, new OnlineDetailView.ActionListener() {
            @Override
            public void onTaskTitleClick() {
                Intent intent = new Intent(OnlineXtDetailActivity.this, TaskDetailWebActivity.class);
                intent.putExtra("stepId", detailInfo.getClueStepId());
                intent.putExtra("title", detailInfo.getTaskName());
                startActivity(intent);
            }

            @Override
            public void onDeleteClick() {
                showDeleteDialog();
            }
        });
        // 已提交
        if ((detailInfo.getStudentResultList() != null && detailInfo.getStudentResultList().size() != 0)
                || (detailInfo.getRankingList() != null && detailInfo.getRankingList().size() != 0)) {
            // Submitted students are those in the unreviewed list or the ranking list. If either
            // has entries, the second child of the switcher is shown.
            viewSwitcher.setDisplayedChild(1);
            // The count adds both sizes, treating null as 0; for example, 3 unreviewed plus 5
            // ranked gives 已提交（8）.
            int submitCount = (detailInfo.getStudentResultList() == null ? 0 : detailInfo.getStudentResultList().size())
                    + (detailInfo.getRankingList() == null ? 0 : detailInfo.getRankingList().size());
            submitNumTxt.setText(String.format("已提交（%d）", submitCount));
        } else {
            // With no submissions the first child shows, and the reminder action is offered only
            // while isEnd is 0.
            viewSwitcher.setDisplayedChild(0);
            callWorkTxt.setVisibility(isEnd == 0 ? View.VISIBLE : View.GONE);
        }
        // 未提交
        if (detailInfo.getUnSubmitStuList() != null && detailInfo.getUnSubmitStuList().size() != 0) {
            unSubmitLay.setVisibility(View.VISIBLE);
            unSubmitNumTxt.setText(String.format("未提交（%d）", detailInfo.getUnSubmitStuList().size()));
            // The grid is built only when someone has not submitted; otherwise both the tab and
            // its grid are hidden.
            setupUnSubmitList();
        } else {
            unSubmitLay.setVisibility(View.GONE);
            unSubmitRecyclerView.setVisibility(View.GONE);
        }
        // 未点评
        if (detailInfo.getStudentResultList() != null && detailInfo.getStudentResultList().size() != 0) {
            // Students in studentResultList are listed as awaiting review; the section is hidden
            // when that list is null or empty.
            unScoreLay.setVisibility(View.VISIBLE);
            unScoreNumTxt.setText(String.format("未点评（%d）", detailInfo.getStudentResultList().size()));
            setupScoreList();
        } else {
            unScoreLay.setVisibility(View.GONE);
        }
        // 排行榜
        if (detailInfo.getRankingList() != null && detailInfo.getRankingList().size() != 0) {
            rankLay.setVisibility(View.VISIBLE);
            rankTxt.setText(String.format("排行榜（%d）", detailInfo.getRankingList().size()));
            setupRankList();
        } else {
            rankLay.setVisibility(View.GONE);
        }

        // 已提交
        submitLay.setOnClickListener(v -> {
            // Submitted tab: shows the submitted content, hides the unsubmitted grid, moves the
            // underline and highlight, and always hides the reminder.
            submitBottomLay.setVisibility(View.VISIBLE);
            unSubmitRecyclerView.setVisibility(View.GONE);
            submitLineView.setVisibility(View.VISIBLE);
            unSubmitLineView.setVisibility(View.INVISIBLE);
            submitNumTxt.setTextColor(ContextCompat.getColor(this, R.color.black));
            unSubmitNumTxt.setTextColor(ContextCompat.getColor(this, R.color.hint_txt));
            callWorkTxt.setVisibility(View.GONE);
        });
        // 未提交
        unSubmitLay.setOnClickListener(v -> {
            // Unsubmitted tab: the reverse, with the reminder shown again only while isEnd is 0.
            submitBottomLay.setVisibility(View.GONE);
            unSubmitRecyclerView.setVisibility(View.VISIBLE);
            submitLineView.setVisibility(View.INVISIBLE);
            unSubmitLineView.setVisibility(View.VISIBLE);
            submitNumTxt.setTextColor(ContextCompat.getColor(this, R.color.hint_txt));
            unSubmitNumTxt.setTextColor(ContextCompat.getColor(this, R.color.black));
            callWorkTxt.setVisibility(isEnd == 0 ? View.VISIBLE : View.GONE);
        });
        // 批量点评
        batchTxt.setOnClickListener(v -> {
            Intent intent = new Intent(this, OnlineBatchCommentActivity.class);
            // The batch page gets the whole unreviewed list plus the task, package and class ids.
            // The cast requires that list to be an ArrayList of Parcelable items at run time.
            // Request code 10016 makes a successful batch trigger a reload.
            intent.putParcelableArrayListExtra("onlineStuInfos", (ArrayList<? extends Parcelable>) detailInfo.getStudentResultList());
            intent.putExtra("classTaskId", classTaskId);
            intent.putExtra("classPackageId", classPackageId);
            intent.putExtra("classId", classId);
            startActivityForResult(intent, 10016);
        });
        // 催交作业
        callWorkTxt.setOnClickListener(v -> {
            dismissDialog();
            // The reminder uses the task id from the loaded detail, not the one from the intent.
            presenter.ugeJob(classPackageId, detailInfo.getClassTaskId());
        });
    }

    /**
     * 排行榜列表
     */
    private void setupRankList() {
        rankRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The ranking and unreviewed lists share one row layout but use different adapters.
        rankAdapter = new GradedStudentAdapter(R.layout.t_online_activity_detail_submit_item, detailInfo.getRankingList());
        rankRecyclerView.setAdapter(rankAdapter);
        rankAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Passes the tapped position and the adapter's current list, so the comment page opens
            // on that student within that list.
            openCommentPage(position, rankAdapter.getData());
        });
    }

    /**
     * 遮罩教程
     */
    private void showShadeGuide() {
        shadePrefs = new KeyValueStore();
        // The flag defaults to true, so the single overlay shows on the first successful load.
        // Storing false afterwards stops later reloads, such as those after a comment, from
        // showing it again.
        showShade = shadePrefs.getBoolean("onlineDetailShade", true);
        if (showShade) {
            List<ShadeInfo> shadeInfos = new ArrayList<>();
            ShadeInfo shadeInfo3 = new ShadeInfo();
            shadeInfo3.setShadeDrawable(R.drawable.online_detail_shade);
            shadeInfo3.setLocation(2);
            // Placed at location 2, 45 below the status bar height.
            shadeInfo3.setMargin(AppUtils.getStatusBarHeight(this) + 45);
            shadeInfos.add(shadeInfo3);
            AppUtils.showShadeDialog(this, shadeInfos);
            shadePrefs.putBoolean("onlineDetailShade", false);
        }
    }

    /**
     * 未点评列表
     */
    private void setupScoreList() {
        scoreRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        scoreAdapter = new ScoredStudentAdapter(R.layout.t_online_activity_detail_submit_item, detailInfo.getStudentResultList());
        scoreRecyclerView.setAdapter(scoreAdapter);
        scoreAdapter.setOnItemClickListener((adapter, view, position) -> {
            openCommentPage(position, scoreAdapter.getData());
        });
    }

    /**
     * 未提交列表
     */
    private void setupUnSubmitList() {
        // Names of students who have not submitted are laid out five per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 5);
        unSubmitRecyclerView.setLayoutManager(layoutManager);
        unSubmitAdapter = new StudentNameAdapter(R.layout.t_activity_pen_hk_un_submit_item, detailInfo.getUnSubmitStuList());
        unSubmitRecyclerView.setAdapter(unSubmitAdapter);
    }

    /**
     * 打开点评页面
     */
    private void openCommentPage(int pos, List<ThwOnlineStuInfo> list) {
        Intent intent = new Intent(this, OnlineCommentActivity.class);
        intent.putExtra("position", pos);
        intent.putParcelableArrayListExtra("onlineStuInfos", (ArrayList<? extends Parcelable>) list);
        // The comment page also gets the clue step id and this page's task, class and package ids.
        // Request code 10016 makes a saved comment trigger a reload here.
        intent.putExtra("stepId", detailInfo.getClueStepId());
        intent.putExtra("classTaskId", classTaskId);
        intent.putExtra("classId", classId);
        intent.putExtra("classPackageId", classPackageId);
        startActivityForResult(intent, 10016);
    }


    /**
     * 弹出删除提示 dialog
     */
    public void showDeleteDialog() {
        // The same 70% by 40% two-button dialog. Confirming deletes by package id, the intent's
        // taskId and the detail's category, and the reply comes back as R.id.deleteJobTask.
        CustomDialog cdialog = new CustomDialog(this)
                .setContentLayout(R.layout.layout_dialog_two_btn)
                .setWidthPercent(0.7f)
                .setHeightPercent(0.4f)
                .setClickListener(R.id.ok_btn_cancle, (w, d) -> d.dismiss())
                .setClickListener(R.id.ok_btn, (w, d) -> {
                    d.dismiss();
                    dismissDialog();
                    presenter.deleteJobTask(classPackageId, taskId, detailInfo.getCategory());
                }).build();
        cdialog.showDialog();
        // The labels and message are filled in after showDialog, through the dialog's findView.
        TextView dialog_txt = cdialog.findView(R.id.dialog_txt);
        Button ok_btn = cdialog.findView(R.id.ok_btn);
        Button ok_btn_cancle = cdialog.findView(R.id.ok_btn_cancle);
        ok_btn.setText("是");
        ok_btn_cancle.setText("否");
        dialog_txt.setText("删除后学生将无法看到此次任务内容，是否确定删除？");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result with 10016, from the comment or batch page, reloads the detail and marks
        // the page as changed, so the change is passed on when this page closes.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 10016) {
                dismissDialog();
                presenter.getJobTaskDetail(classPackageId, classId, classTaskId);
                dataCahnged = true;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour so the result is set before closing;
        // finishWithResult calls finish itself.
        finishWithResult();
    }
}
