/*
 * Shows one offline homework task for a class and lets the user share, edit, delete, evaluate and
 * urge it. onRootViewReady runs setupViews and then asks SchoolApiRequest for the task data. Every
 * server reply comes back through onMessage, keyed by request id. A task reply is stored in
 * jobInfo and drawn by bindJobDetail, which fills the detail header, the submitted and unsubmitted
 * tabs, the unevaluated list, the rank list and the urge bar. classId, jobId, from and isTeacher
 * are shared by all handlers, so setupViews must run before any request or click. The audio
 * controller is paused with the fragment and released when it is destroyed.
 */
package com.brinevan.ccschool.ui.teacher.menu.homework.offline;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicFragment;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.android.baseline.framework.ui.activity.inject.annotation.OnClick;
import com.android.baseline.framework.ui.adapter.recyclerview.decoration.HorizontalDividerItemDecoration;
import com.android.baseline.framework.ui.view.CustomDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.api.SchoolApiRequest;
import com.brinevan.ccschool.logic.model.comment.UserInfo;
import com.brinevan.ccschool.logic.model.teacher.homework.ThwDetailInfo;
import com.brinevan.ccschool.logic.model.teacher.homework.ThwInfo;
import com.brinevan.ccschool.logic.model.teacher.homework.ThwStuListInfo;
import com.brinevan.ccschool.logic.model.teacher.homework.ThwSubmitInfo;
import com.brinevan.ccschool.ui.teacher.menu.homework.offline.adapter.StuEvalListAdapter;
import com.brinevan.ccschool.ui.teacher.menu.homework.offline.adapter.StuCorrectListAdapter;
import com.brinevan.ccschool.ui.teacher.menu.homework.offline.adapter.StuListAdapter;
import com.brinevan.ccschool.ui.teacher.menu.homework.offline.view.HwDetailView;
import com.brinevan.ccschool.ui.util.droid.MyDroid;
import com.brinevan.ccschool.ui.view.ExpandLinearLayout;
import com.brinevan.ccschool.ui.view.exoplayer.AudioController;
import com.brinevan.ccschool.ui.view.exoplayer.AudioView;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment holds no task state of its own beyond jobInfo and the ids, so any refresh redraws
 * everything from the latest server reply.
 */
public class OfflineHwDetailFragment extends BasicFragment {
    //无内容
    @BindView(R.id.hw_empty_lay)
    private View hwEmptyLay;
    @BindView(R.id.empty_publis_txt)
    private TextView emptyPublishTxt;

    //详情
    @BindView(R.id.content_lay)
    private View contentLay;
    @BindView(R.id.detailView)
    private HwDetailView detailView;

    @BindView(R.id.viewSwitcher)
    private ViewSwitcher viewSwitcher;

    @BindView(R.id.excellent_count_txt)
    private TextView excellentCountTxt;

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

    //未批改界面
    @BindView(R.id.un_comment_lay)
    private View unCommentLay;
    @BindView(R.id.un_comment_num_txt)
    private TextView unCommentNumTxt;
    @BindView(R.id.batch_comment_txt)
    private TextView batchCommentTxt;
    @BindView(R.id.comment_recyclerView)
    private RecyclerView commentRecyclerView;

    //排行榜
    @BindView(R.id.rank_lay)
    private View rankLay;
    @BindView(R.id.rank_txt)
    private TextView rankTxt;
    @BindView(R.id.rank_recyclerView)
    private RecyclerView rankRecyclerView;

    @BindView(R.id.unSubmit_recyclerView)
    private RecyclerView unSubmitRecyclerView;

    //底部
    @BindView(R.id.call_lay)
    private View callLay;
    @BindView(R.id.call_work_txt)
    private TextView callWorkTxt;
    @BindView(R.id.next_call_time_txt)
    private TextView nextCallTimeTxt;

    @BindView(R.id.submit_bottom_lay)
    private View submitBottomLay;

    @BindView(R.id.expandable_lay)
    private ExpandLinearLayout expandableLay;

    /**
     * Rebuilt empty on every bindJobDetail and handed to detailView together with audioController,
     * which plays the task's audio items.
     */
    private List<AudioView> audioViews;

    private AudioController audioController;

    /**
     * True only when the logged-in user's identity type equals "9". When true, the batch-evaluate
     * link, the edit controls and the publish button are hidden, and taps on list rows open
     * nothing.
     */
    private boolean isTeacher;

