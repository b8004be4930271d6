/*
 * Shows a parent's view of one homework task: it loads the task through the requester, shows the
 * task text, the class's submitters, and the user's own current and past answers, and lets the
 * user submit, correct, edit or revoke an answer. Every network result comes back through
 * onMessage, which keeps the flow going: a submitted answer with local videos leads to a video key
 * request, then to an upload batch handed to the upload service, then to a reload. Upload progress
 * arrives as local broadcasts, registered in onCreate and removed in onDestroy, and updates a file
 * counter. dialogMode picks which answer dialog gets picker results, change checks and dismissal,
 * and hasSubmitted decides whether leaving returns RESULT_OK.
 */
package com.brinevan.ccschool.ui.parent.menu.homework;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.android.baseline.framework.ui.activity.inject.annotation.OnClick;
import com.android.baseline.framework.ui.view.CustomDialog;
import com.android.baseline.keyvalue.CacheDirUtils;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.lxj.xpopup.XPopup;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.api.comment.VideoUploadPresenter;
import com.brinevan.ccschool.logic.model.comment.AudioInfo;
import com.brinevan.ccschool.logic.model.comment.CCVideoInfo;
import com.brinevan.ccschool.logic.model.parent.homework.PhwDetailInfo;
import com.brinevan.ccschool.logic.model.parent.homework.PsubmitHwInfo;
import com.brinevan.ccschool.logic.model.teacher.dynamic.UploadVideoInfo;
import com.brinevan.ccschool.logic.model.teacher.homework.MultimediaFileInfo;
import com.brinevan.ccschool.logic.model.teacher.homework.ThwStuRecordInfo;
import com.brinevan.ccschool.logic.model.teacher.homework.UploadHmInfo;
import com.brinevan.ccschool.network.api.ParentRequester;
import com.brinevan.ccschool.ui.parent.menu.homework.adapter.ThwStuAdapter;
import com.brinevan.ccschool.ui.parent.menu.homework.dialog.BottomAddHwDialog;
import com.brinevan.ccschool.ui.parent.menu.homework.dialog.BottomEditHwDialog;
import com.brinevan.ccschool.ui.teacher.menu.homework.offline.ThwExcellentActivity;
import com.brinevan.ccschool.ui.teacher.menu.homework.offline.upload.HmUploadProgressActivity;
import com.brinevan.ccschool.ui.teacher.menu.homework.offline.upload.service.MultiUploadVideoService;
import com.brinevan.ccschool.ui.teacher.menu.homework.offline.view.HwDetailView;
import com.brinevan.ccschool.ui.teacher.menu.homework.offline.view.HwHistoryCommentView;
import com.brinevan.ccschool.ui.view.ExpandLinearLayout;
import com.brinevan.ccschool.ui.view.exoplayer.AudioController;
import com.brinevan.ccschool.ui.view.exoplayer.AudioView;

import java.util.ArrayList;
import java.util.List;

/**
 * Request results arrive in onMessage by request id, so each network step continues there rather
 * than where the call was made.
 */
public class PhwDetailActivity extends MyBasicActivty {

  /**
   * Created in onInitView through createLogic; its getJobData, submitJobAnswer and deleteJobRecord
   * results return as messages to onMessage.
   */
  private ParentRequester homeworkPresenter;
  /**
   * Used only to fetch the video upload key after a submission that had local videos; the reply is
   * handled in the getVedioAppKey case.
   */
  private VideoUploadPresenter mediaUploadApi;

  /**
   * Read from the launching intent and reused for every reload of the task.
   */
  private String jobId;
  private String classId;
  /**
   * Id returned by submitJobAnswer, kept so the later key reply can tag the upload batch with it.
   */
  private String submitJobId;

  /**
   * Shown only when no student in the class has submitted yet.
   */
  @BindView(value = R.id.submit_lay_all)
  private ImageView submitLayAll;

  /**
   * Emptied and refilled by showMyRecord, then extended by addHistoryRecords.
   */
  @BindView(value = R.id.submit_lay_me)
  private LinearLayout submitLayMe;

