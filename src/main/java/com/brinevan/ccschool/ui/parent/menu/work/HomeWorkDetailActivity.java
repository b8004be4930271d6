/*
 * Shows one homework job to a parent and, when no jobRecordId arrives in the intent, lets them
 * submit an answer made of text, picked images and one voice recording. onInitView reads the
 * intent extras and sends the first requests. onMessage matches each reply by msg.what and passes
 * it to showStudentWork, which fills the top job section, or to showDoneWork, which fills the
 * bottom answer section as read-only. When isEval is "2", the evaluation is fetched first and the
 * job data is requested only after that reply. submitImages is the shared list behind the bottom
 * grid, and refreshImageGrid rebinds it after each change.
 */
package com.brinevan.ccschool.ui.parent.menu.work;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.android.baseline.keyvalue.CacheDirUtils;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.api.SchoolApiRequest;
import com.brinevan.ccschool.logic.model.parent.WorkDetailInfo;
import com.brinevan.ccschool.logic.model.teacher.JobEvalInfo;
import com.brinevan.ccschool.logic.model.teacher.TWorkDetailImageInfo;
import com.brinevan.ccschool.ui.comment.PhotoViewActivity;
import com.brinevan.ccschool.ui.parent.menu.work.adapter.WorkDetailImageAdapter;
import com.brinevan.ccschool.util.DateUtils;
import com.brinevan.ccschool.util.PictureLauncher;
import com.brinevan.ccschool.ui.view.player.AudioRecorder;
import com.brinevan.ccschool.ui.view.menu.ItemClickListener;
import com.brinevan.ccschool.ui.view.NoScrollGridView;
import com.brinevan.ccschool.ui.view.player.PlayStatusHolder;
import com.brinevan.ccschool.ui.view.player.RecoderButton;
import com.brinevan.ccschool.ui.view.player.VoicePlayer;
import com.brinevan.ccschool.ui.view.player.VoiceView;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 作业详情页面
 * </p>
 */

public class HomeWorkDetailActivity extends BasicActivity implements RecoderButton.OnRecordFinishedListener, ItemClickListener {

    /**
     * This and workLogic are separate registered SchoolApiRequest instances. onMessage tells
     * replies apart by msg.what, not by which instance sent the request.
     */
    private SchoolApiRequest workPresenter;
    private WorkDetailInfo workDetailInfo;
    private WorkDetailImageAdapter bottomImageAdapter;
    private WorkDetailImageAdapter stuImageAdapter;
    private WorkDetailInfo stuWorkInfo;
    private SchoolApiRequest workLogic;
    /**
     * Images of the job itself, shown in the top grid. showStudentWork replaces this list with the
     * server's list.
     */
    private List<TWorkDetailImageInfo> stuImages = new ArrayList<TWorkDetailImageInfo>();
    /**
     * Backs the bottom grid. While submitting it holds the parent's picked images; once
     * showDoneWork runs it holds the server's list of the submitted answer.
     */
    private List<TWorkDetailImageInfo> submitImages = new ArrayList<TWorkDetailImageInfo>();
    /**
     * Copy of submitImages taken at submit time and passed to uploadWork.
     */
    private List<TWorkDetailImageInfo> pendingImages = new ArrayList<TWorkDetailImageInfo>();
    /**
     * Picker selection kept in the same order as submitImages, so a deletion at one index removes
     * the same image from both. It is also passed back to the picker as the current selection.
     */
    private List<LocalMedia> localMediaList = new ArrayList<LocalMedia>();

    /**
     * One holder shared by all three VoiceView bindings on this screen.
     */
    private PlayStatusHolder voiceController;
    private JobEvalInfo jobEvalInfo = new JobEvalInfo();

    private String jobId;
    private String classId;
    private String teacherId;
    private String jobRecordId;
    /**
     * voicePath is the recording made on this screen, and an empty or null value means no voice
     * answer. voiceDuration is its length after onFinish multiplies it by 1000.
     */
    private String voicePath;
    private String isEval;
    private long voiceDuration;

