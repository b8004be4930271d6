/*
 * Lets the user change an existing homework entry, given in the launching intent as a
 * WorkDetailInfo together with its job id and class id. fillWorkDetail copies the stored texts,
 * images and first audio clip into the form. The user can then delete stored images or the stored
 * voice, pick more images and record a new clip. Deleting stored items collects their file ids
 * into imageIds and voiceFileId, and only images without a file id are sent for upload. Back
 * actions and the submit button both go through showConfirmDialog, whose type picks between
 * leaving and checking then sending the update, which ends with RESULT_OK.
 */
package com.brinevan.ccschool.ui.teacher.work.work;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.android.baseline.framework.ui.view.CustomDialog;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.PictureSelector;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.api.SchoolApiRequest;
import com.brinevan.ccschool.logic.model.parent.WorkDetailInfo;
import com.brinevan.ccschool.logic.model.teacher.TWorkDetailImageInfo;
import com.brinevan.ccschool.ui.comment.PhotoViewActivity;
import com.brinevan.ccschool.ui.parent.menu.work.adapter.WorkDetailImageAdapter;
import com.brinevan.ccschool.util.PictureLauncher;
import com.brinevan.ccschool.util.DateUtils;
import com.brinevan.ccschool.ui.view.player.AudioRecorder;
import com.brinevan.ccschool.ui.view.menu.ItemClickListener;
import com.brinevan.ccschool.ui.view.NoScrollGridView;
import com.brinevan.ccschool.ui.view.player.RecoderButton;
import com.brinevan.ccschool.ui.view.player.PlayStatusHolder;
import com.brinevan.ccschool.ui.view.player.VoicePlayer;
import com.brinevan.ccschool.ui.view.player.VoiceView;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is the recording and list-item listener, so those callbacks update the fields below
 * directly.
 */
public class EditWorkActivity extends BasicActivity implements RecoderButton.OnRecordFinishedListener, ItemClickListener {
    @BindView(R.id.voice_view_bottom)
    private VoiceView voiceView;
    @BindView(R.id.recoder_view)
    private RecoderButton recordButton;
    @BindView(R.id.gridView_bottom)
    private NoScrollGridView imageGridView;
    private WorkDetailImageAdapter workImageAdapter;
    private SchoolApiRequest presenter;
    @BindView(R.id.bt_work_edit)
    private EditText writtenWorkEdit;
    @BindView(R.id.yx_work_edit)
    private EditText previewWorkEdit;
    @BindView(R.id.hk_work_edit)
    private EditText reviewContentEdit;
    @BindView(R.id.bz_work_edit)
    private EditText remarkEdit;
    @BindView(R.id.submit_btn)
    private Button submitButton;
    /**
     * Grid items taken from workDetail: stored images carry a file id, newly picked ones only a
     * local compressed path, and a "top" URL marks the add-image cell.
     */
    private List<TWorkDetailImageInfo> imageList = new ArrayList<>();
    private List<LocalMedia> selectedMedia = new ArrayList<>();
    private String voicePath;
    private long voiceDuration;
    private PlayStatusHolder voiceProgressHelper;
    /**
     * Comma-joined file ids of stored images removed so far, sent on submit; empty when none were
     * removed.
     */
    private String imageIds = "";
    /**
     * File id of the stored audio once the voice is deleted, sent on submit; empty otherwise.
     */
    private String voiceFileId = "";
    /**
     * Removed ids, each followed by a comma; imageIds is this text without its last comma.
     */
    private StringBuffer deletedIds = new StringBuffer();
    /**
     * 班级id
     */
    private String classId;
    private WorkDetailInfo workDetail;