  @BindView(value = R.id.detailView)
  private HwDetailView detailView;

  @BindView(value = R.id.expandable_lay)
  private ExpandLinearLayout expandLayout;

  @BindView(value = R.id.leave_big_img)
  private ImageView leaveBigImg;

  @BindView(value = R.id.expand_bottom_lay)
  private View expandBottomLay;

  @BindView(value = R.id.correct_lay)
  private View correctLay;

  @BindView(value = R.id.recall_lay)
  private View recallLay;

  @BindView(value = R.id.submit_lay)
  private TextView submitLay;

  /**
   * Its visibility also works as state: the receiver recounts files on a progress broadcast only
   * while this is hidden.
   */
  @BindView(value = R.id.progress_lay)
  private View progressLay;

  @BindView(value = R.id.upload_progress_txt)
  private TextView uploadProgressTxt;

  @BindView(value = R.id.submit_stu_lay)
  private View submitStuLay;

  @BindView(value = R.id.submit_stu_title_txt)
  private TextView submitStuTitleTxt;

  @BindView(value = R.id.stu_list)
  private RecyclerView stuList;

  @BindView(value = R.id.bottom_more_lay)
  private View bottomMoreLay;

  @BindView(value = R.id.submit_lay_other)
  private View submitLayOther;

  @BindView(value = R.id.excellent_count_txt)
  private TextView excellentCountTxt;

  @BindView(value = R.id.excellent_img)
  private ImageView excellentImg;

  @BindView(value = R.id.comment_top_view)
  private View commentTopView;

  @BindView(value = R.id.stu_total_num_txt)
  private TextView stuTotalNumTxt;

  @BindView(value = R.id.submit_stu_num_txt)
  private TextView submitStuNumTxt;

  /**
   * Starts empty and is replaced by each getJobData result; the view methods read from it instead
   * of keeping their own copies.
   */
  private PhwDetailInfo detailInfo = new PhwDetailInfo();

  /**
   * Rebuilt in refreshDetailView and passed, with audioController, to the detail view, the record
   * views and the dialogs.
   */
  private List<AudioView> audioViews;

  private AudioController audioController;

  /**
   * Built on first use and reused; set to null after a successful submission, so the next opening
   * builds a new one.
   */
  private BottomAddHwDialog addHwDialog;
  private BottomEditHwDialog editHwDialog;

  /**
   * Videos from the last submission; checked for local files to decide whether an upload key is
   * needed.
   */
  private List<MultimediaFileInfo> mediaFiles = new ArrayList<>();

  private MultiUploadVideoService uploadService;

  /**
   * Set only in onServiceConnected; onDestroy unbinds only when it is true.
   */
  private boolean isServiceBound = false;

  /**
   * Upload batch built from the key reply; handed to the service by startUploadService or by
   * onServiceConnected after binding.
   */
  private UploadHmInfo uploadHmInfo;

  private int totalVideoCount;

  private int finishedVideoCount;

  /**
   * Latest batch list from the upload broadcasts, passed to the progress screen.
   */
  private List<UploadHmInfo> uploadHmInfos;

  //0-提交或订正，1-修改
  private int dialogMode;

  /**
   * Set after a successful submit or revoke, so a plain exit reports RESULT_OK to the caller.
   */
  private boolean hasSubmitted;

  /**
   * The submit listener stores the videos first, because the submitJobAnswer handler checks
   * mediaFiles for local files.
   */
  private void showAddHwDialog() {
    if (addHwDialog == null) {
      addHwDialog = new BottomAddHwDialog(this);
      addHwDialog.setData(audioController, audioViews);
      addHwDialog.setOnSubmitListener((audioInfos, photos, videos, submitHwInfo) -> {
        mediaFiles = videos;
        submitHomework(audioInfos, submitHwInfo, photos, videos);
      });
    }
    // Moves the popup up by the navigation bar height; with no navigation bar the offset stays 0.
    int bot = 0;
    if (AppUtils.hasNavigationBar(this)) {
      bot = AppUtils.getNavigationBarHeight(this);
    }
    XPopup.Builder builder = new XPopup.Builder(this).offsetY(-bot);
    builder.asCustom(addHwDialog).show();
  }