    @BindView(R.id.eval_top_lay)
    private View evalTopLay;
    @BindView(R.id.eval_score)
    private TextView evalScore;
    @BindView(R.id.eval_txt)
    private TextView evalTxt;
    @BindView(R.id.eval_detail_txt)
    private TextView evalDetailTxt;
    @BindView(R.id.voice_view_eval)
    private VoiceView evalVoiceView;
    @BindView(R.id.voice_txt)
    private TextView voiceTxt;

    @BindView(R.id.detail_title_txt)
    private TextView detailTitleTxt;
    @BindView(R.id.pic_lay)
    private View picLay;
    @BindView(R.id.voice_lay)
    private View voiceLay;
    @BindView(R.id.bz_lay)
    private View bzLay;
    @BindView(R.id.voice_lay_bottom)
    private View voiceLayBottom;

    private int courseType;
    @BindView(R.id.work_type_txt)
    private TextView workTypeTxt;
    @BindView(R.id.bt_work_txt)
    private TextView btWorkTxt;
    @BindView(R.id.yx_work_txt)
    private TextView yxWorkTxt;
    @BindView(R.id.hk_work_txt)
    private TextView hkWorkTxt;
    @BindView(R.id.bz_work_txt)
    private TextView bzWorkTxt;
    @BindView(R.id.gridView_top)
    private NoScrollGridView gridViewTop;
    @BindView(R.id.voice_view)
    private VoiceView voiceView;

