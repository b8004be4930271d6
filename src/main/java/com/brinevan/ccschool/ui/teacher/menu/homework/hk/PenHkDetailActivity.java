/*
 * Shows a teacher the detail of one written homework-return task and lets them review each
 * student's submission. onInitView reads the task ids from the launching Intent and requests the
 * class task detail. The reply comes back through onMessage, and fillTaskInfo then fills the
 * header and splits the students into commented, uncommented and unsubmitted lists, each bound to
 * its own RecyclerView. Opening a student starts PenHkCommentActivity with request code 10029, and
 * an OK result from it re-requests the detail so all lists are rebuilt. The title bar's right
 * button opens PenHkReportActivity, and the urge button sends urgeTask for the class.
 */
package com.brinevan.ccschool.ui.teacher.menu.homework.hk;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.android.baseline.framework.ui.activity.inject.annotation.OnClick;
import com.android.baseline.framework.ui.adapter.recyclerview.decoration.HorizontalDividerItemDecoration;
import com.android.baseline.keyvalue.KeyValueStore;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.api.SchoolApiRequest;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.teacher.hk.HkStuInfo;
import com.brinevan.ccschool.logic.model.teacher.hk.HkSubmitStuInfo;
import com.brinevan.ccschool.logic.model.teacher.hk.HkTaskDetailInfo;
import com.brinevan.ccschool.logic.model.teacher.hk.ShadeInfo;
import com.brinevan.ccschool.ui.teacher.menu.homework.hk.adapter.StuHeadAdapter;
import com.brinevan.ccschool.ui.teacher.menu.homework.hk.adapter.StuSubmitAdapter;
import com.brinevan.ccschool.ui.teacher.menu.homework.hk.web.TaskDetailWebActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 笔头还课详情
 */
public class PenHkDetailActivity extends MyBasicActivty {
    /**
     * Child 0 is displayed while the first request is in flight and again when no one has
     * submitted anything. Child 1 is displayed once at least one commented or uncommented student
     * exists.
     */
    @BindView(R.id.viewSwitcher)
    private ViewSwitcher viewSwitcher;
    @BindView(R.id.hk_title_txt)
    private TextView hkTitleTxt;
    @BindView(R.id.textbook_name_txt)
    private TextView textbookNameTxt;
    @BindView(R.id.end_time_txt)
    private TextView endTimeTxt;
    @BindView(R.id.end_img)
    private ImageView endImg;
    @BindView(R.id.submit_num_txt)
    private TextView submitNumTxt;
    @BindView(R.id.submit_line_view)
    private View submitLineView;
    @BindView(R.id.un_submit_lay)
    private View unSubmitLay;
    @BindView(R.id.un_submit_num_txt)
    private TextView unSubmitNumTxt;
    @BindView(R.id.un_submit_line_view)
    private View unSubmitLineView;
    @BindView(R.id.submit_bottom_lay)
    private View submitBottomLay;
    @BindView(R.id.un_score_lay)
    private View unScoreLay;
    @BindView(R.id.un_score_num_txt)
    private TextView unScoreNumTxt;
    @BindView(R.id.score_recyclerView)
    private RecyclerView scoreRecyclerView;
    @BindView(R.id.rank_lay)
    private View rankLay;
    @BindView(R.id.rank_txt)
    private TextView rankTxt;
    @BindView(R.id.rank_recyclerView)
    private RecyclerView rankRecyclerView;
    @BindView(R.id.unSubmit_recyclerView)
    private RecyclerView unSubmitRecyclerView;
    @BindView(R.id.call_work_txt)
    private TextView callWorkTxt;

    //页面操作
    private SchoolApiRequest presenter;

    //数据操作
    private HkTaskDetailInfo taskDetailInfo = new HkTaskDetailInfo();
    /**
     * These start out empty but are replaced by the server's objects on every detail load, and may
     * then be null. That is why fillTaskInfo null-checks each list before using it.
     */
    private HkSubmitStuInfo submitStuInfo = new HkSubmitStuInfo();
    private List<HkStuInfo> commentStuList = new ArrayList<>();
    private List<HkStuInfo> unCommentStuList = new ArrayList<>();
    private List<HkStuInfo> unSubmitStuList = new ArrayList<>();