    private String classId;

    /**
     * Stays empty unless from == 1 supplies an id. bindJobDetail overwrites it with the loaded
     * task's id, so urging, sharing and refreshClass all act on the task currently shown.
     */
    private String jobId = "";

    /**
     * Comes from the arguments. A value of 1 means the fragment was opened for a given task: the
     * id is read from the arguments, and a successful delete finishes the host activity instead of
     * reloading.
     */
    private int from;

    private StuCorrectListAdapter unCommentAdapter;

    private StuEvalListAdapter rankAdapter;

    private StuListAdapter unSubmitAdapter;

    /**
     * Starts as an empty object and is replaced by each successful getJobDataInfo reply; every
     * list adapter is built from the instance current at bind time.
     */
    private ThwInfo jobInfo = new ThwInfo();

    private SchoolApiRequest presenter;

    private boolean hasLoaded = false;

    /**
     * Must run before any request, because it creates the presenter and reads classId, from and
     * jobId from the fragment arguments.
     */
    private void setupViews() {
        presenter = (SchoolApiRequest) registerLogic(new SchoolApiRequest(this));
        if (MyDroid.getInstance().getUserInfo().getUserIdentityType().equals("9")) {
            isTeacher = true;
        } else {
            isTeacher = false;
        }
        batchCommentTxt.setVisibility(isTeacher ? View.GONE : View.VISIBLE);
        audioController = new AudioController(getActivity());
        classId = getArguments().getString("classId");
        from = getArguments().getInt("from");
        // For any other value of from, jobId keeps its initial empty string when the first request
        // is sent.
        if (from == 1) {
            jobId = getArguments().getString("jobId");
        }
        // The empty-state publish link opens the add screen for this class; it is made visible
        // only for non-teacher users in onMessage.
        emptyPublishTxt.setOnClickListener(view -> {
            startActivityForResult(new Intent(getActivity(), ThwAddActivity.class).putExtra("classId", classId),
                    10016);
        });
    }