  /**
   * The edit dialog gets the job record only when it is built, so it keeps that record until a
   * submission sets it to null.
   */
  private void showEditHwDialog() {
    if (editHwDialog == null) {
      editHwDialog = new BottomEditHwDialog(this);
      editHwDialog.setData(audioController, audioViews, detailInfo.getJobRecord());
      editHwDialog.setOnSubmitListener((audioInfos, photos, videos, submitHwInfo) -> {
        mediaFiles = videos;
        submitHomework(audioInfos, submitHwInfo, photos, videos);
      });
    }
    int bot = 0;
    if (AppUtils.hasNavigationBar(this)) {
      bot = AppUtils.getNavigationBarHeight(this);
    }
    XPopup.Builder builder = new XPopup.Builder(this).offsetY(-bot);
    builder.asCustom(editHwDialog).show();
  }

  /**
   * Checks only the dialog that matches dialogMode; a dialog already set to null after submitting
   * counts as unchanged. Unsaved changes bring up a confirmation; otherwise the screen closes,
   * with RESULT_OK only if something was submitted or revoked.
   */
  private void exitWithCheck() {
    boolean isChanged = false;
    if (dialogMode == 0) {
      if (addHwDialog != null) {
        isChanged = addHwDialog.isChanged();
      }
    } else if (dialogMode == 1) {
      if (editHwDialog != null) {
        isChanged = editHwDialog.isChanged();
      }
    }
    if (isChanged) {
      showExitConfirmDialog();
    } else {
      if (hasSubmitted) {
        setResult(RESULT_OK);
        finish();
      } else {
        finish();
      }
    }
  }

