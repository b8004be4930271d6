/*
 * Shows one student's submitted homework (text answer, image grid and voice clip) and lets a
 * teacher grade it A to D, with an optional written comment and voice note. onInitView reads the
 * student record and class id from the launching Intent and requests the submission detail. It
 * also lays out the evaluation area as editable or read-only, depending on whether the record says
 * an evaluation already exists. onMessage chains the responses: the detail is drawn by
 * showWorkDetail, and for an evaluated record the saved evaluation is then fetched and shown.
 * evalState decides whether the submit button sends the evaluation or switches the screen into
 * edit mode through setEditMode. The recorder callbacks keep recordPath, recordDuration and
 * audioFileId up to date, and the submit handler sends them.
 */
package com.brinevan.ccschool.ui.teacher.work.work;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.api.SchoolApiRequest;
import com.brinevan.ccschool.logic.model.parent.WorkDetailInfo;
import com.brinevan.ccschool.logic.model.teacher.JobEvalInfo;
import com.brinevan.ccschool.logic.model.teacher.TWorkDetailImageInfo;
import com.brinevan.ccschool.logic.model.teacher.TWorkStuInfo;
import com.brinevan.ccschool.ui.comment.PhotoViewActivity;
import com.brinevan.ccschool.ui.parent.menu.work.adapter.WorkDetailImageAdapter;
import com.android.baseline.keyvalue.CacheDirUtils;
import com.brinevan.ccschool.util.DateUtils;
import com.brinevan.ccschool.ui.view.player.AudioRecorder;
import com.brinevan.ccschool.ui.view.player.VoicePlayer;
import com.brinevan.ccschool.ui.view.NoScrollGridView;
import com.brinevan.ccschool.ui.view.menu.ItemClickListener;
import com.brinevan.ccschool.ui.view.player.RecoderButton;
import com.brinevan.ccschool.ui.view.player.PlayStatusHolder;
import com.brinevan.ccschool.ui.view.player.VoiceView;

import java.util.ArrayList;
import java.util.List;

