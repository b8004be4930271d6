/*
 * A bottom popup in which a teacher grades one student's homework record. The teacher picks a
 * level A–D, types or dictates a comment, records or removes a voice note, toggles the
 * excellent-work flag and removes attached images. The host must call setData, and may call
 * setTitleTxt or setSubmitTxt, before the popup is created, because onCreate runs initViews and
 * bindRecord, which read the stored record, audio controller, shared audio-view list and image
 * list. Server files the teacher removes pile up in deleteFileIds. On submit, the level, text,
 * flag, duration and those ids go into a SubmitStuCommentHwInfo, which is handed to the
 * SubmitListener with the new audio path and the remaining images.
 */
package com.brinevan.ccschool.ui.teacher.menu.homework.offline.dialog;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.core.BottomPopupView;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.logic.model.comment.UserInfo;
import com.brinevan.ccschool.logic.model.comment.WorkImageInfo;
import com.brinevan.ccschool.logic.model.teacher.homework.SubmitStuCommentHwInfo;
import com.brinevan.ccschool.logic.model.teacher.homework.ThwStuRecordInfo;
import com.brinevan.ccschool.ui.teacher.menu.homework.offline.ThwExcellentExplainActivity;
import com.brinevan.ccschool.ui.teacher.menu.homework.offline.ThwTemplateActivity;
import com.brinevan.ccschool.ui.teacher.menu.homework.offline.adapter.WorkImageAdapter;
import com.brinevan.ccschool.ui.util.droid.MyDroid;
import com.brinevan.ccschool.ui.view.exoplayer.AudioController;
import com.brinevan.ccschool.ui.view.exoplayer.AudioView;
import com.brinevan.ccschool.ui.view.menu.RecordFinishListener;
import com.brinevan.ccschool.ui.view.player.RecoderButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements RecordFinishListener so the record dialog opened from recordLay reports its result
 * back through onRecordFinished.
 */
public class CommentDialog extends BottomPopupView implements RecordFinishListener {

    private Activity activity;

    private View dialogBaseView;

    private ImageView imgA;
    private ImageView imgB;
    private ImageView imgC;
    private ImageView imgD;

    private EditText editTxt;

    private RecyclerView recyclerView;

    /**
     * Starts empty, and the submit handler refuses to build a submission until setStatus has
     * stored a non-empty level.
     */
    private String evalLevel = "";

    private View recordLay;

    private TextView audioTxt;
    private ImageView audioIcon;

    private AudioView audioView;
    private ImageView deleteIcon;

    private View audioLay;

    private ThwStuRecordInfo stuRecordInfo;

    /**
     * For a recording made here this is milliseconds (seconds × 1000); for an existing record it
     * is whatever timespan the record holds, parsed as a long.
     */
    private long audioDuration;

    /**
     * Either the existing record's audio URL or the local file path of a new recording; it is only
     * passed to the listener when hasNewAudio is true.
     */
    private String audioUrl;

    private AudioController audioController;

    /**
     * List owned by the host; initViews appends this dialog's audioView, and play indexes are
     * taken from this list.
     */
    private List<AudioView> audioViews;

    // comma-terminated ids of server files the user removed
    private StringBuffer deleteFileIds;

    // set once the comment has been changed by the user
    private boolean submitted;

    /**
     * True once a recording finishes in this dialog. It decides whether deleting the audio queues
     * a server file id and whether audioUrl is sent on submit.
     */
    private boolean hasNewAudio;

    private TextView explainTxt;

    private View explainLay;

    private CheckBox goodJobCheckBox;

    private View templateLay;

    private TextView submitTxt;

    /**
     * 1 labels the button "修改完成"; any other value labels it "点评完成".
     */
    private int submitMode;

    /**
     * 0, 1 and 2 choose one of three titles; any other value leaves the layout's own title text.
     */
    private int titleMode;

    private int titleCount;

    private TextView commentTitleTxt;

    private List<WorkImageInfo> imageList = new ArrayList<>();

    private WorkImageAdapter imageAdapter;

    private SubmitListener submitListener;
    