  /**
   * Redraws the page from detailInfo in three states: nobody has submitted (class-wide empty
   * layout), others have but this user has not (submit button), or this user has (own record plus
   * history).
   */
  private void refreshDetailView() {
    audioViews = new ArrayList<>();
    detailView.setFrom(1);
    detailView.setDetailData(detailInfo.getJobData(), audioViews, audioController);
    detailView.setDetailClickListener(new HwDetailView.DetailClickListener() {
      @Override
      public void onShareClick() {
      }

      @Override
      public void onDeleteClick() {

      }

      @Override
      public void onParentClick() {
        // Tapping the parent area collapses the task text.
        expandLayout.setIsExpand(false);
      }

      @Override
      public void onChangeClick() {

      }
    });

    // The expand callback shows or hides the detail view's parent part together with the expanded
    // state.
    expandLayout.bindBottomView(findViewById(R.id.expand_bottom_lay),
        b -> {
          detailView.setParentVisible(b);
        });
    expandLayout.setLimitHeight(350);
    // The task text starts expanded until this user has a submitted record; after that it keeps
    // its collapsed default.
    if (detailInfo.getHasSubmitJobRecord() == 0) {
      expandLayout.setIsExpand(true);
    }
    if (detailInfo.getSubmitStudentList().size() > 0) {
      submitStuLay.setVisibility(View.VISIBLE);
      // With 12 of 40 students submitted, the title shows 12, the number field shows 12 and the
      // total reads "/40".
      submitStuTitleTxt.setText(String.format("全班已有%d人提交", detailInfo.getSubmitStudentList().size()));
      submitStuNumTxt.setText(String.valueOf(detailInfo.getSubmitStudentList().size()));
      stuTotalNumTxt.setText(String.format("/%d", detailInfo.getTotalStudentCnt()));
      setupStuList();
    } else {
      submitStuLay.setVisibility(View.GONE);
    }

    // A zero count leaves the field blank rather than showing 0.
    if (detailInfo.getGoodJobRecordCnt() > 0) {
      excellentCountTxt.setText(String.format("%d", detailInfo.getGoodJobRecordCnt()));
    } else {
      excellentCountTxt.setText("");
    }
    if (detailInfo.getSubmitStudentList().size() > 0) {
      //已有人提交
      if (detailInfo.getHasSubmitJobRecord() == 1) {
        //自己已提交
        submitLayAll.setVisibility(View.GONE);
        submitLayOther.setVisibility(View.GONE);
        submitLayMe.setVisibility(View.VISIBLE);
        // Shows only the newest history entry at first; the more button shows the rest.
        showMyRecord();
        addHistoryRecords(1);
        // The more button appears only when there is more than one history entry to reveal.
        if (detailInfo.getHistoryJobRecordList().size() > 1) {
          bottomMoreLay.setVisibility(View.VISIBLE);
        } else {
          bottomMoreLay.setVisibility(View.GONE);
        }
        // Rebuilds from scratch because showMyRecord empties the container, so adding every
        // history entry does not duplicate the first one.
        bottomMoreLay.setOnClickListener(v -> {
          showMyRecord();
          addHistoryRecords(detailInfo.getHistoryJobRecordList().size());
          bottomMoreLay.setVisibility(View.GONE);
        });
      } else {
        //未提交
        submitLayAll.setVisibility(View.GONE);
        submitLayOther.setVisibility(View.VISIBLE);
        submitLayMe.setVisibility(View.GONE);
        correctLay.setVisibility(View.GONE);
        recallLay.setVisibility(View.GONE);
        submitLay.setVisibility(View.VISIBLE);
      }
    } else {
      submitLayAll.setVisibility(View.VISIBLE);
      submitLayOther.setVisibility(View.GONE);
      submitLayMe.setVisibility(View.GONE);
      correctLay.setVisibility(View.GONE);
      recallLay.setVisibility(View.GONE);
      submitLay.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Rebuilds the user's current record. An evaluated record shows its grade icon, and shows the
   * correction button unless it is marked excellent; an unevaluated one shows the revoke option
   * instead. The submit button is hidden in every case.
   */
  private void showMyRecord() {
    submitLayMe.removeAllViews();
    ThwStuRecordInfo jobRecord = detailInfo.getJobRecord();
    if (jobRecord != null) {
      if (jobRecord.getHasJobEval() == 1) {
        correctLay.setVisibility(jobRecord.isGoodJobrecord() == 1 ? View.GONE : View.VISIBLE);
        recallLay.setVisibility(View.GONE);
        commentTopView.setVisibility(View.VISIBLE);

        if (jobRecord.isGoodJobrecord() == 1) {
          excellentImg.setVisibility(View.VISIBLE);
        } else {
          excellentImg.setVisibility(View.GONE);
        }
        // Levels A to D each map to an icon; any other level leaves the previous background in
        // place.
        if (jobRecord.getJobEvalLevel().equals("A")) {
          leaveBigImg.setBackgroundResource(R.drawable.hk_a_icon);
        } else if (jobRecord.getJobEvalLevel().equals("B")) {
          leaveBigImg.setBackgroundResource(R.drawable.hk_b_icon);
        } else if (jobRecord.getJobEvalLevel().equals("C")) {
          leaveBigImg.setBackgroundResource(R.drawable.hk_c_icon);
        } else if (jobRecord.getJobEvalLevel().equals("D")) {
          leaveBigImg.setBackgroundResource(R.drawable.hk_d_icon);
        }
      } else {
        correctLay.setVisibility(View.GONE);
        recallLay.setVisibility(View.VISIBLE);
        commentTopView.setVisibility(View.GONE);
      }
      HwHistoryCommentView commentView = new HwHistoryCommentView(this, null);
      commentView.setFrom(3);
      // The correction area in the record view is shown only when history entries exist.
      commentView.setVisibleCorrectLay(detailInfo.getHistoryJobRecordList().size() > 0);
      commentView.setHistoryData(jobRecord, true, audioViews, audioController);
      submitLayMe.addView(commentView);
    }
    submitLay.setVisibility(View.GONE);
  }

  /**
   * Lays out the submitted students in one horizontal row.
   */
  private void setupStuList() {
    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    stuList.setLayoutManager(layoutManager);
    ThwStuAdapter adapter = new ThwStuAdapter(R.layout.p_activity_hw_stu_list_item,
        detailInfo.getSubmitStudentList());
    stuList.setAdapter(adapter);
  }

  /**
   * Turns upload broadcasts into the "finished/total" counter and reloads the task after the
   * key-bound broadcast.
   */
  private BroadcastReceiver uploadReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (intent.getAction()
          .equals("BROADCAST_WORK_UPLOAD_VIDEO_PROGRESS")) {
        //更新进度
        if (progressLay.getVisibility() == View.VISIBLE) {
          uploadHmInfos = intent.getParcelableArrayListExtra("uploadHmInfos");
        } else {

          totalVideoCount = 0;
          finishedVideoCount = 0;
          uploadHmInfos = intent.getParcelableArrayListExtra("uploadHmInfos");
          // Counts every file in every batch as total and those that succeeded or failed as
          // finished; batches of 3 and 2 files with 2 successes and 1 error give "3/5".
          for (int i = 0; i < uploadHmInfos.size(); i++) {
            UploadHmInfo uploadHmInfo = uploadHmInfos.get(i);
            totalVideoCount += uploadHmInfo.getFileInfos().size();
            for (UploadVideoInfo uploadInfo : uploadHmInfo.getFileInfos()) {
              if (uploadInfo.isSuccess() || uploadInfo.isError()) {
                finishedVideoCount++;
              }
            }
          }
          uploadProgressTxt.setText(String.format("%d/%d", finishedVideoCount, totalVideoCount));
          progressLay.setVisibility(View.VISIBLE);
        }
      } else if (intent.getAction()
          .equals("BROADCAST_WORK_UPLOAD_VIDEO_SUCCESS")
          || intent.getAction()
          .equals("BROADCAST_WORK_UPLOAD_VIDEO_ERROR")) {
        // Same recount as the first progress broadcast, done on each file success or error.
        totalVideoCount = 0;
        finishedVideoCount = 0;
        uploadHmInfos = intent.getParcelableArrayListExtra("uploadHmInfos");
        for (int i = 0; i < uploadHmInfos.size(); i++) {
          UploadHmInfo uploadHmInfo = uploadHmInfos.get(i);
          totalVideoCount += uploadHmInfo.getFileInfos().size();
          for (UploadVideoInfo uploadInfo : uploadHmInfo.getFileInfos()) {
            if (uploadInfo.isSuccess() || uploadInfo.isError()) {
              finishedVideoCount++;
            }
          }
        }
        uploadProgressTxt.setText(String.format("%d/%d", finishedVideoCount, totalVideoCount));
        progressLay.setVisibility(View.VISIBLE);
      } else if (intent.getAction()
          .equals("BROADCAST_WORK_UPLOAD_VIDEO_ALL_SUCCESS")) {
        // Hides the indicator once every upload has succeeded.
        progressLay.setVisibility(View.GONE);
      } else if (intent.getAction()
          .equals("BROADCAST_HW_BIND_KEY_SUCCESS")) {
        homeworkPresenter.getJobData(jobId, classId);
      }
    }
  };

