/*
 * Shows a parent one student's task report, built from a single record request. onInitView reads
 * the task ids and the state codes (taskType, submitType, finishState, commentState) from the
 * launching intent and sends the request through ParentRequester. The reply reaches onMessage,
 * which replaces reportInfo and calls bindReportState. bindReportState uses the state codes to
 * choose which sections to hide and which bind method fills each visible one. Every bind method
 * reads the shared reportInfo and intent fields, so they only give meaningful output after the
 * reply has been stored. A one-time overlay guide is shown last, controlled by a stored flag.
 */
package com.brinevan.ccschool.ui.parent.menu.hk;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.android.baseline.keyvalue.CacheDirUtils;
import com.android.baseline.keyvalue.KeyValueStore;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.comment.UserInfo;
import com.brinevan.ccschool.logic.model.parent.hk.PhkReportInfo;
import com.brinevan.ccschool.logic.model.parent.hk.PhkReportLevelInfo;
import com.brinevan.ccschool.network.api.ParentRequester;
import com.brinevan.ccschool.ui.parent.menu.hk.adapter.HkQuestionAdapter;
import com.brinevan.ccschool.ui.parent.menu.hk.adapter.HkStuImgAdapter;
import com.brinevan.ccschool.ui.parent.menu.hk.adapter.PhkStudentAdapter;
import com.brinevan.ccschool.ui.parent.menu.hk.chart.ArcProgressBar;
import com.brinevan.ccschool.ui.teacher.menu.homework.hk.web.ReportWebQuestionActivity;
import com.brinevan.ccschool.ui.util.droid.MyDroid;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述 : 还课记录  页面 家长端
 */
public class PhkReportActivity extends MyBasicActivty {

    /**
     * Each view field is bound to the layout id in its BindView annotation. The methods below only
     * change its visibility, background or content.
     */
    @BindView(R.id.grade_bg_lay)
    private View gradeBgLayout;
    @BindView(R.id.grade_img)
    private ImageView gradeImage;
    @BindView(R.id.score_txt)
    private TextView scoreText;
    @BindView(R.id.score_lay)
    private View scoreLayout;
    @BindView(R.id.submit_stu_lay)
    private View submitStuLayout;
    @BindView(R.id.finsh_num_txt)
    private TextView finishNumText;
    @BindView(R.id.submit_num_txt)
    private TextView submitNumText;
    @BindView(R.id.total_num_txt)
    private TextView totalNumText;
    @BindView(R.id.stu_recyclerView)
    private RecyclerView stuRecyclerView;
    @BindView(R.id.grade_distribute_lay)
    private View gradeDistributeLayout;
    @BindView(R.id.grade_a_txt)
    private TextView gradeATxt;
    @BindView(R.id.grade_b_txt)
    private TextView gradeBTxt;
    @BindView(R.id.grade_c_txt)
    private TextView gradeCTxt;
    @BindView(R.id.grade_d_txt)
    private TextView gradeDTxt;
    @BindView(R.id.grade_e_txt)
    private TextView gradeETxt;
    @BindView(R.id.grade_e_lay)
    private View gradeELayout;
    @BindView(R.id.e_line_view)
    private View eLineView;
    @BindView(R.id.statistics_lay)
    private View statisticsLayout;
    @BindView(R.id.arcprogress)
    private ArcProgressBar arcProgress;
    @BindView(R.id.progress_txt)
    private TextView progressText;
    @BindView(R.id.paper_lay)
    private View paperLayout;
    @BindView(R.id.publis_time_txt)
    private TextView publishTimeText;
    @BindView(R.id.publis_detail_txt)
    private TextView publishDetailText;
    @BindView(R.id.img_recyclerView)
    private RecyclerView imgRecyclerView;
    @BindView(R.id.online_lay)
    private View onlineLayout;
    @BindView(R.id.online_recyclerView)
    private RecyclerView onlineRecyclerView;
    @BindView(R.id.empty_txt)
    private TextView emptyText;

    /**
     * 布置任务ID
     */
    private String backWorkTaskId;
    /***
     * 家长还课任务ID
     */
    private String weekTaskId;
    /**
     * 任务提交类型
     * 0 在线
     * 1 拍照
     */
    private int submitType;
    /***
     * 任务类型
     * 1还课
     */
    private int taskType;
    /***
     * 任务提交状态
     * 0 未提交
     * 1 已提交
     */
    private int finishState;
    /**
     * 批改状态
     * 0未批改
     * 1已批改
     */
    private int commentState;