    private void initViews() {
        View topLayout = findViewById(R.id.top_lay);

        View speechLay = findViewById(R.id.speech_lay);

        dialogBaseView = findViewById(R.id.dialog_base_view);

        // record
        recordLay = findViewById(R.id.record_lay);

        editTxt = findViewById(R.id.edit_txt);

        audioTxt = findViewById(R.id.audio_txt);
        audioIcon = findViewById(R.id.audio_img);
        audioView = findViewById(R.id.audio_view);
        deleteIcon = findViewById(R.id.delect_img);
        audioLay = findViewById(R.id.audio_lay);

        explainTxt = findViewById(R.id.explain_txt);
        explainLay = findViewById(R.id.explain_lay);

        goodJobCheckBox = findViewById(R.id.checkbox);

        recyclerView = findViewById(R.id.recyclerView);

        templateLay = findViewById(R.id.template_lay);

        submitTxt = findViewById(R.id.submit_txt);

        commentTitleTxt = findViewById(R.id.comment_title_txt);
        // setTitleTxt may run before the view exists, so the stored mode and count are applied
        // here.
        if (commentTitleTxt != null) {
            if (titleMode == 0) {
                commentTitleTxt.setText("点评任务");
            } else if (titleMode == 1) {
                commentTitleTxt.setText(String.format("点评任务(%d)", titleCount));
            } else if (titleMode == 2) {
                commentTitleTxt.setText("修改点评");
            }
        }

        imgA = findViewById(R.id.a_img);
        imgB = findViewById(R.id.b_img);
        imgC = findViewById(R.id.c_img);
        imgD = findViewById(R.id.d_img);

        imgA.setOnClickListener(v -> setStatus("A", true));
        imgB.setOnClickListener(v -> setStatus("B", true));
        imgC.setOnClickListener(v -> setStatus("C", true));
        imgD.setOnClickListener(v -> setStatus("D", true));

        topLayout.setOnClickListener(v -> {
            this.dismiss();
        });

        speechLay.setOnClickListener(v -> {
            AppUtils.showSpeechToTextDialog(activity, dialogBaseView, editTxt);
        });

        recordLay.setOnClickListener(v -> {
            AppUtils.showRecordDialog(activity, dialogBaseView, this);
        });

        templateLay.setOnClickListener(v -> {
            Intent intent = new Intent(activity, ThwTemplateActivity.class);
            activity.startActivityForResult(intent, 10007);
        });

        submitTxt.setOnClickListener(v -> {
            // A grade is mandatory; the comment text, audio and images may all be empty.
            if (TextUtils.isEmpty(evalLevel)) {
                Toast.makeText(activity, "请选择评价等级！", Toast.LENGTH_SHORT).show();
                return;
            }
            UserInfo user = MyDroid.getInstance().getUserInfo();
            SubmitStuCommentHwInfo submitInfo = new SubmitStuCommentHwInfo();
            submitInfo.setUserId(user.getUserId());
            submitInfo.setUserName(user.getUserName());
            submitInfo.setAudioDuration(String.valueOf(audioDuration));
            // Drops the trailing comma, e.g. "12,34," becomes "12,34".
            if (!TextUtils.isEmpty(deleteFileIds)) {
                submitInfo.setDeleteFileIds(deleteFileIds.toString().substring(0, deleteFileIds.length() - 1));
            }

            submitInfo.setGoodJobRecord(goodJobCheckBox.isChecked() ? "1" : "0");
            submitInfo.setJobEvalContent(editTxt.getText().toString());
            submitInfo.setJobEvalLevel(evalLevel);

            // Passes "" when the audio came from the existing record, so the listener only
            // receives a path when there is a new local recording to upload.
            submitListener.onSubmit(hasNewAudio ? audioUrl : "", imageList, submitInfo);
        });

        deleteIcon.setOnClickListener(v -> {
            // Only audio already on the server has a file id to delete; a new local recording is
            // simply discarded.
            if (!hasNewAudio) {
                submitted = true;
                deleteFileIds.append(stuRecordInfo.getJobEval_audioFileid()).append(",");
            }
            audioController.stop();
            audioLay.setVisibility(View.GONE);
            audioUrl = "";
            audioDuration = 0;
            // Re-enables recording, because setAudioStatus(false) blocks it while a voice note is
            // present, which keeps the comment to one voice note.
            setAudioStatus(true);
        });

        explainTxt.setOnClickListener(v -> {
            Intent intent = new Intent(activity, ThwExcellentExplainActivity.class);
            activity.startActivity(intent);
        });

        explainLay.setOnClickListener(v -> {
            goodJobCheckBox.setChecked(!goodJobCheckBox.isChecked());
        });

        if (submitMode == 1) {
            submitTxt.setText("修改完成");
        } else {
            submitTxt.setText("点评完成");
        }

        // Loads the record after all views are found, since bindRecord writes into editTxt, the
        // grade icons, audioLay and the checkbox.
        bindRecord();

        setImageList(imageList);

        // Added after bindRecord. Its play callback reads audioViews.size() - 1 at click time,
        // which resolves to this view while it stays last in the shared list.
        audioViews.add(audioView);

    }

