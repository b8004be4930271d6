/*
 * A bottom popup for grading one or more online submissions. The teacher picks a level from four
 * images, writes a remark (typed, dictated through a speech dialog, or appended from a template
 * picker activity), and can record one audio clip before submitting. onCreate runs initViews,
 * which wires every click. A level tap goes through setStatus, a finished recording comes back
 * through onRecordFinished, and submit hands the filled ThwOnlineSubmitInfo to the SubmitListener.
 * Callers must set the AudioController and SubmitListener before the user can delete a clip or
 * submit, because both are used without checks.
 */
package com.brinevan.ccschool.ui.teacher.menu.homework.online.view;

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
import androidx.core.content.res.ResourcesCompat;

import com.lxj.xpopup.core.BottomPopupView;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.logic.model.teacher.homework.online.ThwOnlineSubmitInfo;
import com.brinevan.ccschool.ui.teacher.menu.homework.offline.ThwTemplateActivity;
import com.brinevan.ccschool.ui.view.exoplayer.AudioController;
import com.brinevan.ccschool.ui.view.exoplayer.AudioView;
import com.brinevan.ccschool.ui.view.menu.RecordFinishListener;
import com.brinevan.ccschool.ui.view.player.RecoderButton;

import java.util.ArrayList;
import java.util.List;

public class OnlineCommentDialog extends BottomPopupView implements RecordFinishListener {

    private Activity activity;

    private CheckBox checkBox;

    /**
     * An empty value means no level has been chosen, and submit refuses to proceed. Only setStatus
     * replaces it.
     */
    private String commentLevel = "";

    private View baseView;

    private TextView submitText;

    private ImageView audioImg;

    private TextView audioText;

    private TextView titleTxt;

    private ImageView levelAImg;

    private ImageView levelBImg;

    private ImageView levelCImg;

    private ImageView levelDImg;

    private ImageView deleteImg;

    private View recordLayout;

    private View audioLayout;

    private AudioView audioView;

    private EditText editText;

    private View templateLayout;

    /**
     * Length of the recorded clip in milliseconds; it is 0 when there is no clip.
     */
    private long audioDuration;

    /**
     * Path of the recorded clip. Deleting the clip sets it to "", so submit then passes "" and
     * "0".
     */
    private String audioPath;

    /**
     * One instance is reused, and each submit overwrites its mark and comment before passing it
     * on.
     */
    private ThwOnlineSubmitInfo submitInfo = new ThwOnlineSubmitInfo();

    /**
     * Kept so that initViews can build the title when setNum was called before the popup was
     * created.
     */
    private int commentCount;

    /**
     * Set from the setStatus argument and set to true by a finished recording; deleting the clip
     * does not clear it.
     */
    private boolean commentSelected;

    private SubmitListener commentListener;

    private AudioController audioController;
    /**
     * Holds only audioView, so the index passed to play is always 0.
     */
    private List<AudioView> audioViews;

    public OnlineCommentDialog(Activity context) {
        super(context);
        activity = context;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.t_online_comment_dialog;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initViews();
    }

    /**
     * Runs from onCreate(). setAudioStatus, setStatus and setTemplateTxt use the views directly, so they
     * must only be called after this has run; setNum alone checks for that.
     */
    private void initViews() {
        audioViews = new ArrayList<AudioView>();
        View topLay = findViewById(R.id.top_lay);
        View speechLay = findViewById(R.id.speech_lay);
        baseView = findViewById(R.id.dialog_base_view);
        recordLayout = findViewById(R.id.record_lay);
        editText = findViewById(R.id.edit_txt);
        audioText = findViewById(R.id.audio_txt);
        audioImg = findViewById(R.id.audio_img);
        audioView = findViewById(R.id.audio_view);
        deleteImg = findViewById(R.id.delect_img);
        audioLayout = findViewById(R.id.audio_lay);
        checkBox = findViewById(R.id.checkbox);
        templateLayout = findViewById(R.id.template_lay);
        submitText = findViewById(R.id.submit_txt);
        titleTxt = findViewById(R.id.comment_title_txt);
        levelAImg = findViewById(R.id.a_img);
        levelBImg = findViewById(R.id.b_img);
        levelCImg = findViewById(R.id.c_img);
        levelDImg = findViewById(R.id.d_img);
        // Uses commentCount because setNum may have run before the views existed.
        titleTxt.setText(String.format("等级评定(%d份)", commentCount));
        levelAImg.setOnClickListener(view -> setStatus("A", true));
        levelBImg.setOnClickListener(view -> setStatus("B", true));
        levelCImg.setOnClickListener(view -> setStatus("C", true));
        levelDImg.setOnClickListener(view -> setStatus("D", true));
        // Tapping the area above the sheet closes the popup.
        topLay.setOnClickListener(view -> dismiss());
        speechLay.setOnClickListener(view -> AppUtils.showSpeechToTextDialog(activity, baseView, editText));
        // The record dialog reports back through onRecordFinished, since this popup is passed as
        // the RecordFinishListener.
        recordLayout.setOnClickListener(view -> AppUtils.showRecordDialog(activity, baseView, this));
        // 10007: request code of the comment template picker
        templateLayout.setOnClickListener(view -> activity.startActivityForResult(new Intent(activity, ThwTemplateActivity.class),
                10007));
        // Without a level this only shows a toast. Otherwise the remark text and the level go into
        // submitInfo, and the duration is sent as a decimal string, for example "2500".
        submitText.setOnClickListener(view -> {
            if (TextUtils.isEmpty(commentLevel)) {
                Toast.makeText(activity, "请选择评价等级！", Toast.LENGTH_SHORT).show();
            } else {
                submitInfo.setMark(editText.getText().toString());
                submitInfo.setComment(commentLevel);
                commentListener.onSubmit(submitInfo, audioPath, String.valueOf(audioDuration));
            }
        });
        // Stops playback, hides the clip row, clears path and duration, and makes recording
        // clickable again.
        deleteImg.setOnClickListener(view -> {
            audioController.stop();
            audioLayout.setVisibility(View.GONE);
            audioPath = "";
            audioDuration = 0;
            setAudioStatus(true);
        });
        audioViews.add(audioView);
    }