    /**
     * Sent as the first submit argument to name the entry being changed.
     */
    private String jobId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacher_activity_edit_work);
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        classId = getIntent().getStringExtra("classId");
        workDetail = getIntent().getParcelableExtra("workDetailInfo");
        jobId = getIntent().getStringExtra("jobId");
        presenter = (SchoolApiRequest) registerLogic(new SchoolApiRequest(this));

        setTitleBar(true, "作业详情", false);

        // The title-bar back area and the hardware back both ask for confirmation with type 0
        // before closing.
        setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConfirmDialog("确定放弃修改作业吗？", 0);
            }
        });


        recordButton.setRecordListener(this);
        recordButton.setAudioRecord(new AudioRecorder(false));
        voiceView.setOnViewClickListener(this);
        voiceProgressHelper = new PlayStatusHolder();

        classId = getIntent().getStringExtra("classId");
        // Must run after the recorder and voice view are set up, since it chooses which of the two
        // is visible.
        fillWorkDetail();
        imageGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (imageList.get(position).getUf_imageUrl().equals("top")) {
                    // Passes 10 minus the current list size as the picker count, with no
                    // preselection, because new picks are added after the existing images in
                    // onActivityResult instead of replacing them.
                    PictureLauncher.openPictureSelector(EditWorkActivity.this, 10 - imageList.size(), true, true, null);
                } else {
                    PhotoViewActivity.start(EditWorkActivity.this,
                            imageList.get(position).getUf_imageUrl(), 0);
                }
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Submission waits for the confirmation dialog with type 1.
                showConfirmDialog("是否确认提交？", 1);
            }
        });
    }

    /**
     * Fills the form from workDetail and builds the first grid adapter. Only the first audio entry
     * is used: its timespan is formatted for display and its URL is bound for remote playback.
     * Without an audio URL the record button is shown instead.
     */
    public void fillWorkDetail() {
        writtenWorkEdit.setText(workDetail.getPenJob());
        previewWorkEdit.setText(workDetail.getPreviewJob());
        reviewContentEdit.setText(workDetail.getReturnContent());
        remarkEdit.setText(workDetail.getUserRemark());

        imageList = workDetail.getUf_imageInfoList();
        workImageAdapter = new WorkDetailImageAdapter(this, R.layout.activity_work_detail_item,
                imageList, 1);
        workImageAdapter.setItemCheckListener(this);
        imageGridView.setAdapter(workImageAdapter);

        String voiceTime = "";
        // The timespan string is parsed as a long and formatted with DateUtils.formatDuration, the
        // same formatter used on the millisecond durations of new recordings.
        if (workDetail.getUf_audioInfoList() != null && workDetail.getUf_audioInfoList().size() > 0
                && !TextUtils.isEmpty(workDetail.getUf_audioInfoList().get(0).getUf_audioTimespan())) {
            voiceTime = DateUtils.formatDuration(
                    Long.parseLong(workDetail.getUf_audioInfoList().get(0).getUf_audioTimespan()));
        }
        if (workDetail.getUf_audioInfoList() != null && workDetail.getUf_audioInfoList().size() > 0
                && !TextUtils.isEmpty(workDetail.getUf_audioInfoList().get(0).getUf_audioUrl())) {
            voiceView.setVisibility(View.VISIBLE);
            recordButton.setVisibility(View.GONE);
            voiceView.bind(VoiceView.MediaFrom.REMOTE, workDetail.getUf_audioInfoList().get(0).getUf_audioUrl(),
                    voiceProgressHelper, voiceTime, 1);
        } else {
            voiceView.setVisibility(View.GONE);
            recordButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a new adapter over imageList, so the grid only shows a change after this call; the
     * item listener is attached again each time.
     */
    public void refreshImageGrid() {
        workImageAdapter = new WorkDetailImageAdapter(
                this,
                R.layout.activity_work_detail_item,
                imageList, 1);
        workImageAdapter.setItemCheckListener(this);
        imageGridView.setAdapter(workImageAdapter);
    }

    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        switch (msg.what) {
            case R.id.submitStuJobs:
                // On success the caller gets RESULT_OK and the screen closes; otherwise the form
                // stays open.
                if (checkResponse(msg)) {
                    showToast("作业修改成功！");
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onItemClick(View view, int position) {
        switch (view.getId()) {
            case R.id.delect_voice_btn:
                VoicePlayer.getInstance().stop();
                recordButton.setVisibility(View.VISIBLE);
                voiceView.setVisibility(View.GONE);
                voicePath = null;
                voiceDuration = 0;
                // Deleting the voice records the file id of the stored first audio, or empty when
                // the work had none, and clears any local recording so the has-voice flag becomes
                // 0.
                if (workDetail.getUf_audioInfoList() != null && workDetail.getUf_audioInfoList().size() > 0) {
                    voiceFileId = workDetail.getUf_audioInfoList().get(0).getUf_audioFileid();
                } else {
                    voiceFileId = "";
                }
                break;
            case R.id.right_finsh_img:
                // Only stored images, which have a file id, are remembered for deletion. Example:
                // removing ids 7 then 9 makes deletedIds "7,9," and imageIds "7,9"; a newly picked
                // image is just dropped from the list.
                if (!TextUtils.isEmpty(imageList.get(position).getUf_imageFileid())) {
                    deletedIds.append(imageList.get(position).getUf_imageFileid()).append(",");
                    imageIds = deletedIds.toString().substring(0, deletedIds.length() - 1);
                }
                imageList.remove(position);
                refreshImageGrid();
            default:
                break;
        }

    }

    @Override
    public void onFinish(String voicePathT, float second) {
        // An empty path is ignored; seconds turn into whole milliseconds by truncation, so 2.5 s
        // gives 2500.
        if (!TextUtils.isEmpty(voicePathT)) {
            voiceDuration = (long) (second * 1000);
            voicePath = voicePathT;
            recordButton.setVisibility(View.GONE);
            voiceView.setVisibility(View.VISIBLE);
            voiceView.bind(VoiceView.MediaFrom.LOCAL, voicePathT, voiceProgressHelper,
                    DateUtils.formatDuration(voiceDuration), 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 188:
                if (data != null) {
                    // Removes the first "top" entry before adding the new picks; the loop breaks
                    // right after the removal because going on over a changed ArrayList would
                    // throw ConcurrentModificationException.
                    selectedMedia = PictureSelector.obtainMultipleResult(data);
                    for (TWorkDetailImageInfo topInfo : imageList) {
                        if (topInfo.getUf_imageUrl().equals("top")) {
                            imageList.remove(topInfo);
                            break;
                        }
                    }
                    for (LocalMedia localMedia : selectedMedia) {
                        TWorkDetailImageInfo imageInfo = new TWorkDetailImageInfo();
                        imageInfo.setUf_imageUrl(localMedia.getCompressPath());
                        imageList.add(imageInfo);
                    }
                    refreshImageGrid();
                } else {
                    showToast("没有数据");
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the shared VoicePlayer so playback ends with the screen.
        VoicePlayer.getInstance().stop();
    }

    /**
     * Shows a two-button dialog with the given text. "否" only dismisses it, and "是" dismisses it
     * and then either finishes for type 0 or runs the three required-field checks and submits for
     * any other type.
     */
    public void showConfirmDialog(String text, int type) {
        CustomDialog customDialog = new CustomDialog(this).setLayoutId(R.layout.layout_dialog_two_btn)
                .setWidthScale(0.8f)
                .setHeightScale(0.4f)
                .setOnClickListener(R.id.ok_btn_cancle, new CustomDialog.DialogViewCallback() {
                    @Override
                    public void onViewClick(Window contentView, Dialog dialog) {
                        dialog.dismiss();
                    }
                })
                .setOnClickListener(R.id.ok_btn, new CustomDialog.DialogViewCallback() {
                    @Override
                    public void onViewClick(Window contentView, Dialog dialog) {
                        dialog.dismiss();
                        if (type == 0) {
                            finish();
                        } else {
                            if (TextUtils.isEmpty(writtenWorkEdit.getText().toString())) {
                                showToast("请填写笔头作业");
                            } else if (TextUtils.isEmpty(previewWorkEdit.getText().toString())) {
                                showToast("请填写预习作业");
                            } else if (TextUtils.isEmpty(reviewContentEdit.getText().toString())) {
                                showToast("请填写还课内容");
                            } else {
                                showLoading();
                                // Only images without a file id, the ones picked on this screen,
                                // go into the upload list. Example: two stored images plus one new
                                // image give one upload and a has-image flag of 1.
                                List<TWorkDetailImageInfo> uploadList = new ArrayList<>();
                                for (TWorkDetailImageInfo imageInfo : imageList) {
                                    if (TextUtils.isEmpty(imageInfo.getUf_imageFileid())) {
                                        uploadList.add(imageInfo);
                                    }
                                }
                                // Date, span and the trailing remark are sent empty; the job id,
                                // the removed image ids and the voice file id lead the argument
                                // list.
                                presenter.submitStuJobs(jobId, imageIds, voiceFileId, classId, "", "",
                                        writtenWorkEdit.getText().toString(),
                                        previewWorkEdit.getText().toString(),
                                        reviewContentEdit.getText().toString(),
                                        remarkEdit.getText().toString(),
                                        uploadList.size() > 0 ? 1 : 0,
                                        voicePath == null ? 0 : 1,
                                        voiceDuration,
                                        uploadList, voicePath, "");
                            }
                        }
                    }
                }).build();
        customDialog.show();
        // The message and button labels are set after show(), on views taken from the built
        // dialog.
        TextView dialogTitleText = customDialog.getView(R.id.dialog_txt);
        Button okBtn = customDialog.getView(R.id.ok_btn);
        Button cancleBtn = customDialog.getView(R.id.ok_btn_cancle);
        okBtn.setText("是");
        cancleBtn.setText("否");
        dialogTitleText.setText(text);
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; it only closes after confirmation with type 0.
        showConfirmDialog("确定放弃修改作业吗？", 0);
    }


}