    //数据操作
    private String taskId;
    /**
     * Used as the key for the detail request, the urge request, the comment page and the report
     * page.
     */
    private String backWorkTaskId;
    private String courseType;
    private String classId;
    /**
     * Falls back to 2 when the Intent has no "taskType" extra, and is passed unchanged to every
     * getClassTaskDetail call.
     */
    private int taskType;
    /**
     * Falls back to 0 when absent. A value of 0 shows endImg, and only a value of 1 lets
     * callWorkTxt appear.
     */
    private int isEnd;

    //引导页
    private boolean shadeShown;
    private KeyValueStore preferences;

    /**
     * Only starts the load; the data arrives later in onMessage under R.id.getClassTaskDetail.
     * Until then the views show child 0 and the empty default models.
     */
    private void initData() {
        presenter = (SchoolApiRequest) createLogic(new SchoolApiRequest(this));

        taskType = getIntent().getIntExtra("taskType", 2);
        isEnd = getIntent().getIntExtra("isEnd", 0);//是否过期
        taskId = getIntent().getStringExtra("taskId");
        backWorkTaskId = getIntent().getStringExtra("backWorkTaskId");
        courseType = getIntent().getStringExtra("courseType");
        classId = getIntent().getStringExtra("classId");

        //页面加载
        viewSwitcher.setDisplayedChild(0);
        dismissDialog();
        presenter.getClassTaskDetail(backWorkTaskId, taskType);
    }

    //加载引导页
    private void showShadeGuide() {
        // The key "hkDetailShade" defaults to true, so the guide shows on the first successful
        // load. It is then stored as false, so reloads after returning from the comment page skip
        // it.
        preferences = new KeyValueStore();
        shadeShown = preferences.getBoolean("hkDetailShade", true);
        if (shadeShown) {
            List<ShadeInfo> shadeInfosList = new ArrayList<>();
            ShadeInfo shadeInfo1 = new ShadeInfo();
            shadeInfo1.setShadeDrawable(R.drawable.t_hk_detail_step1);
            shadeInfo1.setLocation(1);//引导页显示的位置
            shadeInfo1.setMargin(0);

            ShadeInfo shadeInfo2 = new ShadeInfo();
            shadeInfo2.setShadeDrawable(R.drawable.t_hk_detail_step2);
            shadeInfo2.setLocation(1);
            shadeInfo2.setMargin(0);

            ShadeInfo shadeInfo3 = new ShadeInfo();
            shadeInfo3.setShadeDrawable(R.drawable.t_hk_detail_step3);
            shadeInfo3.setLocation(0);
            // Only the third step gets a margin: the status bar height plus 10, for example 24 +
            // 10 = 34.
            shadeInfo3.setMargin((AppUtils.getStatusBarHeight(this) + 10));

            shadeInfosList.add(shadeInfo1);
            shadeInfosList.add(shadeInfo2);
            shadeInfosList.add(shadeInfo3);
            AppUtils.showShadeDialog(this, shadeInfosList);
            preferences.putBoolean("hkDetailShade", false);
        }
    }