    public boolean isCommentSelected() {
        return commentSelected;
    }

    public void setAudioController(AudioController controller) {
        audioController = controller;
    }

    /**
     * Toggles whether the record area is clickable, together with its icon and text colour. After
     * a recording this is turned off, which allows only one clip until it is deleted.
     */
    public void setAudioStatus(boolean enable) {
        recordLayout.setClickable(enable);
        if (enable) {
            audioImg.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.audio_usable_icon, null));
            audioText.setTextColor(ContextCompat.getColor(activity, R.color.black));
        } else {
            audioImg.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.audio_forbidden_icon, null));
            audioText.setTextColor(ContextCompat.getColor(activity, R.color.hint_txt));
        }
    }

    public void setCommentListener(SubmitListener listener) {
        commentListener = listener;
    }

    /**
     * The null check lets this run before onCreate; the stored count is then used when the title
     * is built.
     */
    public void setNum(int num) {
        commentCount = num;
        if (titleTxt != null) {
            titleTxt.setText(String.format("等级评定(%d份)", num));
        }
    }

    /**
     * Highlights the image whose letter equals txt and resets the other three. Any other value,
     * such as "", leaves all four unhighlighted. txt must not be null.
     */
    public void setStatus(String txt, boolean isCommentSelected) {
        commentSelected = isCommentSelected;
        commentLevel = txt;
        levelAImg.setImageResource(txt.equals("A") ? R.drawable.hw_a_icon : R.drawable.hw_a_nomal_icon);
        levelBImg.setImageResource(txt.equals("B") ? R.drawable.hw_b_icon : R.drawable.hw_b_nomal_icon);
        levelCImg.setImageResource(txt.equals("C") ? R.drawable.hw_c_icon : R.drawable.hw_c_nomal_icon);
        levelDImg.setImageResource(txt.equals("D") ? R.drawable.hw_d_icon : R.drawable.hw_d_nomal_icon);
    }

    /**
     * Appends the template text on a new line, so "Good" plus "Neat" becomes "Good\nNeat"; into an
     * empty field it is written as is.
     */
    public void setTemplateTxt(String data) {
        String edit = editText.getText().toString();
        StringBuilder builder = new StringBuilder();
        if (TextUtils.isEmpty(edit)) {
            builder.append(data);
        } else {
            builder.append(edit).append("\n").append(data);
        }
        editText.setText(builder.toString());
    }

    @Override
    public void onRecordFinished(RecoderButton recorderButton, String filePath, float recordTime) {
        // Results are used only in record state 0 with a non-empty path; anything else is ignored.
        if (recorderButton.getRecordState() == 0) {
            if (!TextUtils.isEmpty(filePath)) {
                // Seconds become milliseconds, truncated: 2.5 gives 2500.
                audioDuration = (long) (recordTime * 1000);
                audioPath = filePath;
                audioLayout.setVisibility(View.VISIBLE);
                audioView.setData(audioController, audioDuration, () -> audioView.play(audioViews.indexOf(audioView), audioPath), audioViews);
                setAudioStatus(false);
                commentSelected = true;
            }
        }
    }

    /**
     * Receives the chosen level, the remark text and the recorded audio on submit.
     */
    public interface SubmitListener {
        void onSubmit(ThwOnlineSubmitInfo data, String path, String duration);
    }
}