  /**
   * Hands uploadHmInfo to the upload service in one of three ways, depending on whether it is
   * running and already bound.
   */
  private void startUploadService() {
    if (AppUtils.isServiceRunning(
        "com.brinevan.ccschool.ui.teacher.menu.homework.offline.upload.service.MultiUploadVideoService",
        this)) {
      // Running and bound: the batch is added directly.
      if (isServiceBound && uploadService != null) {
        uploadService.addHomework(uploadHmInfo);
      } else {
        // Running but not bound: binds, and onServiceConnected adds the batch once the binder
        // arrives.
        Intent intent = new Intent(this, MultiUploadVideoService.class);
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
      }
    } else {
      // Not running: starts it with the batch as an intent extra.
      Intent intent = new Intent(this, MultiUploadVideoService.class);
      intent.putExtra("uploadHmInfo", uploadHmInfo);
      startService(intent);
    }
  }

  /**
   * Sets the task and class ids on the answer, turns it into JSON with Gson and sends it with the
   * photo, video and audio lists; the reply arrives as submitJobAnswer.
   */
  private void submitHomework(List<AudioInfo> audioInfos, PsubmitHwInfo info, List<MultimediaFileInfo> photos,
      List<MultimediaFileInfo> videos) {
    setDialogCancelable(false);
    dismissDialog();
    info.setStujobId(detailInfo.getJobData().getJobId());
    info.setClassId(classId);
    String json = new Gson().toJson(info);
    homeworkPresenter.submitJobAnswer(json, photos, videos, audioInfos);
  }