public class THomeWorkStuDetailActivity extends BasicActivity implements RecoderButton.OnRecordFinishedListener,
        ItemClickListener {

    /**
     * Parcelable extra from the launching Intent; onInitView dereferences it at once, so the
     * screen needs it to be present.
     */
    private TWorkStuInfo stuWorkInfo;
    @BindView(R.id.wz_jd_txt)
    private TextView wordAnswerTxt;
    @BindView(R.id.gridView_bottom)
    private NoScrollGridView imageGridView;
    @BindView(R.id.voice_view)
    private VoiceView stuVoiceView;
    @BindView(R.id.stu_name)
    private TextView stuNameTxt;
    @BindView(R.id.stu_time)
    private TextView stuTimeTxt;
    @BindView(R.id.test_img)
    private ImageView wordImg;
    @BindView(R.id.photo_img)
    private ImageView photoImg;
    @BindView(R.id.voice_img)
    private ImageView voiceImg;
    /**
     * Loads the student's submission detail; teacherWorkLogic is a second registered request
     * object that loads the saved evaluation and submits a new or changed one.
     */
    private SchoolApiRequest parentWorkLogic;
    private WorkDetailInfo workDetailInfo;
    private List<TWorkDetailImageInfo> imageList = new ArrayList<TWorkDetailImageInfo>();
    private PlayStatusHolder voicePlayController;
    private WorkDetailImageAdapter imageAdapter;
    /**
     * Length of the locally recorded voice note in milliseconds; onFinish sets it and onItemClick
     * resets it to 0.
     */
    private long recordDuration;
    /**
     * Null until a recording finishes and empty after the clip is discarded; the submit handler
     * sends an audio flag of "0" in both cases and "1" otherwise.
     */
    private String recordPath;
    @BindView(R.id.submit_btn)
    private Button submitBtn;
    @BindView(R.id.recoder_view)
    private RecoderButton recoderBtn;
    @BindView(R.id.voice_view_bottom)
    private VoiceView bottomVoiceView;
    @BindView(R.id.a_lay)
    private View levelALay;
    @BindView(R.id.a_txt)
    private TextView levelATxt;
    @BindView(R.id.b_lay)
    private View levelBLay;
    @BindView(R.id.b_txt)
    private TextView levelBTxt;
    @BindView(R.id.c_lay)
    private View levelCLay;
    @BindView(R.id.c_txt)
    private TextView levelCTxt;
    @BindView(R.id.d_lay)
    private View levelDLay;
    @BindView(R.id.d_txt)
    private TextView levelDTxt;
    @BindView(R.id.select_template_txt)
    private ImageView selectTemplateImg;
    @BindView(R.id.edit_txt)
    private EditText evalEdit;
    @BindView(R.id.no_finsh_view)
    private View noFinishView;
    @BindView(R.id.finsh_view)
    private View finishView;
    @BindView(R.id.eval_score)
    private TextView evalScoreTxt;
    @BindView(R.id.eval_txt)
    private TextView evalTxt;
    private SchoolApiRequest teacherWorkLogic;
    private String classId;
    /**
     * Grade letter sent on submit; the level tiles overwrite it, and setEditMode reloads it from
     * the saved evaluation.
     */
    private String jobLevel = "A";
    /**
     * Sent with every submit; onItemClick sets it to the file id of the saved evaluation's first
     * audio entry, or to empty when there is none.
     */
    private String audioFileId = "";
    /**
     * Starts as an empty object and is replaced when the saved evaluation arrives; setEditMode and
     * the submit handler read their level, id and audio from it.
     */
    private JobEvalInfo jobEvalInfo = new JobEvalInfo();

    @BindView(R.id.bottom_view)
    private View bottomView;
    // 0 编辑评价，1 查看评价
    private int evalState = 0;
    @BindView(R.id.txt_title_lay)
    private View titleLay;
    @BindView(R.id.edit_lay)
    private View editLay;
    @BindView(R.id.voice_lay)
    private View voiceLay;

    @BindView(R.id.pic_lay)
    private View picLay;
    @BindView(R.id.is_have_eval_text)
    private TextView haveEvalTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacher_activity_home_work_stu_datail);
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        initTitleBar(true, "作业详情", false);
        // Two separate request objects are registered; both report back through onMessage, where
        // msg.what tells the requests apart.
        parentWorkLogic = (SchoolApiRequest) registerLogic(new SchoolApiRequest(this));
        teacherWorkLogic = (SchoolApiRequest) registerLogic(new SchoolApiRequest(this));
        stuWorkInfo = getIntent().getParcelableExtra("stuWorkInfo");
        classId = getIntent().getStringExtra("classId");
        voicePlayController = new PlayStatusHolder();
        recoderBtn.setRecordListener(this);
        recoderBtn.setAudioRecord(new AudioRecorder(false));
        bottomVoiceView.setOnViewClickListener(this);
        // The progress indicator stays up until the getStuDoneJobDetail response reaches
        // onMessage.
        showProgress();
        parentWorkLogic.getStuDoneJobDetail(stuWorkInfo.getJobrecordId());
        // An ishaveEval above zero marks an already evaluated submission: the comment box wraps
        // its text on a white background, the grade summary replaces the tile picker, and the
        // button offers to change the evaluation. Otherwise the box is a fixed 180dp editable
        // field with the recorder shown.
        if (stuWorkInfo.getIshaveEval() > 0) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) evalEdit
                    .getLayoutParams();
            layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            evalEdit.setBackgroundColor(getResources().getColor(R.color.white));
            evalEdit.setLayoutParams(layoutParams);
            noFinishView.setVisibility(View.GONE);
            finishView.setVisibility(View.VISIBLE);
            selectTemplateImg.setVisibility(View.INVISIBLE);
            recoderBtn.setVisibility(View.GONE);
            bottomVoiceView.setVisibility(View.VISIBLE);
            submitBtn.setText("修改评价");
            evalState = 1;
            haveEvalTxt.setVisibility(View.VISIBLE);
        } else {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) evalEdit
                    .getLayoutParams();
            layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = CacheDirUtils.dip2px(
                    THomeWorkStuDetailActivity.this, 180);
            evalEdit.setBackgroundColor(getResources().getColor(
                    R.color.layout_bg));
            evalEdit.setLayoutParams(layoutParams);
            noFinishView.setVisibility(View.VISIBLE);
            finishView.setVisibility(View.GONE);
            selectTemplateImg.setVisibility(View.VISIBLE);
            recoderBtn.setVisibility(View.VISIBLE);
            bottomVoiceView.setVisibility(View.GONE);
            setEditable(true, evalEdit);
            evalState = 0;
            haveEvalTxt.setVisibility(View.GONE);
        }
        // Each grade tile stores its letter first and then redraws the highlight, so the value
        // sent on submit always matches the dark tile.
        levelALay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                jobLevel = "A";
                selectLevel(jobLevel);
            }
        });
        levelBLay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                jobLevel = "B";
                selectLevel(jobLevel);
            }
        });
        levelCLay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                jobLevel = "C";
                selectLevel(jobLevel);
            }
        });
        levelDLay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                jobLevel = "D";
                selectLevel(jobLevel);
            }
        });
        selectTemplateImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(THomeWorkStuDetailActivity.this,
                        THomeWorkTemplateActivity.class);
                // Request code 10007 is matched in onActivityResult, which appends the chosen
                // template text to the comment.
                startActivityForResult(intent, 10007);
            }
        });
        submitBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // In edit state this submits. The evaluation id is passed only when one already
                // exists, so a first evaluation goes out with an empty id. Empty comment text is
                // sent as "", and the audio flag is "1" only when a local recording is pending.
                if (evalState == 0) {
                    showProgress();
                    teacherWorkLogic.submitJobEvalData(stuWorkInfo.getIshaveEval() > 0 ? jobEvalInfo.getJobEvalId() : "", classId, stuWorkInfo
                                    .getStuId(), stuWorkInfo.getJobrecordId(), jobLevel,
                            TextUtils.isEmpty(evalEdit.getText().toString()) ? ""
                                    : evalEdit.getText().toString(), audioFileId,
                            TextUtils.isEmpty(recordPath) ? "0" : "1", String.valueOf(recordDuration),
                            recordPath);
                } else {
                    // In view state the title bar's right button becomes a cancel action that
                    // returns to view mode, and the screen then switches to editing.
                    setRightClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            setEditMode(false);
                        }
                    });
                    setEditMode(true);
                }
            }
        });

        // While the comment box has text to scroll, this asks the scrolling parent not to
        // intercept the gesture and releases it on ACTION_UP; returning false still lets the
        // EditText handle the event itself.
        evalEdit.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.edit_txt) {
                    if (canVerticalScroll(evalEdit)) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            v.getParent().requestDisallowInterceptTouchEvent(
                                    false);
                        }
                    }
                }
                return false;
            }
        });
    }


    /**
     * 切换评价的编辑状态
     *
     * @param save true 编辑评价，false 查看评价
     */
    public void setEditMode(boolean save) {
        // The right title button (cancel) is shown only while editing.
        setRightVisible(save);
        setRightText(R.string.cancle);
        setRightTextColor(R.color.login_yellow);
        evalState = save ? 0 : 1;
        setEditable(save, evalEdit);
        finishView.setVisibility(save ? View.GONE : View.VISIBLE);
        noFinishView.setVisibility(save ? View.VISIBLE : View.GONE);
        // Reloads the grade from the saved evaluation, so cancelling discards any tile chosen
        // during the edit.
        jobLevel = jobEvalInfo.getJobLevel();
        selectLevel(jobLevel);
        selectTemplateImg.setVisibility(save ? View.VISIBLE : View.GONE);

        if (save) {
            editLay.setVisibility(View.VISIBLE);
            titleLay.setVisibility(View.VISIBLE);
        } else {
            // In view mode the comment title and box are hidden when the saved evaluation has no
            // description; in edit mode they are always shown.
            if (TextUtils.isEmpty(jobEvalInfo.getJobevaldescInfo())) {
                editLay.setVisibility(View.GONE);
                titleLay.setVisibility(View.GONE);
            } else {
                editLay.setVisibility(View.VISIBLE);
                titleLay.setVisibility(View.VISIBLE);
            }
        }

        bottomView.setVisibility(View.VISIBLE);

        // A saved voice note is bound from its remote URL, using the first entry only; the last
        // bind argument is 1 in edit mode and 0 in view mode.
        if (jobEvalInfo.getUf_audioInfoList() != null
                && jobEvalInfo.getUf_audioInfoList().size() > 0) {
            recoderBtn.setVisibility(View.GONE);
            bottomVoiceView.setVisibility(View.VISIBLE);
            bottomVoiceView.bind(
                    VoiceView.MediaFrom.REMOTE,
                    jobEvalInfo.getUf_audioInfoList().get(0).getUf_audioUrl(),
                    voicePlayController,
                    TextUtils.isEmpty(jobEvalInfo.getUf_audioInfoList().get(0).getUf_audioTimespan()) ? "" : DateUtils.formatDuration(Long.parseLong(jobEvalInfo.getUf_audioInfoList().get(0).getUf_audioTimespan())),
                    save ? 1 : 0);
        } else {
            // Without a saved voice note, edit mode offers the recorder, while view mode hides the
            // whole bottom section.
            if (save) {
                recoderBtn.setVisibility(View.VISIBLE);
                bottomVoiceView.setVisibility(View.GONE);
            } else {
                bottomView.setVisibility(View.GONE);
            }
        }

        // Uses the same sizing as onInitView: a fixed 180dp grey box while editing, and a white
        // wrap-content box while viewing.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) evalEdit
                .getLayoutParams();

        if (save) {
            layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = CacheDirUtils.dip2px(
                    THomeWorkStuDetailActivity.this, 180);
            evalEdit.setBackgroundColor(getResources().getColor(
                    R.color.layout_bg));
            submitBtn.setText("提交作业评价");
        } else {
            layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            evalEdit.setBackgroundColor(getResources().getColor(R.color.white));
            submitBtn.setText("修改评价");
        }
        evalEdit.setLayoutParams(layoutParams);
    }


    private boolean canVerticalScroll(EditText editText) {
        // Returns true while the text can still move: it is scrolled down, or not yet at the
        // bottom of its overflow.
        int scrollY = editText.getScrollY();
        // lineH is how far the laid-out text exceeds the inner height. For example, a layout
        // height of 600, a view height of 300 and paddings of 20 and 20 give 600 - 260 = 340.
        int lineH = editText.getLayout().getHeight()
                - (editText.getHeight() - editText.getCompoundPaddingTop() - editText
                .getCompoundPaddingBottom());
        // lineH is 0 when the text exactly fits the box, so there is nothing to scroll.
        if (lineH == 0) {
            return false;
        }
        // With lineH 340 and scrollY 0, 0 < 339 gives true. Short text makes lineH negative, and
        // at scrollY 0 both tests fail, so the result is false.
        if (scrollY > 0 || scrollY < lineH - 1) {
            return true;
        }
        return false;
    }

    /**
     * Highlights exactly one of the four level labels. level must not be null, and a value other than
     * A to D leaves all backgrounds as they were.
     */
    public void selectLevel(String level) {
        if (level.equals("A")) {
            levelATxt
                    .setBackgroundResource(R.drawable.shape_corner_orange_dark);
            levelBTxt
                    .setBackgroundResource(R.drawable.shape_corner_orange_light);
            levelCTxt
                    .setBackgroundResource(R.drawable.shape_corner_orange_light);
            levelDTxt
                    .setBackgroundResource(R.drawable.shape_corner_orange_light);
        } else if (level.equals("B")) {
            levelATxt
                    .setBackgroundResource(R.drawable.shape_corner_orange_light);
            levelBTxt
                    .setBackgroundResource(R.drawable.shape_corner_orange_dark);
            levelCTxt
                    .setBackgroundResource(R.drawable.shape_corner_orange_light);
            levelDTxt
                    .setBackgroundResource(R.drawable.shape_corner_orange_light);
        } else if (level.equals("C")) {
            levelATxt
                    .setBackgroundResource(R.drawable.shape_corner_orange_light);
            levelBTxt
                    .setBackgroundResource(R.drawable.shape_corner_orange_light);
            levelCTxt
                    .setBackgroundResource(R.drawable.shape_corner_orange_dark);
            levelDTxt
                    .setBackgroundResource(R.drawable.shape_corner_orange_light);
        } else if (level.equals("D")) {
            levelATxt
                    .setBackgroundResource(R.drawable.shape_corner_orange_light);
            levelBTxt
                    .setBackgroundResource(R.drawable.shape_corner_orange_light);
            levelCTxt
                    .setBackgroundResource(R.drawable.shape_corner_orange_light);
            levelDTxt
                    .setBackgroundResource(R.drawable.shape_corner_orange_dark);
        }
    }

    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        // msg.what carries the resource id of the request that finished.
        switch (msg.what) {
            case R.id.getStuDoneJobDetail:
                if (checkResponse(msg)) {
                    InfoResult info = (InfoResult) msg.obj;
                    workDetailInfo = (WorkDetailInfo) info.getData();
                    showWorkDetail();
                    // The evaluation is requested only after the detail arrives, so showWorkDetail
                    // has always run before the evaluation is drawn.
                    if (stuWorkInfo.getIshaveEval() > 0) {
                        showProgress();
                        teacherWorkLogic.getStuDoneJobEvalInfo(stuWorkInfo.getJobrecordId(), classId);
                    }
                }
                break;
            case R.id.getStuDoneJobEvalInfo:
                if (checkResponse(msg)) {
                    InfoResult info = (InfoResult) msg.obj;
                    jobEvalInfo = (JobEvalInfo) info.getData();
                    // The letter maps to a text label; a letter other than A to D leaves the label
                    // as it was.
                    evalScoreTxt.setText(jobEvalInfo.getJobLevel());
                    if (jobEvalInfo.getJobLevel().equals("A")) {
                        evalTxt.setText("优秀");
                    } else if (jobEvalInfo.getJobLevel().equals("B")) {
                        evalTxt.setText("良好");
                    } else if (jobEvalInfo.getJobLevel().equals("C")) {
                        evalTxt.setText("一般");
                    } else if (jobEvalInfo.getJobLevel().equals("D")) {
                        evalTxt.setText("及格");
                    }
                    if (TextUtils.isEmpty(jobEvalInfo.getJobevaldescInfo())) {
                        titleLay.setVisibility(View.GONE);
                        editLay.setVisibility(View.GONE);
                    } else {
                        titleLay.setVisibility(View.VISIBLE);
                        editLay.setVisibility(View.VISIBLE);
                    }
                    // The text is set before setEditable(false) installs the rejecting filter,
                    // because TextView applies input filters to setText as well.
                    evalEdit.setText(jobEvalInfo.getJobevaldescInfo());
                    setEditable(false, evalEdit);
                    // Only the first audio entry is used. An empty timespan leaves the duration
                    // text empty.
                    if (jobEvalInfo.getUf_audioInfoList() != null
                            && jobEvalInfo.getUf_audioInfoList().size() > 0) {
                        bottomView.setVisibility(View.VISIBLE);
                        bottomVoiceView.setVisibility(View.VISIBLE);
                        bottomVoiceView.bind(
                                VoiceView.MediaFrom.REMOTE,
                                jobEvalInfo.getUf_audioInfoList().get(0).getUf_audioUrl(),
                                voicePlayController,
                                TextUtils.isEmpty(jobEvalInfo.getUf_audioInfoList().get(0).getUf_audioTimespan()) ? "" : DateUtils.formatDuration(Long.parseLong(jobEvalInfo.getUf_audioInfoList().get(0).getUf_audioTimespan())),
                                0);
                    } else {
                        bottomView.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.submitJobEvalData:
                // On success, RESULT_OK is returned to the caller and the screen closes.
                if (checkResponse(msg)) {
                    showToast((CharSequence) "作业评价成功！");
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    public void showWorkDetail() {
        stuNameTxt.setText(stuWorkInfo.getStuName());
        stuTimeTxt.setText(stuWorkInfo.getSubmitDtime());

        // Each icon shows only when the student record says the submission has that kind of
        // content.
        wordImg.setVisibility(stuWorkInfo.getIshaveWord() > 0 ? View.VISIBLE : View.GONE);
        photoImg.setVisibility(stuWorkInfo.getIshaveImage() > 0 ? View.VISIBLE : View.GONE);
        voiceImg.setVisibility(stuWorkInfo.getIshaveAudio() > 0 ? View.VISIBLE : View.GONE);

        wordAnswerTxt.setText(workDetailInfo.getWordAnswer());

        // The server's list replaces the field; the click listener reads imageList when clicked,
        // so it always opens an image from this list.
        imageList = workDetailInfo.getUf_imageInfoList();

        imageAdapter = new WorkDetailImageAdapter(this,
                R.layout.activity_work_detail_item, imageList, 0);
        imageGridView.setAdapter(imageAdapter);
        imageGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                PhotoViewActivity.start(THomeWorkStuDetailActivity.this,
                        imageList.get(position).getUf_imageUrl(), 1);
            }
        });

        // Defaults to "0" when there is no audio entry or its timespan is empty; only the first
        // audio entry is read.
        String duration = "0";
        if (workDetailInfo.getUf_audioInfoList() != null && workDetailInfo.getUf_audioInfoList().size() > 0 && !TextUtils.isEmpty(workDetailInfo.getUf_audioInfoList().get(0).getUf_audioTimespan())) {
            duration = DateUtils.formatDuration(Long.parseLong(workDetailInfo.getUf_audioInfoList().get(0).getUf_audioTimespan()));
        }

        if (imageList.size() > 0) {
            picLay.setVisibility(View.VISIBLE);
        } else {
            picLay.setVisibility(View.GONE);
        }

        // The student's voice row shows only when the first audio entry has a non-empty URL.
        if (workDetailInfo.getUf_audioInfoList() != null && workDetailInfo.getUf_audioInfoList().size() > 0 && !TextUtils.isEmpty(workDetailInfo.getUf_audioInfoList().get(0).getUf_audioUrl())) {
            voiceLay.setVisibility(View.VISIBLE);
            stuVoiceView.bind(
                    VoiceView.MediaFrom.REMOTE, workDetailInfo.getUf_audioInfoList().get(0).getUf_audioUrl(), voicePlayController, duration,
                    0);
        } else {
            voiceLay.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // VoicePlayer is a shared instance, so playback is stopped explicitly to keep audio from
        // continuing after this screen closes.
        VoicePlayer.getInstance().stop();
    }

    @Override
    public void onFinish(String path, float time) {
        // An empty path from the recorder is ignored, which leaves any earlier recording in place.
        if (!TextUtils.isEmpty(path)) {
            // Converts the recorder's seconds to milliseconds, for example 3.5f becomes 3500,
            // which is then formatted as the clip label.
            recordDuration = (long) (time * 1000);
            recordPath = path;
            recoderBtn.setVisibility(View.GONE);
            bottomVoiceView.setVisibility(View.VISIBLE);
            // The fresh recording is bound as LOCAL, so it plays from the file path until it is
            // uploaded on submit.
            bottomVoiceView.bind(VoiceView.MediaFrom.LOCAL, path, voicePlayController, DateUtils
                    .formatDuration(recordDuration), 1);
        }
    }

    @Override
    public void onItemClick(View voiceView, int position) {
        // Runs when the bottom voice view is clicked (registered in onInitView) and discards the
        // current clip: playback stops and the recorder comes back.
        VoicePlayer.getInstance().stop();
        // Keeps the saved evaluation's first audio file id for the next submit, or empty when none
        // was saved.
        if (jobEvalInfo.getUf_audioInfoList() != null && jobEvalInfo.getUf_audioInfoList().size() > 0) {
            audioFileId = jobEvalInfo.getUf_audioInfoList().get(0).getUf_audioFileid();
        } else {
            audioFileId = "";
        }
        recoderBtn.setVisibility(View.VISIBLE);
        bottomVoiceView.setVisibility(View.GONE);
        // Clearing the path and duration makes the next submit send an audio flag of "0" and a
        // duration of "0".
        recordPath = "";
        recordDuration = 0;
    }

    private void setEditable(boolean enabled, EditText editText) {
        // A filter that returns null accepts every edit unchanged, which replaces the read-only
        // filter installed below.
        if (enabled) {
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            InputFilter[] filters = new InputFilter[]{new InputFilter() {

                @Override
                public CharSequence filter(CharSequence source, int start,
                                           int end, Spanned dest, int dstart, int dend) {
                    return null;
                }
            }};
            editText.setFilters(filters);
        } else {
            editText.setFocusable(false);
            editText.setFocusableInTouchMode(false);
            // Typed or pasted text is replaced by "", and a deletion (empty source) puts back the
            // removed dest span, so the content cannot change while focus is also disabled.
            InputFilter[] filters = new InputFilter[]{new InputFilter() {

                @Override
                public CharSequence filter(CharSequence source, int start,
                                           int end, Spanned dest, int dstart, int dend) {
                    if (source.length() < 1)
                        return dest.subSequence(dstart, dend);
                    return "";
                }
            }};
            editText.setFilters(filters);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10007:
                    // A chosen template is appended on a new line after any existing text; for
                    // example, "Good" plus the template "Neat" becomes "Good\nNeat", and an empty
                    // box just takes the template.
                    String text = evalEdit.getText().toString();
                    StringBuffer sb = new StringBuffer();
                    if (TextUtils.isEmpty(text)) {
                        sb.append(data.getStringExtra("templateStr"));
                    } else {
                        sb.append(text).append("\n").append(data.getStringExtra("templateStr"));
                    }
                    evalEdit.setText(sb.toString());
                    break;
            }
        }
    }
}