    /**
     * Resets deleteFileIds and hasNewAudio, then mirrors the stored record into the views. It
     * calls setStatus with false so that loading does not count as a change.
     */
    private void bindRecord() {
        deleteFileIds = new StringBuffer();
        setStatus(stuRecordInfo.getJobEvalLevel(), false);
        hasNewAudio = false;

        editTxt.setText(stuRecordInfo.getJobEvalContent());
        if (TextUtils.isEmpty(stuRecordInfo.getJobEval_adioUrl())) {
            audioLay.setVisibility(View.GONE);
            setAudioStatus(true);
        } else {
            audioLay.setVisibility(View.VISIBLE);
            audioUrl = stuRecordInfo.getJobEval_adioUrl();
            audioDuration = Long.parseLong(stuRecordInfo.getJobEval_audioTimespan());
            audioLay.setVisibility(View.VISIBLE);
            audioView.setData(audioController, audioDuration, () -> {
                audioView.play(audioViews.size() - 1, audioUrl);
            }, audioViews);
            setAudioStatus(false);
        }

        // The excellent-work flag is stored as an int, and only 1 means checked.
        goodJobCheckBox.setChecked(stuRecordInfo.isGoodJobrecord() == 1);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initViews();
    }

    /**
     * Builds the horizontal image strip. A child click removes that image, and a server image also
     * queues its file id so that the submission can delete it.
     */
    public void initImageList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        imageAdapter = new WorkImageAdapter(R.layout.t_activity_hw_comment_item, imageList);
        recyclerView.setAdapter(imageAdapter);

        imageAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (!imageList.get(position).isLocal()) {
                deleteFileIds.append(imageList.get(position).getUf_imageFileid()).append(",");
            }
            imageList.remove(position);
            imageAdapter.notifyDataSetChanged();
            // Hides the strip once the last image is removed.
            if (imageList.size() == 0) {
                recyclerView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * True after a grade is tapped, server audio is deleted or a new recording finishes; text
     * edits and image removals leave it unchanged.
     */
    public boolean isSubmitted() {
        return submitted;
    }

    /**
     * Greys out and disables the record button while a voice note is attached, and restores it
     * when the voice note is gone.
     */
    public void setAudioStatus(boolean isUsable) {
        recordLay.setClickable(isUsable);
        if (isUsable) {
            audioIcon.setBackground(activity.getResources().getDrawable(R.drawable.audio_usable_icon));
            audioTxt.setTextColor(ContextCompat.getColor(activity, R.color.black));
        } else {
            audioIcon.setBackground(activity.getResources().getDrawable(R.drawable.audio_forbidden_icon));
            audioTxt.setTextColor(ContextCompat.getColor(activity, R.color.hint_txt));
        }
    }

    /**
     * Keeps references rather than copies, so images removed in the dialog are also removed from
     * the caller's list. It must run before creation, because initViews reads all four.
     */
    public void setData(AudioController mAudioController, List<AudioView> mAudioViews,
                        ThwStuRecordInfo mStuRecordInfo, List<WorkImageInfo> mImageList) {
        audioController = mAudioController;
        audioViews = mAudioViews;
        stuRecordInfo = mStuRecordInfo;
        imageList = mImageList;
        deleteFileIds = new StringBuffer();
    }

    /**
     * Creates the adapter lazily on the first non-empty list and later only swaps its data; an
     * empty list hides the strip but keeps the adapter.
     */
    public void setImageList(List<WorkImageInfo> list) {
        if (list.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            if (imageAdapter != null) {
                imageAdapter.setNewData(list);
            } else {
                initImageList();
            }
        } else {
            recyclerView.setVisibility(View.GONE);
        }
    }

    public void setOnSubmitListener(SubmitListener submitListener) {
        this.submitListener = submitListener;
    }

    /**
     * Highlights the icon matching the level and shows the other three as normal; a level outside
     * A–D leaves all four normal. hasChanged overwrites submitted in both directions.
     */
    public void setStatus(String evalLevel, boolean hasChanged) {
        submitted = hasChanged;
        this.evalLevel = evalLevel;
        imgA.setImageResource(evalLevel.equals("A") ? R.drawable.hw_a_icon : R.drawable.hw_a_nomal_icon);
        imgB.setImageResource(evalLevel.equals("B") ? R.drawable.hw_b_icon : R.drawable.hw_b_nomal_icon);
        imgC.setImageResource(evalLevel.equals("C") ? R.drawable.hw_c_icon : R.drawable.hw_c_nomal_icon);
        imgD.setImageResource(evalLevel.equals("D") ? R.drawable.hw_d_icon : R.drawable.hw_d_nomal_icon);
    }

    /**
     * Safe to call before or after creation; before creation only the mode is stored, and
     * initViews applies it.
     */
    public void setSubmitTxt(int submitMode) {
        this.submitMode = submitMode;

        if (submitTxt != null) {
            if (submitMode == 1) {
                submitTxt.setText("修改完成");
            } else {
                submitTxt.setText("点评完成");
            }
        }
    }

    /**
     * Appends the template on a new line below any existing text, e.g. "Good" plus "Neat" gives
     * "Good\nNeat".
     */
    public void setTemplateTxt(String templateText) {
        String text = editTxt.getText().toString();
        StringBuffer sb = new StringBuffer();
        if (TextUtils.isEmpty(text)) {
            sb.append(templateText);
        } else {
            sb.append(text).append("\n").append(templateText);
        }
        editTxt.setText(sb.toString());
    }

    /**
     * Mode 1 shows the count, e.g. size 5 gives "点评任务(5)". Before creation only the values are
     * stored, and initViews applies them.
     */
    public void setTitleTxt(int titleMode, int size) {
        this.titleMode = titleMode;

        this.titleCount = size;
        if (commentTitleTxt != null) {
            if (titleMode == 0) {
                commentTitleTxt.setText("点评任务");
            } else if (titleMode == 1) {
                commentTitleTxt.setText(String.format("点评任务(%d)", titleCount));
            } else if (titleMode == 2) {
                commentTitleTxt.setText("修改点评");
            }
        }
    }

    @Override
    public void onRecordFinished(RecoderButton recordButton, String path, float time) {
        // Accepts the result only when the button reports state 0 and a path exists. The time is
        // in seconds, so 3.5 becomes 3500 ms.
        if (recordButton.getRecordState() == 0 && !TextUtils.isEmpty(path)) {
            hasNewAudio = true;
            audioDuration = (long) (time * 1000);
            audioUrl = path;

            audioLay.setVisibility(View.VISIBLE);
            audioView.setData(audioController, audioDuration, () -> {
                // The index is looked up by identity at click time, so it stays correct if the
                // shared list changes.
                audioView.play(audioViews.indexOf(audioView), audioUrl);
            }, audioViews);

            setAudioStatus(false);

            submitted = true;
        }
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.t_fragment_comment_dialog;
    }

    /**
     * The activity is kept for launching screens, loading resources and showing toasts.
     */
    public CommentDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * Implementers receive the new audio path or "", the images still attached and the filled
     * submission object.
     */
    public interface SubmitListener {
        void onSubmit(String audioUrl, List<WorkImageInfo> previousImageList, SubmitStuCommentHwInfo submitInfo);
    }

}