    //打开批改页面,from判断是否为已经批改的 0正常未批改 1 已经批改的  position 点击item的位置
    private void openCommentPage(ArrayList<HkStuInfo> list, int from, int position) {
        Intent i = new Intent(this, PenHkCommentActivity.class);
        i.putParcelableArrayListExtra("stuListInfos", list);
        i.putExtra("from", from);
        i.putExtra("backWorkTaskId", backWorkTaskId);
        i.putExtra("position", position);
        // The code 10029 is matched in onActivityResult, where it triggers a reload.
        startActivityForResult(i, 10029);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.t_activity_pen_hk);
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        setTitleBar(true, "笔头还课", true);
        setRightButtonTextStr("查看还课报告");
        // Both this button and onBackPressed return RESULT_OK before finishing.
        setLeftClickListener(v -> {
            setResult(RESULT_OK);
            finish();
        });
        setRightTextColor(R.color.return_txt_color);
        // This button is shown by fillTaskInfo only when the commented list is non-empty.
        setRightClickListener(v -> {
            Intent intent = new Intent(PenHkDetailActivity.this, PenHkReportActivity.class);
            intent.putExtra("backWorkTaskId", backWorkTaskId);
            intent.putExtra("taskId", taskId);
            startActivity(intent);
        });
        initData();
    }

    @Override
    public void onMessage(Message message) {
        super.onMessage(message);
        switch (message.what) {
            case R.id.getClassTaskDetail:
                if (handleResult(message)) {
                    taskDetailInfo = ((InfoResult<HkTaskDetailInfo>) message.obj).getData();
                    fillTaskInfo();
                    showShadeGuide();
                }
                break;
            case R.id.urgeTask:
                if (handleResult(message)) {
                    showMessage("催交成功!");
                    callWorkTxt.setVisibility(View.GONE);
                }
                break;
        }
    }

    //已经还课的列表
    public void initCommentList() {
        rankRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        rankRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).build());
        StuSubmitAdapter rankAdapter = new StuSubmitAdapter(R.layout.t_activity_pen_hk_submit_item, commentStuList);
        rankAdapter.setViewMode(1);
        rankRecyclerView.setAdapter(rankAdapter);
        rankAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (rankAdapter.getItem(position).getSubmitType() == 1) {
                openCommentPage((ArrayList<HkStuInfo>) commentStuList, 1, position);
            }
        });
    }

    //填充任务信息,根据任务信息去隐藏显示相应的控件
    public void fillTaskInfo() {
        // The text is padded with three spaces on each side so the first and last characters can
        // be covered by icons. For example, "Unit 1" becomes a 12-character string with an image
        // span over [0,1) and [11,12). The first icon is jc_img when courseType equals "教材", and
        // ky_img for any other value.
        StringBuilder showTxt = new StringBuilder();
        showTxt.append("   ");
        showTxt.append(taskDetailInfo.getTaskDesc());
        showTxt.append("   ");
        SpannableString spannableString = new SpannableString(showTxt.toString());
        ImageSpan span = new ImageSpan(this, courseType.equals("教材") ? R.drawable.jc_img : R.drawable.ky_img, ImageSpan.ALIGN_BOTTOM);
        ImageSpan span1 = new ImageSpan(this, R.drawable.hk_detail_img, ImageSpan.ALIGN_BOTTOM);
        spannableString.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(span1, spannableString.length() - 1, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        hkTitleTxt.setText(spannableString);

        //教材
        textbookNameTxt.setText(String.format("教材：%s", taskDetailInfo.getBookInfo()));
        //截止时间
        endTimeTxt.setText(String.format("截止时间：%s", taskDetailInfo.getEndDate()));
        //任务结束
        endImg.setVisibility(isEnd == 0 ? View.VISIBLE : View.INVISIBLE);
        // If the detail has no submit-student object, the rest of the method is skipped and the
        // lists and views keep their previous state.
        submitStuInfo = taskDetailInfo.getSubmitStudent();
        if (submitStuInfo != null) {
            //已批阅的
            commentStuList = submitStuInfo.getCommentStudentList();
            //未批阅的
            unCommentStuList = submitStuInfo.getUnCommentStudentList();
            //未提交的
            unSubmitStuList = taskDetailInfo.getUnSubmitStudentList();

            //没有已经批阅 和 没有未批阅
            if ((commentStuList == null || commentStuList.size() == 0) && (unCommentStuList == null || unCommentStuList.size() == 0)) {
                viewSwitcher.setDisplayedChild(0);
                //已经还课的没有数据不显示还课报告
                callWorkTxt.setVisibility(isEnd == 1 ? View.VISIBLE : View.INVISIBLE);
                setRightVisible(false);
            } else {
                // The report button depends only on the commented list, even when uncommented
                // students exist.
                setRightVisible(commentStuList != null && commentStuList.size() > 0);
                viewSwitcher.setDisplayedChild(1);
                callWorkTxt.setVisibility(View.INVISIBLE);
                //已提交人数
                submitNumTxt.setText(String.format("已提交（%d）", ((commentStuList == null ? 0 : commentStuList.size()) + (unCommentStuList == null ? 0 : unCommentStuList.size()))));
                //未提交人数
                unSubmitNumTxt.setText(String.format("未提交（%d）", (unSubmitStuList == null ? 0 : unSubmitStuList.size())));

                //未评分
                if (unCommentStuList != null && unCommentStuList.size() != 0) {
                    unScoreLay.setVisibility(View.VISIBLE);
                    unScoreNumTxt.setText(String.format("未评分（%d）", unCommentStuList.size()));
                    initUnCommentList();
                } else {
                    unScoreLay.setVisibility(View.GONE);
                }

                //已评分
                if (commentStuList != null && commentStuList.size() != 0) {
                    rankLay.setVisibility(View.VISIBLE);
                    rankTxt.setText(String.format("已还课（%d）", commentStuList.size()));
                    initCommentList();
                } else {
                    rankLay.setVisibility(View.GONE);
                }

                //未提交
                if (unSubmitStuList != null && unSubmitStuList.size() != 0) {
                    unSubmitLay.setVisibility(View.VISIBLE);
                    initUnSubmitList();
                } else {
                    unSubmitLay.setVisibility(View.GONE);
                }
            }
        }
    }

    //未评分列表
    public void initUnCommentList() {
        scoreRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        scoreRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).build());
        StuSubmitAdapter unScoreAdapter = new StuSubmitAdapter(R.layout.t_activity_pen_hk_submit_item, unCommentStuList);
        unScoreAdapter.setViewMode(0);
        scoreRecyclerView.setAdapter(unScoreAdapter);
        unScoreAdapter.setOnItemClickListener((adapter, view, position) -> openCommentPage((ArrayList<HkStuInfo>) unCommentStuList, 0, position));
    }

    //未提交
    public void initUnSubmitList() {
        // The unsubmitted students are shown in a five-column grid with no click handling.
        GridLayoutManager manager = new GridLayoutManager(this, 5);
        unSubmitRecyclerView.setLayoutManager(manager);
        StuHeadAdapter adapter = new StuHeadAdapter(R.layout.t_activity_pen_hk_un_submit_item, unSubmitStuList);
        unSubmitRecyclerView.setAdapter(adapter);
    }

    /**
     * The two tab layouts swap which panel, underline and black label are visible. The urge button
     * is hidden on the submitted tab and, on the unsubmitted tab, shown only when isEnd is 1.
     */
    @OnClick({R.id.submit_lay, R.id.un_submit_lay, R.id.call_work_txt, R.id.detail_top_lay})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_lay:
                submitBottomLay.setVisibility(View.VISIBLE);
                unSubmitRecyclerView.setVisibility(View.GONE);
                submitLineView.setVisibility(View.VISIBLE);
                unSubmitLineView.setVisibility(View.INVISIBLE);
                submitNumTxt.setTextColor(ContextCompat.getColor(this, R.color.black));
                unSubmitNumTxt.setTextColor(ContextCompat.getColor(this, R.color.hint_txt));
                callWorkTxt.setVisibility(View.INVISIBLE);
                break;
            case R.id.un_submit_lay:
                submitBottomLay.setVisibility(View.GONE);
                unSubmitRecyclerView.setVisibility(View.VISIBLE);
                submitLineView.setVisibility(View.INVISIBLE);
                unSubmitLineView.setVisibility(View.VISIBLE);
                submitNumTxt.setTextColor(ContextCompat.getColor(this, R.color.hint_txt));
                unSubmitNumTxt.setTextColor(ContextCompat.getColor(this, R.color.black));
                //如果截止时间没过 就显示还课按钮
                callWorkTxt.setVisibility(isEnd == 1 ? View.VISIBLE : View.INVISIBLE);
                break;
            case R.id.call_work_txt:
                dismissDialog();
                // The result comes back in onMessage under R.id.urgeTask.
                presenter.urgeTask(backWorkTaskId, classId);
                break;
            case R.id.detail_top_lay:
                // Uses the stepId and description from the last loaded detail. Before the first
                // reply these come from the empty default HkTaskDetailInfo.
                Intent i = new Intent(PenHkDetailActivity.this, TaskDetailWebActivity.class);
                i.putExtra("stepId", taskDetailInfo.getStepId());
                i.putExtra("title", taskDetailInfo.getTaskDesc());
                startActivity(i);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the comment page reloads the detail; any other result code or
        // request code is ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10029://打开评论后返回需要刷新
                    dismissDialog();
                    presenter.getClassTaskDetail(backWorkTaskId, taskType);
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }

}
