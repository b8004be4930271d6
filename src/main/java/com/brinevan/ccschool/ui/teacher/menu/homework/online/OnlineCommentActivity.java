/*
 * Lets a teacher grade online homework for one student after another, walking a list of students
 * passed in by the caller from a given index. For each student, showCurrentStudent shows one of
 * two panels. Unreviewed work gets an input panel for a grade from A to D, text and one recorded
 * audio; reviewed work gets a read-only view of the saved comment with edit and delete actions.
 * Submitting serializes a ThwOnlineSubmitInfo with Gson and sends it through SchoolApiRequest with
 * the audio key and duration. onMessage handles the replies, storing the new comment and then
 * moving to the next student or closing. Shared flags track unsaved input, whether anything was
 * submitted and whether the shown audio is newly recorded, and together they decide how the page
 * exits.
 */
package com.brinevan.ccschool.ui.teacher.menu.homework.online;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.android.baseline.framework.ui.activity.inject.annotation.OnClick;
import com.android.baseline.framework.ui.view.CustomDialog;
import com.google.gson.Gson;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.api.SchoolApiRequest;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.comment.UserInfo;
import com.brinevan.ccschool.logic.model.teacher.homework.online.ThwOnlineCommentInfo;
import com.brinevan.ccschool.logic.model.teacher.homework.online.ThwOnlineStuInfo;
import com.brinevan.ccschool.logic.model.teacher.homework.online.ThwOnlineSubmitInfo;
import com.brinevan.ccschool.ui.teacher.menu.homework.offline.ThwTemplateActivity;
import com.brinevan.ccschool.ui.teacher.menu.homework.online.view.OnlineCommentTopView;
import com.brinevan.ccschool.ui.util.droid.MyDroid;
import com.brinevan.ccschool.ui.view.exoplayer.AudioController;
import com.brinevan.ccschool.ui.view.exoplayer.AudioView;
import com.brinevan.ccschool.ui.view.menu.RecordFinishListener;
import com.brinevan.ccschool.ui.view.player.RecoderButton;
import com.brinevan.ccschool.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class OnlineCommentActivity extends MyBasicActivty implements RecordFinishListener
{

    @BindView(R.id.comment_top_view)
    private OnlineCommentTopView commentTopView;

    @BindView(R.id.add_lay)
    private View addLay;
    @BindView(R.id.a_img)
    private ImageView aImg;
    @BindView(R.id.b_img)
    private ImageView bImg;
    @BindView(R.id.c_img)
    private ImageView cImg;
    @BindView(R.id.d_img)
    private ImageView dImg;

    @BindView(R.id.audio_img)
    private ImageView audioImg;
    @BindView(R.id.record_lay)
    private View recordLay;
    @BindView(R.id.audio_lay)
    private LinearLayout audioLay;
    /**
     * Playback view for the audio row in the input panel; it is replaced each time addAudioView
     * inflates a new row.
     */
    private AudioView audioView;
    private ImageView deleteImg;
    @BindView(R.id.audio_txt)
    private TextView audioTxt;
    @BindView(R.id.edit_txt)
    private EditText editTxt;
    /**
     * Player shared by the AudioViews on screen. showCurrentStudent and addAudioView each create a
     * new one, so code that switches student stops and releases the old one first.
     */
    private AudioController audioController;

    @BindView(R.id.bottom_lay)
    private View bottomLay;

    @BindView(R.id.comment_lay)
    private View commentLay;
    @BindView(R.id.leave_img)
    private ImageView leaveImg;
    @BindView(R.id.comment_detail_txt)
    private TextView commentDetailTxt;
    @BindView(R.id.comment_audioView_lay)
    private LinearLayout commentAudioLay;
    @BindView(R.id.comment_time_txt)
    private TextView commentTimeTxt;
    @BindView(R.id.submit_txt)
    private TextView submitTxt;
    @BindView(R.id.edit_lay)
    private View editLay;

    /**
     * Students passed in through the intent; position indexes into this list and must stay between
     * 0 and size minus one.
     */
    private List<ThwOnlineStuInfo> stuInfos;
    private ThwOnlineStuInfo currentStuInfo;

    private String stepId;
    private String classTaskId;
    private String classPackageId;
    private String classId;
    private SchoolApiRequest presenter;
    /**
     * Selected grade from A to D, or empty when none is chosen; submit is refused while it is
     * empty.
     */
    private String commentLevel = "";
    /**
     * Every AudioView created on this page, kept so that a view can find its own index when asking
     * the shared controller to play.
     */
    private List<AudioView> audioViews = new ArrayList<>();

    /**
     * Path of a newly recorded audio, sent alongside the JSON on submit; empty means there is no
     * new audio.
     */
    private String audioKey;
    /**
     * Length of the new recording, passed to the player and sent as a string on submit; for
     * example, a 3.5 interval gives 3500.
     */
    private long audioDuration;
    /**
     * One instance is reused for every submit. All its fields are set again before each request,
     * so no value carries over from the previous student.
     */
    private ThwOnlineSubmitInfo submitInfo = new ThwOnlineSubmitInfo();


    private int position;
    /**
     * Set by grade clicks, new recordings and removing a saved audio; while it is true, exitPage
     * asks for confirmation before leaving.
     */
    private boolean hasUnsavedChanges;
    /**
     * Becomes true after a successful submit, so that exitPage returns RESULT_OK and the caller
     * knows comments changed.
     */
    private boolean commentSubmitted;
    /**
     * Tells the delete button whether the shown audio is a fresh recording or the one already
     * saved on the server.
     */
    private boolean hasNewAudio;
    /**
     * Id of the saved audio that the teacher removed while editing, sent as fileId on submit;
     * empty when nothing was removed.
     */
    private String audioFileId;


    @Override
    protected boolean useImmersionBar()
    {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.t_online_activity_comment);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Releases the player of the student shown last; earlier students' players were released
        // when navigating away from them.
        audioController.stop();
        audioController.release();
    }

    private void exitPage()
    {
        // Unsaved input is checked before the submitted flag. A teacher who submitted earlier but
        // has since picked another grade therefore still gets the confirmation dialog.
        if (hasUnsavedChanges)
        {
            showExitConfirmDialog();
        }
        else if (commentSubmitted)
        {
            setResult(RESULT_OK);
            finish();
        }
        else
        {
            // Finishing without setResult leaves the result as RESULT_CANCELED, which tells the
            // caller nothing changed.
            finish();
        }
    }

    /**
     * Returns the input panel to its empty state for an unreviewed student: no grade highlighted,
     * no text, no audio, and recording enabled again.
     */
    private void resetInputs()
    {
        commentLevel = "";
        aImg.setImageResource(R.drawable.hw_a_nomal_icon);
        bImg.setImageResource(R.drawable.hw_b_nomal_icon);
        cImg.setImageResource(R.drawable.hw_c_nomal_icon);
        dImg.setImageResource(R.drawable.hw_d_nomal_icon);
        editTxt.setText("");
        audioKey = "";
        audioFileId = "";
        audioDuration = 0;
        audioLay.setVisibility(View.GONE);
        setAudioEnabled(true);
    }

    /**
     * Shows one playable audio row with a delete button in the input panel. The previous
     * controller is stopped and released, and a fresh one is created for the new row. Deleting the
     * row clears the audio key and duration, so a later submit sends no new audio, and re-enables
     * recording. Callers disable recording while a row is shown, which keeps at most one audio per
     * comment.
     */
    private void addAudioView(long duration, String path)
    {
        audioController.stop();
        audioController.release();
        audioController = new AudioController(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = inflater.inflate(R.layout.t_online_comment_add_audio_lay, null);
        audioView = view.findViewById(R.id.audio_view);
        deleteImg = view.findViewById(R.id.delete_img);
        deleteImg.setOnClickListener(view1 ->
        {
            // Removing an already saved audio: remember its file id for the submit request
            if (!hasNewAudio)
            {
                hasUnsavedChanges = true;
                // Only the first saved audio is considered. Its id goes into the submit, so the
                // edit is sent together with the id of the stored file being removed.
                audioFileId = currentStuInfo.getCommentInfo().getVideos().get(0).getId();
            }
            audioController.stop();
            audioLay.removeAllViews();
            audioLay.setVisibility(View.GONE);
            audioKey = "";
            audioDuration = 0;
            setAudioEnabled(true);
        });
        audioViews.add(audioView);
        // Playback is deferred to a lambda that looks up the view's index in audioViews at click
        // time; for example, the third view created on the page plays as index 2.
        audioView.setData(audioController, duration, () -> audioView.play(audioViews.indexOf(audioView), path), audioViews);
        audioLay.addView(view, params);
    }

    /**
     * Adds a read-only player for the first saved audio to the comment panel. showCommentInfo
     * calls this only after checking that the entry exists and has a media key. The resource time
     * must be a numeric string, because Long.parseLong throws NumberFormatException otherwise.
     */
    private void addExistingAudioView()
    {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        AudioView view = new AudioView(this, null);
        audioViews.add(view);

        view.setData(audioController, Long.parseLong(currentStuInfo.getCommentInfo().getVideos().get(0)
                        .getResourceTime()),
                () -> view.play(audioViews.indexOf(view), currentStuInfo.getCommentInfo().getVideos().get(0)
                        .getMediaKey()), audioViews);
        commentAudioLay.addView(view, params);
        Log.d("audioPath:", currentStuInfo.getCommentInfo().getVideos().get(0)
                .getMediaKey());
    }

    /**
     * Fills the read-only panel of a reviewed student from the saved comment. A level other than A
     * to D leaves the grade image unchanged. After the first check, the comment info is read
     * without a null test, so a reviewed student must carry it.
     */
    private void showCommentInfo()
    {
        if (currentStuInfo.getCommentInfo() != null && !TextUtils.isEmpty(currentStuInfo.getCommentInfo().getCommentLevel()))
        {
            String comment = currentStuInfo.getCommentInfo().getCommentLevel();
            switch (comment)
            {
                case "A":
                    leaveImg.setBackgroundResource(R.drawable.hw_a_icon);
                    break;
                case "B":
                    leaveImg.setBackgroundResource(R.drawable.hw_b_icon);
                    break;
                case "C":
                    leaveImg.setBackgroundResource(R.drawable.hw_c_icon);
                    break;
                case "D":
                    leaveImg.setBackgroundResource(R.drawable.hw_d_icon);
                    break;
            }
        }
        if (TextUtils.isEmpty(currentStuInfo.getCommentInfo().getMark()))
        {
            commentDetailTxt.setVisibility(View.GONE);
        }
        else
        {
            commentDetailTxt.setVisibility(View.VISIBLE);
            commentDetailTxt.setText(currentStuInfo.getCommentInfo().getMark());
        }
        if (currentStuInfo.getCommentInfo().getVideos() == null || currentStuInfo.getCommentInfo().getVideos().size() == 0 ||
                TextUtils.isEmpty(currentStuInfo.getCommentInfo().getVideos().get(0).getMediaKey()))
        {
            commentAudioLay.setVisibility(View.GONE);
        }
        else
        {
            commentAudioLay.setVisibility(View.VISIBLE);
            addExistingAudioView();
        }

        // The caption uses the name of the teacher currently logged in, not a name stored with the
        // comment.
        UserInfo info = MyDroid.getInstance().getUserInfo();
        commentTimeTxt.setText(String.format("%s老师点评于%s", info.getUserName(), currentStuInfo.getCommentInfo().getCommentDate()));
    }

    /**
     * Switches the whole page to the student at position. Both audio containers are emptied and a
     * new controller is created without releasing the old one, which is why navigation code
     * releases it first. The top-view listener is set again on each call. A click on point_lay
     * opens OnlineQuestionWebActivity with the step, task, package and student ids. isReview 0
     * shows the empty input panel; any other value shows the saved comment.
     */
    private void showCurrentStudent()
    {
        audioLay.removeAllViews();
        commentAudioLay.removeAllViews();
        audioController = new AudioController(this);
        commentTopView.setOnChildClickListener((v) ->
        {
            switch (v.getId())
            {
                case R.id.point_lay:
                    Intent temp = new Intent(this, OnlineQuestionWebActivity.class);
                    temp.putExtra("stepId", stepId);
                    temp.putExtra("classTaskId", classTaskId);
                    temp.putExtra("classPackageId", classPackageId);
                    temp.putExtra("studentId", currentStuInfo.getStudentId());
                    startActivity(temp);
                    break;
                case R.id.left_back_img:
                    exitPage();
                    break;
            }
        });
        currentStuInfo = stuInfos.get(position);
        // The top view gets a 1-based number; for example, position 0 of 5 students is shown as 1
        // of 5.
        commentTopView.setData(currentStuInfo, stuInfos.size(), position + 1);
        if (currentStuInfo.isReview() == 0)
        {
            submitTxt.setText("点评完成");
            submitTxt.setVisibility(View.VISIBLE);
            editLay.setVisibility(View.GONE);
            addLay.setVisibility(View.VISIBLE);
            commentLay.setVisibility(View.GONE);
            resetInputs();
        }
        else
        {
            submitTxt.setVisibility(View.GONE);
            editLay.setVisibility(View.VISIBLE);
            addLay.setVisibility(View.GONE);
            commentLay.setVisibility(View.VISIBLE);
            showCommentInfo();
        }
    }

    /**
     * Prefills the input panel from the saved comment when the teacher taps edit. hasNewAudio is
     * cleared, so that deleting the shown audio records its saved file id instead of dropping a
     * local recording. If a saved audio exists, it is shown through addAudioView, and recording
     * stays disabled until that audio is removed.
     */
    private void loadCommentForEdit()
    {
        ThwOnlineCommentInfo commentInfo = currentStuInfo.getCommentInfo();
        // Passing false means opening the editor does not count as an unsaved change.
        // setCommentLevel calls equals on the level, so the saved comment must have a non-null
        // level here.
        setCommentLevel(commentInfo.getCommentLevel(), false);
        hasNewAudio = false;
        audioKey = "";
        audioDuration = 0;
        audioFileId = "";
        editTxt.setText(commentInfo.getMark());
        audioLay.removeAllViews();
        if (commentInfo.getVideos() == null || commentInfo.getVideos().size() == 0 ||
                TextUtils.isEmpty(commentInfo.getVideos().get(0).getMediaKey()))
        {
            audioLay.setVisibility(View.GONE);
            setAudioEnabled(true);
        }
        else
        {
            audioLay.setVisibility(View.VISIBLE);
            addAudioView(Long.parseLong(commentInfo.getVideos().get(0).getResourceTime()), commentInfo.getVideos()
                    .get(0).getMediaKey());
            setAudioEnabled(false);
        }

    }

    /**
     * Reads the caller's extras: the parcelable student list under onlineStuInfos, the start index
     * under position (0 if absent), and the step, package, task and class ids used in requests.
     * The presenter is created through createLogic; onMessage handles its replies, keyed by
     * request id.
     */
    @Override
    protected void onInitView()
    {
        super.onInitView();
        presenter = (SchoolApiRequest) createLogic(new SchoolApiRequest(this));
        stuInfos = getIntent().getParcelableArrayListExtra("onlineStuInfos");
        position = getIntent().getIntExtra("position", 0);
        stepId = getIntent().getStringExtra("stepId");
        classPackageId = getIntent().getStringExtra("classPackageId");
        classTaskId = getIntent().getStringExtra("classTaskId");
        classId = getIntent().getStringExtra("classId");
        showCurrentStudent();
    }

    @OnClick({R.id.submit_txt, R.id.record_lay, R.id.speech_lay, R.id.template_lay, R.id.a_img,
            R.id.b_img, R.id.c_img, R.id.d_img, R.id.up_part, R.id.next_part, R.id.edit_lay, R.id.comment_detete_txt})
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.d_img:
                // Grade clicks pass true for changed, which marks the page as having unsaved
                // input.
                setCommentLevel("D", true);
                break;
            case R.id.c_img:
                setCommentLevel("C", true);
                break;
            case R.id.b_img:
                setCommentLevel("B", true);
                break;
            case R.id.a_img:
                setCommentLevel("A", true);
                break;
            case R.id.record_lay:
                // This activity is the RecordFinishListener, so a finished recording comes back
                // through onRecordFinished.
                AppUtils.showRecordDialog(this, bottomLay, this);
                break;
            case R.id.speech_lay:
                AppUtils.showSpeechToTextDialog(this, bottomLay, editTxt);
                break;
            case R.id.template_lay:
                Intent intent = new Intent(this, ThwTemplateActivity.class);
                // onActivityResult matches request code 10007 and appends the chosen template
                // text.
                startActivityForResult(intent, 10007);
                break;
            case R.id.submit_txt:
                // A grade is the only required field; text and audio may be empty.
                if (TextUtils.isEmpty(commentLevel))
                {
                    Toast.makeText(this, "请选择评价等级！", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    dismissDialog();
                    UserInfo info = MyDroid.getInstance().getUserInfo();
                    submitInfo.setClassId(classId);
                    submitInfo.setClassPackageId(classPackageId);
                    submitInfo.setClassTaskId(classTaskId);
                    submitInfo.setComment(commentLevel);
                    submitInfo.setExamId(currentStuInfo.getExamId());
                    submitInfo.setMark(editTxt.getText().toString());
                    submitInfo.setStudentId(currentStuInfo.getStudentId());
                    submitInfo.setStudentTaskId(currentStuInfo.getStudentTaskId());
                    submitInfo.setTeacherId(info.getUserId());
                    // The times and id both come from the student's comment info, so it must be
                    // non-null even for an unreviewed student. An empty id is sent when no comment
                    // id exists yet.
                    submitInfo.setTimes(currentStuInfo.getCommentInfo().getTimes());
                    submitInfo.setId(TextUtils.isEmpty(currentStuInfo.getCommentInfo().getId()) ? "" : currentStuInfo
                            .getCommentInfo().getId());
                    // fileId stays empty unless a saved audio was removed during this edit.
                    submitInfo.setFileId(audioFileId);
                    Gson gson = new Gson();
                    String strInfo = gson.toJson(submitInfo);
                    // The recording is sent as separate arguments; with no new recording, they are
                    // an empty audioKey and the duration "0".
                    presenter.summitComment(strInfo, audioKey, String.valueOf(audioDuration));
                }

                break;
            case R.id.up_part:
                // At the first student, the previous button only shows a message and stays on the
                // page.
                if (position == 0)
                {
                    showMessage("没有更多任务");
                }
                else
                {
                    // Moving to another student drops any unsaved input without asking, unlike
                    // leaving the page.
                    hasUnsavedChanges = false;
                    audioController.stop();
                    audioController.release();
                    position--;
                    showCurrentStudent();
                }
                break;
            case R.id.next_part:
                // At the last index, size minus one, the next button only shows a message.
                if (position == stuInfos.size() - 1)
                {
                    showMessage("没有更多任务");
                }
                else
                {
                    audioController.stop();
                    audioController.release();
                    position++;
                    hasUnsavedChanges = false;
                    showCurrentStudent();
                }
                break;
            // Editing reuses the input panel and relabels the submit button as finishing an edit.
            case R.id.edit_lay:
                submitTxt.setText("修改完成");
                submitTxt.setVisibility(View.VISIBLE);
                editLay.setVisibility(View.GONE);
                addLay.setVisibility(View.VISIBLE);
                commentLay.setVisibility(View.GONE);
                loadCommentForEdit();
                break;
            case R.id.comment_detete_txt:
                showDeleteConfirmDialog();
                break;

        }

    }


    /**
     * Asks before deleting the shown comment. Yes sends the saved comment id and student task id
     * to deleteComment, and onMessage closes the page once the reply succeeds. The dialog takes
     * 70% of the screen width and 40% of its height.
     */
    public void showDeleteConfirmDialog()
    {
        CustomDialog customDialog = new CustomDialog(this).setLayout(R.layout.layout_dialog_two_btn)
                                                          .setWidthRatio(0.7f)
                                                          .setHeightRatio(0.4f)
                                                          .setViewClickListener(R.id.ok_btn_cancle, (window, dialog) -> dialog.dismiss())
                                                          .setViewClickListener(R.id.ok_btn, (window, dialog) ->
                                                          {
                                                              dialog.dismiss();
                                                              dismissDialog();
                                                              presenter.deleteComment(currentStuInfo.getCommentInfo()
                                                                      .getId(), currentStuInfo.getStudentTaskId());
                                                          })
                                                          .build();
        customDialog.show();
        TextView title = customDialog.findView(R.id.dialog_txt);
        Button ok = customDialog.findView(R.id.ok_btn);
        Button cancel = customDialog.findView(R.id.ok_btn_cancle);
        ok.setText("是");
        cancel.setText("否");
        title.setText("是否删除该条点评？");
    }

    /**
     * Confirms leaving with unsaved input. Yes finishes with RESULT_OK whether or not anything was
     * submitted, and the unsaved input is lost; no only closes the dialog.
     */
    public void showExitConfirmDialog()
    {
        CustomDialog customDialog = new CustomDialog(this).setLayout(R.layout.layout_dialog_two_btn)
                                                          .setWidthRatio(0.7f)
                                                          .setHeightRatio(0.4f)
                                                          .setViewClickListener(R.id.ok_btn_cancle, (window, dialog) -> dialog.dismiss())
                                                          .setViewClickListener(R.id.ok_btn, (window, dialog) ->
                                                          {
                                                              setResult(RESULT_OK);
                                                              finish();
                                                          })
                                                          .build();
        customDialog.show();
        TextView title = customDialog.findView(R.id.dialog_txt);
        Button ok = customDialog.findView(R.id.ok_btn);
        Button cancel = customDialog.findView(R.id.ok_btn_cancle);
        ok.setText("是");
        cancel.setText("否");
        title.setText("点评还未提交，确定要退出？");
    }

    /**
     * Handles presenter replies; state changes only in the branches where handleResult reports
     * success.
     */
    @Override
    public void onMessage(Message msg)
    {
        super.onMessage(msg);
        switch (msg.what)
        {
            case R.id.summitComment:
                if (handleResult(msg))
                {
                    // Clearing the unsaved flag and setting the submitted flag makes a later
                    // exitPage finish with RESULT_OK without a dialog.
                    hasUnsavedChanges = false;
                    commentSubmitted = true;
                    InfoResult<ThwOnlineCommentInfo> infoResult = (InfoResult<ThwOnlineCommentInfo>) msg.obj;
                    ThwOnlineCommentInfo info = infoResult.getData();
                    currentStuInfo.setCommentInfo(info);
                    // After the last student the page closes; otherwise it advances. With 5
                    // students, a submit at position 4 exits and one at position 2 moves to
                    // position 3.
                    if (position == stuInfos.size() - 1)
                    {
                        exitPage();
                    }
                    else
                    {
                        // isReview is read before it is set to 1 below, so it still tells whether
                        // this submit edited an existing comment or created the first one.
                        if (currentStuInfo.isReview() == 1)
                        {
                            showMessage("修改完成，已自动跳至下一份");
                        }
                        else
                        {
                            showMessage("点评完成，已自动跳至下一份");
                        }
                        // Marks the student as reviewed locally, so returning with the previous
                        // button shows the saved comment.
                        currentStuInfo.setReview(1);
                        audioController.stop();
                        audioController.release();
                        position++;
                        showCurrentStudent();
                    }
                }
                break;
            case R.id.deleteComment:
                if (handleResult(msg))
                {
                    showMessage("点评删除成功");
                    // After a delete, the page closes instead of reloading the student and returns
                    // RESULT_OK so the caller can refresh.
                    setResult(RESULT_OK);
                    finish();
                }
                break;

        }
    }

    /**
     * Highlights the icon matching level and resets the other three; an empty level highlights
     * none. changed overwrites hasUnsavedChanges rather than only setting it, so loading a saved
     * level with false also clears the flag.
     */
    public void setCommentLevel(String level, boolean changed)
    {
        hasUnsavedChanges = changed;
        commentLevel = level;
        aImg.setImageResource(level.equals("A") ? R.drawable.hw_a_icon : R.drawable.hw_a_nomal_icon);
        bImg.setImageResource(level.equals("B") ? R.drawable.hw_b_icon : R.drawable.hw_b_nomal_icon);
        cImg.setImageResource(level.equals("C") ? R.drawable.hw_c_icon : R.drawable.hw_c_nomal_icon);
        dImg.setImageResource(level.equals("D") ? R.drawable.hw_d_icon : R.drawable.hw_d_nomal_icon);
    }

    /**
     * Recording is blocked by making the record button non-clickable, with a greyed icon and
     * hint-coloured text as the visual cue.
     */
    public void setAudioEnabled(boolean enabled)
    {
        recordLay.setClickable(enabled);
        if (enabled)
        {
            audioImg.setBackgroundResource(R.drawable.audio_usable_icon);
            audioTxt.setTextColor(ContextCompat.getColor(this, R.color.black));
        }
        else
        {
            audioImg.setBackgroundResource(R.drawable.audio_forbidden_icon);
            audioTxt.setTextColor(ContextCompat.getColor(this, R.color.hint_txt));
        }

    }

    /**
     * Accepts a recording only when the button reports state 0 and the path is non-empty. The
     * interval is multiplied by 1000 and truncated; for example, 2.75 becomes 2750. Recording is
     * disabled while an audio row is shown, so a new recording arrives only after any earlier one
     * was removed.
     */
    @Override
    public void onRecordFinished(RecoderButton recoderButton, String audioUrl, float timeInterval)
    {
        if (recoderButton.getRecordState() == 0 && !TextUtils.isEmpty(audioUrl))
        {
            hasNewAudio = true;
            audioDuration = (long) (timeInterval * 1000);
            audioKey = audioUrl;
            audioLay.setVisibility(View.VISIBLE);
            addAudioView(audioDuration, audioKey);
            setAudioEnabled(false);
            hasUnsavedChanges = true;
        }
    }

    /**
     * Appends the template text chosen in ThwTemplateActivity to the current text, on a new line
     * when text is already present; for example, "Good work" plus "Check step 3" gives the two
     * joined by a line break.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 10007 && null != data)
        {
            String editStr = editTxt.getText().toString();
            StringBuilder finaStr = new StringBuilder();
            if (TextUtils.isEmpty(editStr))
            {
                finaStr.append(data.getStringExtra("templateStr"));
            }
            else
            {
                finaStr.append(editStr).append("\n").append(data.getStringExtra("templateStr"));
            }
            editTxt.setText(finaStr.toString());
        }
    }

    /**
     * Back goes through exitPage, so unsaved input triggers the same confirmation as the top bar's
     * back button.
     */
    @Override
    public void onBackPressed()
    {
        exitPage();
    }

}