    /**
     * Created in showFirstOpenGuide on each call, so it is null until the first successful reply.
     */
    private KeyValueStore prefs;
    /**
     * Holds the stored first-open flag. It defaults to true, so the guide appears when no value
     * has been saved yet.
     */
    private boolean firstOpen;
    /**
     * Filled with two overlay drawables in onInitView and passed as a whole to the guide dialog.
     */
    private List<Integer> shadeResIds = new ArrayList<>();
    @BindView(R.id.encourage_txt)
    private TextView encourageText;

    /**
     * Starts as an empty instance so fields are never null before the reply. onMessage replaces it
     * with the response data before any binding.
     */
    private PhkReportInfo reportInfo = new PhkReportInfo();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_activity_hk_report);

    }

    @Override
    protected void onInitView() {
        super.onInitView();
        setTitleBar(true, AppUtils.getParentStudentName()+"的还课报告", false);
        // Absent extras fall back to these defaults: submitType 0 (online), taskType 1, and
        // finishState and commentState 0. String ids stay null when absent.
        backWorkTaskId = getIntent().getStringExtra("backWorkTaskId");
        submitType = getIntent().getIntExtra("submitType", 0);
        taskType = getIntent().getIntExtra("taskType", 1);
        finishState = getIntent().getIntExtra("finishState", 0);
        commentState = getIntent().getIntExtra("commentState", 0);
        weekTaskId = getIntent().getStringExtra("weekTaskId");
        shadeResIds.add(R.drawable.p_hk_report_shade_1);
        shadeResIds.add(R.drawable.p_hk_report_shade_2);
        // The reply is delivered to onMessage under the getStudentTaskRecord_parent id.
        ParentRequester requester = createLogic(new ParentRequester(this));
        dismissDialog();
        requester.getStudentTaskRecord(backWorkTaskId, submitType, taskType, weekTaskId);
    }

    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        // Only this message id is handled here; all others go only to the base class.
        if (msg.what == R.id.getStudentTaskRecord_parent) {
            // When handleResult rejects the message, nothing is bound and the guide is not shown.
            if (handleResult(msg)) {
                InfoResult result = (InfoResult) msg.obj;
                // Casts the payload to PhkReportInfo, replacing the initial empty instance.
                // Binding must come after this line because every bind method reads reportInfo.
                reportInfo= (PhkReportInfo) result.getData();
                bindReportState();
                showFirstOpenGuide();
            }
        }
    }

    public void bindReportState() {
        // The empty-state wording depends only on taskType, for example "该学生尚未还课" for task type 1.
        // Whether it is visible is decided per branch below.
        emptyText.setText(taskType == 1 ? "该学生尚未还课" : "该学生尚未提交");
        // Only task types 1 and 2 are handled. Any other value changes nothing but the empty-state
        // wording.
        switch (taskType) {
            case 1://还课
                // For task type 1, the score, the E grade cell with its divider, the paper section
                // and the online section are hidden whatever the comment state.
                scoreLayout.setVisibility(View.GONE);
                gradeELayout.setVisibility(View.GONE);
                eLineView.setVisibility(View.GONE);
                paperLayout.setVisibility(View.GONE);
                onlineLayout.setVisibility(View.GONE);
                // When not yet graded, a placeholder background is shown. The submitter row
                // appears only if someone submitted. Statistics stay hidden, and the return skips
                // all grade binding.
                if (commentState == 0) {
                    gradeBgLayout.setBackgroundResource(R.drawable.hk_un_bg);
                    gradeImage.setBackgroundResource(R.drawable.hk_un_icon);
                    encourageText.setVisibility(View.GONE);
                    if (reportInfo.getSubmitStudentList().size() > 0) {
                        bindSubmitSection();//底部提交学生列表
                    } else {
                        submitStuLayout.setVisibility(View.GONE);
                    }
                    gradeDistributeLayout.setVisibility(View.GONE);
                    statisticsLayout.setVisibility(View.GONE);
                    emptyText.setVisibility(View.VISIBLE);
                    return;
                }
                // When graded, the background follows the level, then the submitter row and the
                // grade statistics are filled.
                bindGradeBackground();
                bindSubmitSection();//底部提交学生列表
                bindGradeStats();
                emptyText.setVisibility(View.GONE);
                break;
            case 2:
                // When nothing has been submitted, every result section is hidden. Only the empty
                // text and, if non-empty, the submitter row remain.
                if (finishState == 0) {
                    gradeBgLayout.setVisibility(View.GONE);
                    paperLayout.setVisibility(View.GONE);
                    onlineLayout.setVisibility(View.GONE);
                    gradeDistributeLayout.setVisibility(View.GONE);
                    statisticsLayout.setVisibility(View.GONE);
                    emptyText.setVisibility(View.VISIBLE);
                    if (reportInfo.getSubmitStudentList().size() > 0) {
                        bindSubmitSection();//底部提交学生列表
                    } else {
                        submitStuLayout.setVisibility(View.GONE);
                    }
                } else {
                    emptyText.setVisibility(View.GONE);
                    bindGradeBackground();
                    bindSubmitSection();//底部提交学生列表
                    bindGradeStats();
                    // submitType 0 shows the online question grid and 1 shows the photo section.
                    // Other values set neither section's visibility here.
                    switch (submitType) {
                        case 0:
                            paperLayout.setVisibility(View.GONE);
                            onlineLayout.setVisibility(View.VISIBLE);
                            bindOnlineQuestions();
                            break;
                        case 1:
                            // These overrides must run after bindGradeBackground and
                            // bindGradeStats above, because they replace the background and hide
                            // the score and statistics those calls just filled.
                            if (commentState == 0) {
                                gradeBgLayout.setBackgroundResource(R.drawable.hk_un_bg);
                                gradeImage.setBackgroundResource(R.drawable.hk_un_icon);
                                scoreLayout.setVisibility(View.GONE);
                                encourageText.setText("老师还未评分");
                                gradeDistributeLayout.setVisibility(View.GONE);
                                statisticsLayout.setVisibility(View.GONE);
                            }
                            paperLayout.setVisibility(View.VISIBLE);
                            onlineLayout.setVisibility(View.GONE);
                            bindPaperSection();
                            break;
                    }
                }
                break;
        }

    }

    /**
     * 拍文展示区域
     */
    private void bindPaperSection() {
        // Ungraded work shows the student's submit time, for example "张三于<finishDate> 提交". Graded
        // work shows the teacher name and comment time.
        if (commentState == 0) {
            publishTimeText.setText(String.format("%s于%s 提交", AppUtils.getParentStudentName(), reportInfo.getFinishDate()));
        } else {
            publishTimeText.setText(String.format("%s老师于%s 批改", reportInfo.getTeacherName(), reportInfo.getCommentDate()));
        }
        publishDetailText.setText(reportInfo.getComment());
        // Photos are laid out three per row.
        imgRecyclerView.setLayoutManager(new GridLayoutManager(this,3));
        BaseQuickAdapter imgAdapter = new HkStuImgAdapter(R.layout.p_activity_hk_report_paper_item,
                reportInfo.getImgs(), AppUtils.getScreenWidth(this)- CacheDirUtils.dpToPx(this,63.0F));
        imgRecyclerView.setAdapter(imgAdapter);
        // A tap opens the preview over the same image list, starting at the tapped position.
        imgAdapter.setOnItemClickListener((adapter, view, position) -> {
            AppUtils.openHkPhotoPreview(this,reportInfo.getImgs(),position);
        });
    }

    private void bindGradeBackground() {
        // The level must be non-null, since switching on a null String throws. A value other than
        // A to E leaves the background and encouragement text unchanged.
        switch (reportInfo.getLevel()) {
            case "A":
                gradeBgLayout.setBackgroundResource(R.drawable.hk_a_bg);
                gradeImage.setBackgroundResource(R.drawable.hk_a_icon);
                encourageText.setText("坚持，为了更好的自己！");
                break;
            case "B":
                gradeBgLayout.setBackgroundResource(R.drawable.hk_b_bg);
                gradeImage.setBackgroundResource(R.drawable.hk_b_icon);
                encourageText.setText("你已经很棒了！继续努力，你会更棒!");
                break;
            case "C":
                gradeBgLayout.setBackgroundResource(R.drawable.hk_c_bg);
                gradeImage.setBackgroundResource(R.drawable.hk_c_icon);
                encourageText.setText("再加把劲，会有意想不到的收获！");
                break;
            case "D":
                gradeBgLayout.setBackgroundResource(R.drawable.hk_d_bg);
                gradeImage.setBackgroundResource(R.drawable.hk_d_icon);
                encourageText.setText("不要灰心，明天的你将会比今天更好！");
                break;
            case "E":
                gradeBgLayout.setBackgroundResource(R.drawable.hk_e_bg);
                gradeImage.setBackgroundResource(R.drawable.hk_e_icon);
                encourageText.setText("努力从今天开始，成功从“零”开始！");
                break;
        }
        // The score is set whatever the level matched.
        scoreText.setText(reportInfo.getScore());
    }

    /***
     * 底部学生完成情况区域
     */
    private void bindSubmitSection() {
        // Both counts come from the submitter list size. For example, 12 submitters on task type 1
        // give "当前已有12人还课", with "12" and "/40" in the counter when the total is 40.
        finishNumText.setText(String.format("当前已有%d人%s", reportInfo.getSubmitStudentList().size(), taskType == 1 ? "还课" : "提交"));
        submitNumText.setText(String.valueOf(reportInfo.getSubmitStudentList().size()));
        totalNumText.setText(String.format("/%s", reportInfo.getTotalStudentNum()));
        // Submitters scroll in a single horizontal row.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        stuRecyclerView.setLayoutManager(manager);
        PhkStudentAdapter studentAdapter = new PhkStudentAdapter(R.layout.p_activity_hk_submit_item,
                reportInfo.getSubmitStudentList());
        stuRecyclerView.setAdapter(studentAdapter);
    }

    /**
     * 成绩区域分布
     * 以及进度条区域
     */
    private void bindGradeStats() {
        // Each entry fills the cell whose name matches. Unknown names are ignored, duplicates keep
        // the last value, and missing levels keep the layout's default text.
        for (PhkReportLevelInfo gradeItem : reportInfo.getLevelReport()) {
            switch (gradeItem.getLevelName()) {
                case "A":
                    gradeATxt.setText(String.valueOf(gradeItem.getStuNum()));
                    break;
                case "B":
                    gradeBTxt.setText(String.valueOf(gradeItem.getStuNum()));
                    break;
                case "C":
                    gradeCTxt.setText(String.valueOf(gradeItem.getStuNum()));
                    break;
                case "D":
                    gradeDTxt.setText(String.valueOf(gradeItem.getStuNum()));
                    break;
                case "E":
                    gradeETxt.setText(String.valueOf(gradeItem.getStuNum()));
                    break;
            }
        }
        // The beyond rate is inserted into the resource format string and also fed to the arc
        // progress bar.
        String progressTxt = String.format(getString(R.string.hk_report_txt), reportInfo.getBeyondRate());
        arcProgress.addProgress(reportInfo.getBeyondRate());
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(progressTxt);
        // Both spans cover index 10 up to four characters before the end. With a 20-character text
        // that is indices 10 to 15. The text must be at least 14 characters, or setSpan throws
        // because the end would fall before the start.
        stringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.grade_b_color)), 10, progressTxt.length() - 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        stringBuilder.setSpan(new AbsoluteSizeSpan(18, true), 10, progressTxt.length() - 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        progressText.setText(stringBuilder);
    }

    /***
     * 在线区域
     */
    public void bindOnlineQuestions() {
        // Questions are laid out five per row.
        onlineRecyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        BaseQuickAdapter questionAdapter = new HkQuestionAdapter(R.layout.p_activity_hk_report_online_item,
                reportInfo.getQuestionList());
        onlineRecyclerView.setAdapter(questionAdapter);
        // A tap opens the web question view at the tapped position. It passes the logged-in
        // parent's student id, the practice id and a from value of 2.
        questionAdapter.setOnItemClickListener((adapter, view, position) -> {
            UserInfo login = MyDroid.getInstance().getUserInfo();
            Intent intent = new Intent(this, ReportWebQuestionActivity.class);
            intent.putExtra("backWorkTaskId", backWorkTaskId);
            intent.putExtra("position", position);
            intent.putExtra("studentId", login.getParentStudentId());
            intent.putExtra("practiceId", reportInfo.getPracticeId());
            intent.putExtra("from", 2);
            startActivity(intent);
        });
    }

    private void showFirstOpenGuide() {
        // The same key, spelled "hkReportFistOpen", is used for both the read and the write.
        // Writing false after the dialog means the guide is shown only while the stored flag is
        // unset or true.
        prefs = new KeyValueStore();
        firstOpen = prefs.getBoolean("hkReportFistOpen", true);
        if (firstOpen) {
            AppUtils.showShadeMenuDialog(this, shadeResIds);
            prefs.putBoolean("hkReportFistOpen", false);
        }
    }
}