    @BindView(R.id.wz_jd_txt)
    private EditText wzJdTxt;
    @BindView(R.id.gridView_bottom)
    private NoScrollGridView gridViewBottom;
    @BindView(R.id.recoder_view)
    private RecoderButton recoderView;
    @BindView(R.id.voice_view_bottom)
    private VoiceView voiceViewBottom;
    @BindView(R.id.submit_btn)
    private Button submitBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_work_detail);
    }

    @Override
    protected void onInitView() {
        super.onInitView();

        setTitleBar(true, "作业详情", true);
        setRightImage(R.drawable.schoolmate_icon, CacheDirUtils.dip2px(this, 23), CacheDirUtils.dip2px(this, 19));
        // Opens the classmates' list for the same job and class. jobId and classId are read when
        // the button is clicked, after they have been set below.
        setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeWorkDetailActivity.this, HomeWorkStuActivity.class);
                intent.putExtra("jobId", jobId);
                intent.putExtra("classId", classId);
                startActivity(intent);
            }
        });

        this.jobId = getIntent().getStringExtra("jobId");
        this.jobRecordId = getIntent().getStringExtra("jobRecordId");
        this.classId = getIntent().getStringExtra("classId");
        this.teacherId = getIntent().getStringExtra("teacherId");
        this.isEval = getIntent().getStringExtra("isEval");
        this.courseType = getIntent().getIntExtra("courseType", -1);

        this.workPresenter = registerLogic(new SchoolApiRequest(this));
        this.workLogic = registerLogic(new SchoolApiRequest(this));
        //可以取消选择
        voiceViewBottom.setOnViewClickListener(this);

        // courseType is -1 when the extra is absent, which hides the type label. Values 1 and 2
        // set its text, and any other value leaves the label as laid out.
        if (this.courseType == -1) {
            workTypeTxt.setVisibility(View.INVISIBLE);
        } else if (this.courseType == 1) {
            workTypeTxt.setText("口语");
            workTypeTxt.setVisibility(View.VISIBLE);
        } else if (this.courseType == 2) {
            workTypeTxt.setText("教材");
            workTypeTxt.setVisibility(View.VISIBLE);
        }

        voiceController = new PlayStatusHolder();

        setLoadingCancelable(false);

        showLoading();
        // For "2" only the evaluation is requested here, and its reply then requests the job data.
        // Otherwise the job data is requested directly. Only the getStudentJobData reply hides the
        // loading view.
        if (isEval.equals("2")) {
            this.evalTopLay.setVisibility(View.VISIBLE);
            workLogic.getStuDoneJobEvalInfo(jobRecordId, classId);
        } else {
            this.evalTopLay.setVisibility(View.GONE);
            workPresenter.getStudentJobData(jobId);
        }

        // An empty jobRecordId means nothing has been submitted yet. The screen then runs in
        // submit mode, with the recorder showing and the bottom grid bound with adapter type 1.
        if (TextUtils.isEmpty(jobRecordId)) {
            voiceViewBottom.setVisibility(View.GONE);
            recoderView.setVisibility(View.VISIBLE);
            recoderView.setRecordListener(this);
            recoderView.setAudioRecord(new AudioRecorder(false));

            refreshImageGrid(1);
            gridViewBottom.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    // An entry whose URL is "top" opens the picker for up to 9 images, starting
                    // from the current selection. Any other entry opens a preview of that image.
                    if (submitImages.get(position).getUf_imageUrl().equals("top")) {
                        PictureLauncher.pickMultipleImages(HomeWorkDetailActivity.this, 9, true, true,
                                localMediaList);
                    } else {
                        PhotoViewActivity.start(HomeWorkDetailActivity.this, submitImages.get(position)
                                .getUf_imageUrl(), 0);
                    }
                }
            });
        } else {
            // Otherwise the submitted answer is fetched and shown read-only. The text box can't
            // take focus, and taps on the grid only open previews.
            voiceViewBottom.setVisibility(View.VISIBLE);
            recoderView.setVisibility(View.GONE);

            wzJdTxt.setFocusable(false);
            showLoading();
            workPresenter.getStuDoneJobDetail(jobRecordId);

            gridViewBottom.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    PhotoViewActivity.start(HomeWorkDetailActivity.this, submitImages.get(position)
                            .getUf_imageUrl(), 1);
                }
            });
        }

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //提交作业
                if (TextUtils.isEmpty(wzJdTxt.getText().toString()) && submitImages.size() <= 1 && TextUtils.isEmpty(voicePath)) {
                    showToast("至少填入一项！");
                } else {
                    // The copy keeps the list handed to uploadWork apart from submitImages, which
                    // later picks and deletions change.
                    pendingImages.clear();
                    pendingImages.addAll(submitImages);
                    showLoading();
                    // The image flag is "1" for any non-empty submitImages, and the voice flag is
                    // "1" when voicePath is set.
                    workLogic.uploadWork(jobId, wzJdTxt.getText()
                            .toString(), submitImages.size() > 0 ? "1" : "0", !TextUtils.isEmpty(voicePath) ? "1" : "0", voiceDuration, pendingImages, voicePath, teacherId, classId);
                }
            }
        });

    }

    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        switch (msg.what) {
            // This reply does not hide the loading view.
            case R.id.getStuDoneJobDetail:
                if (checkResponse(msg)) {
                    //我的作业详情
                    workDetailInfo = ((InfoResult<WorkDetailInfo>) msg.obj).getData();
                    showDoneWork();
                }
                break;
            case R.id.getStudentJobData:
                hideLoading();
                if (checkResponse(msg)) {
                    stuWorkInfo = ((InfoResult<WorkDetailInfo>) msg.obj).getData();
                    showStudentWork();
                }
                break;
            // On success the picker's cache files are deleted, RESULT_OK is returned to the caller
            // and the screen closes. On failure the screen stays open with the answer still in
            // place.
            case R.id.uploadwork:
                hideLoading();
                if (checkResponse(msg)) {
                    showToast("提交成功!");
                    PictureFileUtils.deleteAllCacheDirFile(this);
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            case R.id.getStuDoneJobEvalInfo:
                if (checkResponse(msg)) {
                    //评语
                    jobEvalInfo = ((InfoResult<JobEvalInfo>) msg.obj).getData();
                    // Levels A to D map to text labels. Any other level leaves evalTxt unchanged,
                    // while evalScore still shows the raw level.
                    evalScore.setText(jobEvalInfo.getJobLevel());

                    if (jobEvalInfo.getJobLevel().equals("A")) {
                        evalTxt.setText("优秀");
                    } else if (jobEvalInfo.getJobLevel().equals("B")) {
                        evalTxt.setText("良好");
                    } else if (jobEvalInfo.getJobLevel().equals("C")) {
                        evalTxt.setText("一般");
                    } else if (jobEvalInfo.getJobLevel().equals("D")) {
                        evalTxt.setText("及格");
                    }

                    // The description and its title are shown or hidden together.
                    if (TextUtils.isEmpty(jobEvalInfo.getJobevaldescInfo())) {
                        evalDetailTxt.setVisibility(View.GONE);
                        detailTitleTxt.setVisibility(View.GONE);
                    } else {
                        evalDetailTxt.setVisibility(View.VISIBLE);
                        detailTitleTxt.setVisibility(View.VISIBLE);
                        evalDetailTxt.setText(jobEvalInfo.getJobevaldescInfo());
                    }

                    // Only the first audio entry is shown. An empty timespan leaves the duration
                    // text empty.
                    if (jobEvalInfo.getUf_audioInfoList() != null && jobEvalInfo.getUf_audioInfoList().size() > 0) {
                        voiceTxt.setVisibility(View.VISIBLE);
                        evalVoiceView.bind(VoiceView.MediaFrom.REMOTE, jobEvalInfo.getUf_audioInfoList().get
                                (0).getUf_audioUrl(), voiceController, TextUtils.isEmpty(jobEvalInfo.getUf_audioInfoList().get
                                (0).getUf_audioTimespan()) ? "" : DateUtils.formatDuration(Long.parseLong(jobEvalInfo.getUf_audioInfoList().get
                                (0).getUf_audioTimespan())), View.VISIBLE);
                    } else {
                        voiceTxt.setVisibility(View.GONE);
                        evalVoiceView.setVisibility(View.GONE);
                    }

                }
                // The job data is requested after the eval response, whether or not it succeeded.
                workPresenter.getStudentJobData(jobId);
                break;
            default:
                break;
        }
    }

    /**
     * Fills the top section from stuWorkInfo: the text fields, the image grid (adapter type 0) and
     * the first audio entry. Each part is hidden when it has no data. A missing timespan gives an
     * empty duration label, but the player is shown whenever the first entry has a URL.
     */
    public void showStudentWork() {
        btWorkTxt.setText(stuWorkInfo.getPenJob());
        yxWorkTxt.setText(stuWorkInfo.getPreviewJob());
        hkWorkTxt.setText(stuWorkInfo.getReturnContent());
        bzWorkTxt.setText(stuWorkInfo.getUserRemark());

        this.stuImages = stuWorkInfo.getUf_imageInfoList();

        stuImageAdapter = new WorkDetailImageAdapter(this, R.layout.activity_work_detail_item, stuImages,
                0);
        gridViewTop.setAdapter(stuImageAdapter);

        String voiceDuaton;

        if (stuWorkInfo.getUf_audioInfoList() == null || stuWorkInfo.getUf_audioInfoList().size() <= 0 || TextUtils
                .isEmpty(stuWorkInfo.getUf_audioInfoList().get(0).getUf_audioTimespan())) {
            voiceDuaton = "";
        } else {
            voiceDuaton = DateUtils.formatDuration(Long.parseLong(stuWorkInfo.getUf_audioInfoList().get(0)
                    .getUf_audioTimespan()));
        }

        if (stuImages.size() > 0) {
            picLay.setVisibility(View.VISIBLE);
        } else {
            picLay.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(stuWorkInfo.getUserRemark())) {
            bzLay.setVisibility(View.GONE);
        } else {
            bzLay.setVisibility(View.VISIBLE);
        }

        if (stuWorkInfo.getUf_audioInfoList() == null || stuWorkInfo.getUf_audioInfoList().size() <= 0 || TextUtils
                .isEmpty(stuWorkInfo.getUf_audioInfoList().get(0).getUf_audioUrl())) {
            voiceLay.setVisibility(View.GONE);
        } else {
            voiceLay.setVisibility(View.VISIBLE);
            voiceView.bind(VoiceView.MediaFrom.REMOTE, stuWorkInfo.getUf_audioInfoList().get(0)
                    .getUf_audioUrl(), voiceController, voiceDuaton, View.VISIBLE);
        }

        // A tap opens a preview of the tapped image from stuImages, with the same last argument as
        // the read-only bottom grid.
        gridViewTop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                PhotoViewActivity.start(HomeWorkDetailActivity.this, stuImages.get
                        (position).getUf_imageUrl(), 1);
            }
        });
    }

    /**
     * Shows the parent's submitted answer read-only. It hides the submit button, fills the text,
     * replaces submitImages with the server's list and rebinds the grid with type 0.
     */
    public void showDoneWork() {
        //不允许提交作业
        submitBtn.setVisibility(View.GONE);

        wzJdTxt.setText(workDetailInfo.getWordAnswer());

        this.submitImages = workDetailInfo.getUf_imageInfoList();

        refreshImageGrid(0);

        String voiceDuaton;

        if (workDetailInfo.getUf_audioInfoList() == null || workDetailInfo.getUf_audioInfoList().size() <= 0 || TextUtils
                .isEmpty(workDetailInfo.getUf_audioInfoList().get(0).getUf_audioTimespan())) {
            // Unlike the top section, a missing timespan here shows "0" as the duration label.
            voiceDuaton = "0";
        } else {
            voiceDuaton = DateUtils.formatDuration(Long.parseLong(workDetailInfo.getUf_audioInfoList().get(0)
                    .getUf_audioTimespan()));
        }

        // This follows stuImages, the top list, which stays empty until showStudentWork replaces
        // it.
        if (stuImages.size() > 0) {
            picLay.setVisibility(View.VISIBLE);
        } else {
            picLay.setVisibility(View.GONE);
        }

        if (workDetailInfo.getUf_audioInfoList() == null || workDetailInfo.getUf_audioInfoList().size() <= 0 || TextUtils
                .isEmpty(workDetailInfo.getUf_audioInfoList().get(0).getUf_audioUrl())) {
            voiceLayBottom.setVisibility(View.GONE);
        } else {
            voiceLayBottom.setVisibility(View.VISIBLE);

            voiceViewBottom.bind(VoiceView.MediaFrom.REMOTE, workDetailInfo.getUf_audioInfoList().get(0)
                    .getUf_audioUrl(), voiceController, voiceDuaton, View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the shared player, so audio started from any voice view on this screen does not
        // keep playing once it is destroyed.
        VoicePlayer.getInstance().stop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Picker results come back under request code 188. submitImages is cleared and rebuilt
            // from the whole returned selection, so its order matches localMediaList.
            case 188:
                if (data != null) {
                    //图片的选择结果回调(拍照，相册)
                    submitImages.clear();
                    localMediaList = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia media : localMediaList) {
                        TWorkDetailImageInfo imageInfo = new TWorkDetailImageInfo();
                        // Each entry uses the compressed path of the picked file.
                        imageInfo.setUf_imageUrl(media.getCompressPath());
                        submitImages.add(imageInfo);
                    }

                    //修改你的图片列表数据源,并刷新适配器
                    refreshImageGrid(1);
                } else {
                    showToast("没有数据");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds a new adapter over the current submitArtifacts reference each time. Callers must
     * therefore call it again after replacing or editing submitImages. Type 1 is used while
     * submitting and type 0 for a finished answer. Registering this activity as the listener sends
     * delete taps to onItemClick(View, int).
     */
    public void refreshImageGrid(int type) {
        bottomImageAdapter = new WorkDetailImageAdapter(this, R.layout.activity_work_detail_item,
                submitImages, type);
        bottomImageAdapter.setItemCheckListener(this);
        gridViewBottom.setAdapter(bottomImageAdapter);
    }

    @Override
    public void onItemClick(View v, int tag) {
        switch (v.getId()) {
            // tag is the position of the image to delete. The same index is removed from both
            // lists, which stay aligned because onActivityResult builds submitImages from
            // localMediaList in order.
            case R.id.right_finsh_img:
                localMediaList.remove(tag);
                submitImages.remove(tag);

                refreshImageGrid(1);
                break;
            // Stops playback and clears the recording, so submit no longer counts a voice answer
            // and the recorder can be used again.
            case R.id.delect_voice_btn:
                VoicePlayer.getInstance().stop();
                recoderView.setVisibility(View.VISIBLE);
                voiceViewBottom.setVisibility(View.GONE);
                voicePath = "";
                voiceDuration = 0;
                break;
            default:
                break;
        }
    }

    @Override
    public void onFinish(String audioPath, float audioTimeLen) {
        if (!TextUtils.isEmpty(audioPath)) {
            voiceDuration = (long) (audioTimeLen * 1000);
            voicePath = audioPath;
            recoderView.setVisibility(View.GONE);
            voiceViewBottom.setVisibility(View.VISIBLE);
            voiceViewBottom.bind(VoiceView.MediaFrom.LOCAL, audioPath, voiceController, DateUtils.formatDuration(voiceDuration), 1);

        }
    }
}