    /**
     * The adapter shares the evaluated-student list inside jobInfo. A row tap opens the comment
     * page in mode 2 at that row, passing the whole evaluated list, and only when isTeacher is
     * false.
     */
    private void initRankList() {
        rankRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        rankRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).build());
        rankAdapter = new StuEvalListAdapter(R.layout.t_activity_hw_detail_rank_item, jobInfo.getSubmitStudentInfo().getEvaluatedStudentList());
        rankAdapter.setCommentDone(isTeacher);
        rankRecyclerView.setAdapter(rankAdapter);
        rankAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (!isTeacher) {
                // The cast requires the model to hold an ArrayList; any other List type would
                // throw ClassCastException here.
                openCommentPage((ArrayList<ThwStuListInfo>) jobInfo.getSubmitStudentInfo().getEvaluatedStudentList(), 2, position);
            }
        });
    }

    /**
     * Called only when the unevaluated count is above zero. A row tap opens mode 0 on the same
     * list the adapter shows, so positions line up.
     */
    private void initUnCommentList(List<ThwStuListInfo> stuLists) {
        commentRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        commentRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).build());
        unCommentAdapter = new StuCorrectListAdapter(R.layout.t_activity_hw_detail_un_comment_item, stuLists);
        unCommentAdapter.setCommentDone(isTeacher);
        commentRecyclerView.setAdapter(unCommentAdapter);
        unCommentAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (!isTeacher) {
                openCommentPage((ArrayList<ThwStuListInfo>) stuLists, 0, position);
            }
        });
    }

    private void initUnSubmitList() {
        // Five students per row, so for example 12 unsubmitted students take three rows of 5, 5
        // and 2.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 5);
        unSubmitRecyclerView.setLayoutManager(manager);
        unSubmitAdapter = new StuListAdapter(R.layout.t_activity_pen_hk_un_submit_item, jobInfo.getUnSubmitStudentList());
        unSubmitRecyclerView.setAdapter(unSubmitAdapter);
    }

    /**
     * The from parameter hides the field of the same name: 0 is a tap on an unevaluated row, 1 is
     * batch evaluation and 2 is a tap on a rank row. The launch goes through the host activity, so
     * the result reaches the activity rather than this fragment.
     */
    private void openCommentPage(ArrayList<ThwStuListInfo> stuLists, int from, int position) {
        Intent skipIntent = new Intent(getActivity(), ThwCommentActivity.class);
        skipIntent.putParcelableArrayListExtra("stuListInfos", stuLists);
        skipIntent.putExtra("from", from);
        skipIntent.putExtra("classId", classId);
        skipIntent.putExtra("position", position);
        getActivity().startActivityForResult(skipIntent, 10016);
    }

    /**
     * Only the confirm button sends the delete request, using the id of the loaded task; the reply
     * is handled in the deleteStudentJob branch of onMessage.
     */
    public void showDeleteDialog() {
        CustomDialog dialog = new CustomDialog(getActivity())
                .setContentLayout(R.layout.layout_dialog_two_btn)
                .setWidthRatio(0.7F)
                .setHeightRatio(0.4F)
                .setClickListener(R.id.ok_btn_cancle, (win, dlg) -> dlg.dismiss())
                .setClickListener(R.id.ok_btn, (win, dlg) -> {
                    dlg.dismiss();
                    setAutoDismiss(false);
                    showLoading();
                    presenter.deleteStudentJob(jobInfo.getJobData().getJobId());
                }).create();
        dialog.show();
        // The message and the button labels are filled through dialog.findView after show(), which
        // overrides whatever the shared two-button layout holds.
        TextView dialogText = dialog.findView(R.id.dialog_txt);
        Button okBtn = dialog.findView(R.id.ok_btn);
        Button cancelBtn = dialog.findView(R.id.ok_btn_cancle);
        okBtn.setText("是");
        cancelBtn.setText("否");
        dialogText.setText("删除后家长将无法看到此次任务，是否确定删除？");
    }

    @Override
    protected void onRootViewReady(View parent) {
        super.onRootViewReady(parent);
        setupViews();
        // The request runs asynchronously; the getJobDataInfo branch of onMessage dismisses the
        // loading indicator and decides between the empty state and the detail view.
        showLoading();
        presenter.getJobDataInfo(classId, jobId);
    }

    /**
     * Reloads for another class. Type 1 sends an empty job id; any other type reuses the current
     * jobId. Unlike the first load, no loading indicator is shown.
     */
    public void refreshClass(String classId, int type) {
        this.classId = classId;
        presenter.getJobDataInfo(classId, type == 1 ? "" : jobId);
    }

    public void bindJobDetail() {
        if (jobInfo == null) {
            return;
        }
        expandableLay.setToggleView(findView(R.id.expand_bottom_lay), expanded -> {
        });
        // Caps the collapsed height of the expandable area at 350, and the bottom toggle view
        // switches it; the expand callback does nothing.
        expandableLay.setLimitHeight(350);
        jobId = jobInfo.getJobData().getJobId();
        audioViews = new ArrayList<>();
        ThwDetailInfo thwDetailInfo = jobInfo.getJobData();
        detailView.setFrom(0);
        // Editing is offered only while no student has submitted and the user is not a teacher.
        detailView.setVisibleEditView(jobInfo.getSubmitStudentCnt() == 0 && !isTeacher);
        detailView.setDetailData(thwDetailInfo, audioViews, audioController);
        detailView.setDetailClickListener(new HwDetailView.DetailClickListener() {
            @Override
            public void onParentClick() {

            }

            @Override
            public void onShareClick() {
                UserInfo userInfo = MyDroid.getInstance().getUserInfo();
                // The share link joins classId, the current user's id and jobId, so jobId must
                // already hold the loaded task's id from the line above.
                String url = "https://api.school.example/HTML/Share_StudentJob/" + classId + "/" + userInfo.getUserId() + "/" + jobId;
                UMWeb web = new UMWeb(url);
                web.setTitle("我在CC校内通中发布了" + jobInfo.getJobData().getCourseDate());
                web.setDescription("请家长们监督孩子按时完成哦");
                // The cast assumes the share icon resource decodes to a BitmapDrawable.
                Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.share_hw_icon)).getBitmap();
                UMImage image = new UMImage(getActivity(), bitmap);
                web.setThumb(image);
                new ShareAction(getActivity())
                        .withMedia(web)
                        .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                        .open();
            }

            @Override
            public void onChangeClick() {
                Intent intent = new Intent(getActivity(), ThwEditActivity.class);
                intent.putExtra("thwDetailInfo", jobInfo.getJobData());
                intent.putExtra("classId", classId);
                getActivity().startActivityForResult(intent, 10016);
            }

            @Override
            public void onDeleteClick() {
                showDeleteDialog();
            }
        });
        // With no submissions the switcher shows child 0 and the urge bar is shown. Otherwise it
        // shows child 1 with the counts, and the urge bar stays hidden until the unsubmitted tab
        // is chosen.
        if (jobInfo.getSubmitStudentCnt() == 0) {
            viewSwitcher.setDisplayedChild(0);
            callLay.setVisibility(View.VISIBLE);
        } else {
            callLay.setVisibility(View.GONE);
            viewSwitcher.setDisplayedChild(1);
            // A count of 0 leaves the excellent-count text blank instead of showing "0".
            if (jobInfo.getGoodJobCount() > 0) {
                excellentCountTxt.setText(String.format("%d", jobInfo.getGoodJobCount()));
            } else {
                excellentCountTxt.setText("");
            }
            submitNumTxt.setText(String.format("已提交（%d）", jobInfo.getSubmitStudentCnt()));
            unSubmitNumTxt.setText(String.format("未提交（%d）", jobInfo.getUnSubmitStudentCnt()));
            ThwSubmitInfo submitInfo = jobInfo.getSubmitStudentInfo();
            // Each section is shown and its adapter created only when its count is positive;
            // otherwise the whole block is hidden.
            if (submitInfo.getUnEvaluatedStudentCnt() > 0) {
                unCommentLay.setVisibility(View.VISIBLE);
                unCommentNumTxt.setText(String.format("未评价（%d）", submitInfo.getUnEvaluatedStudentCnt()));
                initUnCommentList(submitInfo.getUnEvaluatedStudentList());
            } else {
                unCommentLay.setVisibility(View.GONE);
            }
            if (submitInfo.getEvaluatedStudentCnt() > 0) {
                rankLay.setVisibility(View.VISIBLE);
                rankTxt.setText(String.format("排行榜（%d）", submitInfo.getEvaluatedStudentCnt()));
                initRankList();
            } else {
                rankLay.setVisibility(View.GONE);
            }
        }
        // Runs for every submit count. With 0 unsubmitted students it replaces the count set above
        // with the all-submitted text and hides the unsubmitted tab; for example, 30 submitted and
        // 0 unsubmitted shows no count at all.
        if (jobInfo.getUnSubmitStudentCnt() > 0) {
            unSubmitLay.setVisibility(View.VISIBLE);
            submitLineView.setVisibility(View.VISIBLE);
            initUnSubmitList();
        } else {
            submitNumTxt.setText("已全部提交");
            submitLineView.setVisibility(View.INVISIBLE);
            unSubmitLay.setVisibility(View.GONE);
        }
        // An urge flag of 0 draws the disabled state with the server's message and next urge date.
        // Any other value draws the enabled button that onClick turns into a teacherUrgeStuJob
        // request.
        if (jobInfo.getUrgeFlag() == 0) {
            callWorkTxt.setText(jobInfo.getUrgeMsg());
            callWorkTxt.setTextColor(getResources().getColor(R.color.white));
            nextCallTimeTxt.setVisibility(View.VISIBLE);
            nextCallTimeTxt.setText(String.format("下次催交时间：%s", jobInfo.getNextUrgeDate()));
            callLay.setBackgroundColor(getResources().getColor(R.color.urge_btn_color));
            callLay.setEnabled(false);
        } else {
            callWorkTxt.setText("催交");
            callWorkTxt.setTextColor(getResources().getColor(R.color.black));
            nextCallTimeTxt.setVisibility(View.GONE);
            callLay.setBackgroundColor(getResources().getColor(R.color.login_yellow));
            callLay.setEnabled(true);
        }
    }

    /**
     * The submitted and unsubmitted tabs only switch visibility, colours and underlines locally;
     * they never reload data.
     */
    @OnClick(value = {R.id.submit_lay, R.id.un_submit_lay, R.id.excellent_lay, R.id.call_lay, R.id.batch_comment_txt})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.batch_comment_txt://批量评价
                // Batch evaluation always starts at position 0 of the full unevaluated list, in
                // mode 1.
                openCommentPage((ArrayList<ThwStuListInfo>) jobInfo.getSubmitStudentInfo().getUnEvaluatedStudentList(), 1, 0);
                break;
            case R.id.excellent_lay://优秀作业
                // With at least one excellent piece of work this opens the excellent list for a
                // result. With none it opens an explanation page that returns no result.
                if (jobInfo.getGoodJobCount() > 0) {
                    Intent intent = new Intent(getActivity(), ThwExcellentActivity.class);
                    intent.putExtra("jobId", jobInfo.getJobData().getJobId());
                    intent.putExtra("detailInfo", jobInfo.getJobData());
                    intent.putExtra("from", isTeacher ? 1 : 0);
                    getActivity().startActivityForResult(intent, 10016);
                } else {
                    Intent skipIntent = new Intent(getActivity(), ThwExcellentExplainActivity.class);
                    startActivity(skipIntent);
                }
                break;
            case R.id.submit_lay://提交
                submitBottomLay.setVisibility(View.VISIBLE);
                unSubmitRecyclerView.setVisibility(View.GONE);
                submitLineView.setVisibility(View.VISIBLE);
                unSubmitLineView.setVisibility(View.INVISIBLE);
                submitNumTxt.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                unSubmitNumTxt.setTextColor(ContextCompat.getColor(getActivity(), R.color.hint_txt));
                // The urge bar belongs to the unsubmitted tab, so it is hidden here and shown
                // again in the next case.
                callLay.setVisibility(View.GONE);
                break;
            case R.id.un_submit_lay://未提交
                submitBottomLay.setVisibility(View.GONE);
                unSubmitRecyclerView.setVisibility(View.VISIBLE);
                submitLineView.setVisibility(View.INVISIBLE);
                unSubmitLineView.setVisibility(View.VISIBLE);
                submitNumTxt.setTextColor(ContextCompat.getColor(getActivity(), R.color.hint_txt));
                unSubmitNumTxt.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                callLay.setVisibility(View.VISIBLE);
                break;
            case R.id.call_lay://催交
                showLoading();
                // Uses the jobId field, which bindJobDetail has set to the displayed task's id.
                presenter.teacherUrgeStuJob(classId, jobId);
                break;
        }
    }

    @Override
    public void onMessage(Message message) {
        super.onMessage(message);
        switch (message.what) {
            // A reply whose job id is empty is treated as "no task yet": the content is hidden,
            // and the publish link appears only for non-teacher users.
            case R.id.getJobDataInfo:
                dismissLoading();
                if (handleResult(message)) {
                    jobInfo = ((InfoResult<ThwInfo>) message.obj).getData();
                    // Requires the reply's job data object to be non-null; only its id is tested.
                    if (TextUtils.isEmpty(jobInfo.getJobData().getJobId())) {
                        contentLay.setVisibility(View.GONE);
                        hwEmptyLay.setVisibility(View.VISIBLE);
                        if (isTeacher) {
                            emptyPublishTxt.setVisibility(View.GONE);
                        } else {
                            emptyPublishTxt.setVisibility(View.VISIBLE);
                        }
                    } else {
                        contentLay.setVisibility(View.VISIBLE);
                        hwEmptyLay.setVisibility(View.GONE);
                        bindJobDetail();
                    }
                }
                break;
            // After a delete, a screen opened for one task (from == 1) closes with RESULT_OK.
            // Otherwise it reloads with an empty job id, which shows the empty state if the reply
            // carries no task.
            case R.id.deleteStudentJob:
                if (handleResult(message)) {
                    showToast("任务删除成功");
                    if (from == 1) {
                        getActivity().setResult(Activity.RESULT_OK);
                        getActivity().finish();
                    } else {
                        presenter.getJobDataInfo(classId, "");
                    }
                }
                break;
            // The reply's data string is shown as the next urge time, and the bar is locked in the
            // same disabled style that bindJobDetail uses for urge flag 0.
            case R.id.teacherUrgeStuJob:
                if (handleResult(message)) {
                    //催交成功
                    String str = ((InfoResult<String>) message.obj).getData();
                    callWorkTxt.setText("已催交");
                    callWorkTxt.setTextColor(getResources().getColor(R.color.white));
                    nextCallTimeTxt.setVisibility(View.VISIBLE);
                    nextCallTimeTxt.setText(String.format("下次催交时间：%s", str));
                    callLay.setBackgroundColor(getResources().getColor(R.color.urge_btn_color));
                    callLay.setEnabled(false);
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onRootViewReady later reads the annotated view fields, so they must already be filled by
        // the time it runs.
        return inflateAndBind(inflater, container, R.layout.t_offline_fragment_detail, this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops playback when the fragment leaves the foreground; playback does not resume on its
        // own.
        audioController.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stop comes before release, and the controller is not touched again after this point.
        audioController.stop();
        audioController.release();
    }
}