  /**
   * Gets the service through its local binder and passes the pending batch, since a bind started
   * by startUploadService has not delivered it yet.
   */
  private ServiceConnection serviceConnection = new ServiceConnection() {

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
      isServiceBound = true;
      MultiUploadVideoService.LocalBinder binder = (MultiUploadVideoService.LocalBinder) service;
      uploadService = binder.getService();
      uploadService.addHomework(uploadHmInfo);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }
  };

  /**
   * Reads the task and class ids, creates both presenters and the shared audio controller, then
   * starts the first load; the title back button goes through the same unsaved-changes check as
   * the system back key.
   */
  @Override
  protected void onInitView() {
    super.onInitView();
    setTitleBar(true, "任务详情", false);
    homeworkPresenter = createLogic(new ParentRequester(this));
    mediaUploadApi = createLogic(new VideoUploadPresenter(this));
    jobId = getIntent().getStringExtra("jobId");
    classId = getIntent().getStringExtra("classId");
    audioController = new AudioController(this);

    dismissDialog();
    homeworkPresenter.getJobData(jobId, classId);
    setLeftClickListener(view -> {
      exitWithCheck();
    });
  }

  @Override
  public void onMessage(Message msg) {
    super.onMessage(msg);
    switch (msg.what) {
      // An empty job id in the reply means the task was deleted by the teacher, so the screen
      // shows a message and closes; otherwise the page is redrawn.
      case R.id.getJobData:
        refresh();
        if (handleResult(msg)) {
          detailInfo = (PhwDetailInfo) ((InfoResult<?>) msg.obj).getData();
          if (TextUtils.isEmpty(detailInfo.getJobData()
              .getJobId())) {
            showMessage("该任务已被教师删除！");
            finish();
          } else {
            refreshDetailView();
          }
        }
        break;
      // Builds one upload entry for each local media file using the returned key and user id,
      // skipping files that are not local, then starts the upload and reloads the task.
      case R.id.getVedioAppKey:
        refresh();
        if (handleResult(msg)) {
          CCVideoInfo videoInfo = (CCVideoInfo) ((InfoResult<?>) msg.obj).getData();
          String ccApiKey = videoInfo.getApiKey();
          String ccUserId = videoInfo.getUserId();
          List<UploadVideoInfo> uploadInfos = new ArrayList<>();
          for (int i = 0; i < mediaFiles.size(); i++) {
            if (mediaFiles.get(i)
                .isLocal()) {
              UploadVideoInfo info = new UploadVideoInfo();
              info.setVideoCoverPath(mediaFiles.get(i)
                  .getThumbCoverUrl());
              info.setVideoPath(mediaFiles.get(i)
                  .getVideoKey());
              info.setUserID(ccUserId);
              info.setApiKey(ccApiKey);
              info.setCategoryId("93AA337956DF4A9F");
              info.setDesc("任务发布");
              info.setCallBack("https://api.school.example/CCStuJob/StuJobCCVideoCallBack");
              uploadInfos.add(info);
            }
          }
          uploadHmInfo = new UploadHmInfo();
          uploadHmInfo.setJobId(submitJobId);
          // Tags the batch with the from value 1.
          uploadHmInfo.setFrom(1);
          uploadHmInfo.setFileInfos(uploadInfos);
          startUploadService();
          showMessage("任务提交成功!");
          homeworkPresenter.getJobData(jobId, classId);
        }
        break;
      // Stores the new record id. With any local video, the success message and reload wait for
      // the key reply; without one they happen now. The dialog matching dialogMode is then closed
      // and set to null.
      case R.id.submitJobAnswer:
        if (handleResult(msg)) {
          hasSubmitted = true;
          submitJobId = (String) ((InfoResult<?>) msg.obj).getData();

          boolean isLocal = false;
          for (MultimediaFileInfo fileInfo : mediaFiles) {
            if (fileInfo.isLocal()) {
              isLocal = true;
              break;
            }
          }
          if (isLocal) {
            mediaUploadApi.getVideoAppKey();
          } else {
            refresh();
            showMessage("任务提交成功!");
            homeworkPresenter.getJobData(jobId, classId);
          }
          if (dialogMode == 0) {
            addHwDialog.dismiss();
            addHwDialog = null;
          } else {
            editHwDialog.dismiss();
            editHwDialog = null;
          }
        }
        break;
      // A revoke also counts as a change, so leaving afterwards returns RESULT_OK.
      case R.id.deleteJobRecord:
        if (handleResult(msg)) {
          hasSubmitted = true;
          showMessage("撤回成功!");
          homeworkPresenter.getJobData(jobId, classId);
        }
        break;
      default:
        break;
    }
  }

  /**
   * Appends the first count history entries, marking only the first as the newest, with a 0.5dp
   * divider between entries: count 3 gives three views and two dividers. count must not exceed the
   * history size.
   */
  public void addHistoryRecords(int count) {
    if (detailInfo.getHistoryJobRecordList().size() > 0) {
      for (int i = 0; i < count; i++) {
        ThwStuRecordInfo submitInfo = detailInfo.getHistoryJobRecordList().get(i);
        HwHistoryCommentView commentView = new HwHistoryCommentView(this, null);
        commentView.setFrom(0);
        commentView.setHistoryData(submitInfo, i == 0, audioViews, audioController);
        submitLayMe.addView(commentView);
        if (i < (count - 1)) {
          TextView lineTxt = new TextView(this);
          lineTxt.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
          lineTxt.setHeight(CacheDirUtils.dip2px(this, 0.5f));
          lineTxt.setBackgroundColor(getResources().getColor(R.color.line_color));
          submitLayMe.addView(lineTxt);
        }
      }
    }
  }

  /**
   * Choosing yes leaves with RESULT_OK even if nothing was submitted.
   */
  public void showExitConfirmDialog() {
    CustomDialog dialog = new CustomDialog(this).setLayoutId(R.layout.layout_dialog_two_btn)
        .setWidthScale(.7f)
        .setDimAmount(0.4f)
        .addClickListener(R.id.ok_btn_cancle, (window, customDialog) -> {
          customDialog.dismiss();
        })
        .addClickListener(R.id.ok_btn, (window, customDialog) -> {
          customDialog.dismiss();
          setResult(RESULT_OK);
          finish();
        })
        .build();
    dialog.show();
    TextView titleTxt = dialog.getView(R.id.dialog_txt);
    Button yesBtn = dialog.getView(R.id.ok_btn);
    Button noBtn = dialog.getView(R.id.ok_btn_cancle);
    yesBtn.setText("是");
    noBtn.setText("否");
    titleTxt.setText("编辑内容未保存，是否退出？");
  }

  /**
   * Choosing yes sends deleteJobRecord for the current record; the outcome is handled in
   * onMessage.
   */
  public void showRevokeConfirmDialog() {
    CustomDialog dialog = new CustomDialog(this).setLayoutId(R.layout.layout_dialog_two_btn)
        .setWidthScale(.7f)
        .setDimAmount(0.4f)
        .addClickListener(R.id.ok_btn_cancle, (window, customDialog) -> {
          customDialog.dismiss();
        })
        .addClickListener(R.id.ok_btn, (window, customDialog) -> {
          dismissDialog();
          homeworkPresenter.deleteJobRecord(detailInfo.getJobRecord()
              .getJobRecordId());
          customDialog.dismiss();

        })
        .build();
    dialog.show();
    TextView titleTxt = dialog.getView(R.id.dialog_txt);
    Button yesBtn = dialog.getView(R.id.ok_btn);
    Button noBtn = dialog.getView(R.id.ok_btn_cancle);
    yesBtn.setText("是");
    noBtn.setText("否");
    titleTxt.setText("撤回后老师将收不到该任务解答，是否确定撤回？");
  }

  /**
   * Picker results go to the dialog matching dialogMode, with the request code passed along.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == RESULT_OK) {
      // 图片选择结果回调
      if (data != null) {
        if (dialogMode == 0) {
          addHwDialog.setSelectedData(requestCode, PictureSelector.obtainMultipleResult(data));
        } else {
          editHwDialog.setSelectedData(requestCode, PictureSelector.obtainMultipleResult(data));
        }
      } else {
        showMessage("没有数据");
      }
    }
  }

  /**
   * Correct and submit both open the add dialog in mode 0; change opens the edit dialog in mode 1.
   */
  @OnClick(value = {R.id.return_lay, R.id.correct_lay, R.id.change_lay, R.id.excellent_lay,
      R.id.progress_lay, R.id.submit_lay})
  public void onClick(View v) {
    switch (v.getId()) {
      //撤回
      case R.id.return_lay:
        showRevokeConfirmDialog();
        break;
      //订正或提交
      case R.id.correct_lay:
      case R.id.submit_lay:
        dialogMode = 0;
        showAddHwDialog();
        break;
      //修改
      case R.id.change_lay:
        dialogMode = 1;
        showEditHwDialog();
        break;
      //优秀作业
      case R.id.excellent_lay:
        // With excellent answers present, opens their list for a result under request code 10016;
        // otherwise opens an explanation screen.
        if (detailInfo.getGoodJobRecordCnt() > 0) {
          Intent intent = new Intent(this, ThwExcellentActivity.class);
          intent.putExtra("jobId", detailInfo.getJobData()
              .getJobId());
          intent.putExtra("detailInfo", detailInfo.getJobData());
          intent.putExtra("from", 1);
          startActivityForResult(intent, 10016);
        } else {
          Intent intent = new Intent(this, PhwExcellentExplainActivity.class);
          startActivity(intent);
        }
        break;
      //进度图标
      case R.id.progress_lay:
        // Passes the latest batch list received from the upload broadcasts.
        Intent intent = new Intent(this, HmUploadProgressActivity.class);
        intent.putParcelableArrayListExtra("uploadHmInfos", (ArrayList<UploadHmInfo>) uploadHmInfos);
        startActivity(intent);
        break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The receiver is registered before the layout is set, so it exists for the whole life of the
    // screen.
    IntentFilter filter = new IntentFilter();
    filter.addAction("BROADCAST_WORK_UPLOAD_VIDEO_SUCCESS");
    filter.addAction("BROADCAST_WORK_UPLOAD_VIDEO_ALL_SUCCESS");
    filter.addAction("BROADCAST_WORK_UPLOAD_VIDEO_PROGRESS");
    filter.addAction("BROADCAST_WORK_SUBMIT_SUCCESS");
    filter.addAction("BROADCAST_WORK_UPLOAD_VIDEO_ERROR");
    filter.addAction("BROADCAST_HW_BIND_KEY_SUCCESS");
    LocalBroadcastManager.getInstance(this)
        .registerReceiver(uploadReceiver, filter);
    setContentView(R.layout.p_activity_hw_detail);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Stops and releases the shared audio player before unbinding the service and removing the
    // receiver.
    audioController.stop();
    audioController.release();
    if (isServiceBound) {
      unbindService(serviceConnection);
    }
    LocalBroadcastManager.getInstance(this)
        .unregisterReceiver(uploadReceiver);
  }

  @Override
  public void onBackPressed() {
    // Runs the same unsaved-changes check as the title back button.
    exitWithCheck();
  }
}
