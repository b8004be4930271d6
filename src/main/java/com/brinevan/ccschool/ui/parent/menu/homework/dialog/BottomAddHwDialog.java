/*
 * Bottom popup where a parent composes a homework answer from text, voice recordings, photos and
 * videos, then hands the pieces to a listener. Picker results come back through setSelectedData
 * and recordings through onRecordFinished. Both update the photos, videos and audioInfos lists and
 * grey out a source's button once its limit is reached. refreshMediaGrid shows photos then videos
 * in one grid, and refreshAudioList draws one row per recording. Submitting checks the recorder
 * state and that some content exists, then fills a PsubmitHwInfo and passes it with the three
 * lists to OnSubmitListener.
 */
package com.brinevan.ccschool.ui.parent.menu.homework.dialog;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.keyvalue.CacheDirUtils;
import com.luck.picture.lib.entity.LocalMedia;
import com.lxj.xpopup.core.BottomPopupView;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.util.PictureLauncher;
import com.brinevan.ccschool.logic.model.comment.AudioInfo;
import com.brinevan.ccschool.logic.model.comment.UserInfo;
import com.brinevan.ccschool.logic.model.parent.homework.PsubmitHwInfo;
import com.brinevan.ccschool.logic.model.teacher.homework.MultimediaFileInfo;
import com.brinevan.ccschool.ui.teacher.menu.homework.offline.adapter.MultimediaGridAdapter;
import com.brinevan.ccschool.ui.util.droid.MyDroid;
import com.brinevan.ccschool.ui.view.DividerGridItemDecoration;
import com.brinevan.ccschool.ui.view.exoplayer.AudioController;
import com.brinevan.ccschool.ui.view.exoplayer.AudioView;
import com.brinevan.ccschool.ui.view.menu.RecordFinishListener;
import com.brinevan.ccschool.ui.view.player.RecoderButton;

import java.util.ArrayList;
import java.util.List;

public class BottomAddHwDialog extends BottomPopupView implements RecordFinishListener {
    private View baseView;

    private Activity activity;

    private View topLay;

    private EditText editText;

    private View speechLay;

    private RecoderButton recordButton;

    private RecyclerView mediaRecyclerView;

    private LinearLayout audioContainer;

    private View cameraLay;

    private ImageView cameraImg;

    private TextView cameraTxt;

    private View audioLay;

    private ImageView audioImg;

    private TextView audioTxt;

    private View videoLay;

    private ImageView videoImg;

    private TextView videoTxt;

    private TextView submitTxt;

    /**
     * Set by any edit of text, media or recordings and never reset in this class; callers read it
     * through isChanged.
     */
    private boolean changed;

    private MultimediaGridAdapter mediaAdapter;

    private AudioController audioController;

    /**
     * Shared AudioView list supplied by setData; each row plays with its own index in this list.
     */
    private List<AudioView> audioViews;

    /**
     * LocalMedia items last returned by the photo picker, passed back to it as the current
     * selection.
     */
    private List<LocalMedia> selectedPhotos = new ArrayList<>();

    private List<MultimediaFileInfo> allMedia = new ArrayList<>();

    private List<MultimediaFileInfo> photos = new ArrayList<>();

    private List<MultimediaFileInfo> videos = new ArrayList<>();

    private List<AudioInfo> audioInfos = new ArrayList<>();

    private OnSubmitListener submitListener;

    public BottomAddHwDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initViews();
    }

    /**
     * The first call creates the four-column grid, its white dividers and a delete-enabled
     * adapter; later calls only swap in the rebuilt allMedia. The grid is hidden while allMedia is
     * empty.
     */
    private void refreshMediaGrid() {
        allMedia.clear();
        allMedia.addAll(photos);
        allMedia.addAll(videos);
        mediaRecyclerView.setVisibility(allMedia.size() > 0 ? View.VISIBLE : View.GONE);
        if (null != mediaAdapter) {
            mediaAdapter.setNewData(allMedia);
        } else {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 4);
            mediaRecyclerView.setLayoutManager(gridLayoutManager);
            DividerGridItemDecoration itemDecoration = new DividerGridItemDecoration(activity);
            itemDecoration.setDividerColor("#ffffff");
            itemDecoration.setDividerSize(5);
            mediaRecyclerView.addItemDecoration(itemDecoration);
            mediaAdapter = new MultimediaGridAdapter(R.layout.t_activity_hw_detail_grid_item, allMedia, AppUtils.getScreenWidth(activity) -
                    CacheDirUtils.dp2px(activity, 45.0F));
            mediaAdapter.setShowDelete(true);
            mediaRecyclerView.setAdapter(mediaAdapter);
            mediaAdapter.setOnItemClickListener((adapter, view, position) -> AppUtils.openMultimediaPreview(activity, allMedia, position));
            mediaAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                // Type 1 is treated as a photo, anything else as a video. A removed photo is also
                // dropped from selectedPhotos by matching its path, which setSelectedData stored
                // as thumbCoverUrl, so the picker no longer preselects it; the loop breaks right
                // after removing, so it never keeps iterating the changed list.
                if (view.getId() == R.id.delect_img) {
                    if (mediaAdapter.getItem(position).getType() == 1) {
                        if (photos.contains(mediaAdapter.getItem(position))) {
                            photos.remove(mediaAdapter.getItem(position));
                            for (LocalMedia media : selectedPhotos) {
                                if (media.getPath().equals(mediaAdapter.getItem(position).getThumbCoverUrl())) {
                                    selectedPhotos.remove(media);
                                    break;
                                }
                            }
                        }
                        // Removing a photo or video re-enables that button, since the count is now
                        // below its limit.
                        setCameraStatus(true);
                    } else {
                        if (videos.contains(mediaAdapter.getItem(position))) {
                            videos.remove(mediaAdapter.getItem(position));
                        }
                        setVideoStatus(true);
                    }
                    changed = true;
                    allMedia.remove(position);
                    mediaAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Does nothing when there are no recordings; otherwise it clears the container and inflates
     * one row per AudioInfo with a 15dp bottom margin.
     */
    private void refreshAudioList() {
        if (audioInfos.size() > 0) {
            audioContainer.removeAllViews();
            audioContainer.setVisibility(View.VISIBLE);
            for (AudioInfo audioInfo : audioInfos) {
                final View view = View.inflate(activity, R.layout.p_audioview_delect_layout, null);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 0, 0, CacheDirUtils.dp2px(activity, 15.0F));
                final AudioView audioView = view.findViewById(R.id.audio_view);
                ImageView deleteImg = view.findViewById(R.id.delect_img);
                audioViews.add(audioView);
                // The timespan string holds milliseconds, as written by onRecordFinished; play
                // gets this view's index in audioViews and the recording's file path.
                audioView.setData(audioController, Long.parseLong(audioInfo.getUf_audioTimespan()), () -> audioView.play(audioViews.indexOf(audioView), audioInfo.getUf_audioUrl()), audioViews);
                // Deleting a row removes its AudioInfo and view and re-enables the audio button,
                // since the count drops below five.
                deleteImg.setOnClickListener(v -> {
                    changed = true;
                    audioInfos.remove(audioInfo);
                    audioContainer.removeView(view);
                    setAudioStatus(true);
                    changed = true;
                });
                audioContainer.addView(view, layoutParams);
            }
        }
    }

    private void initViews() {
        baseView = findViewById(R.id.dialog_base_view);
        topLay = findViewById(R.id.top_lay);
        editText = findViewById(R.id.edit_txt);
        speechLay = findViewById(R.id.speech_lay);
        mediaRecyclerView = findViewById(R.id.recyclerView);
        audioContainer = findViewById(R.id.add_audio_lay);
        cameraLay = findViewById(R.id.camera_lay);
        cameraImg = findViewById(R.id.camera_img);
        cameraTxt = findViewById(R.id.camera_txt);
        audioLay = findViewById(R.id.audio_lay);
        audioImg = findViewById(R.id.audio_img);
        audioTxt = findViewById(R.id.audio_txt);
        videoLay = findViewById(R.id.video_lay);
        videoImg = findViewById(R.id.video_img);
        videoTxt = findViewById(R.id.video_txt);
        submitTxt = findViewById(R.id.submit_txt);
        // Tapping the area above the sheet closes the popup.
        topLay.setOnClickListener(view -> dismiss());
        speechLay.setOnClickListener(view -> AppUtils.showSpeechToTextDialog(activity, baseView, editText));
        // Passing this dialog as the listener routes finished recordings to onRecordFinished.
        audioLay.setOnClickListener(view -> AppUtils.showRecordDialog(activity, baseView, this));
        // The current selectedPhotos are handed to the picker with a limit of nine; videos are
        // picked one at a time under request code 10002, which setSelectedData handles.
        cameraLay.setOnClickListener(view -> PictureLauncher.pickMultipleImages(
                activity, 9, true, true, selectedPhotos));
        videoLay.setOnClickListener(view -> PictureLauncher.pickVideosWithOptions(
                activity, 1, 61, true, 10002, null));
        submitTxt.setOnClickListener(view -> {
            // recordButton is set only after a recording finishes; while it reports state 2 or 3,
            // submitting is refused with a prompt to stop recording first.
            if (recordButton != null && (recordButton.getRecordState() == 2 || recordButton.getRecordState() == 3)) {
                Toast.makeText(activity, "请先停止录音", Toast.LENGTH_SHORT).show();
                return;
            }
            // At least one of text, grid media or recordings is required.
            if ((editText == null || TextUtils.isEmpty(editText.getText().toString())) && allMedia.size() == 0 && (null == audioInfos || audioInfos.size() == 0)) {
                Toast.makeText(activity, "请至少填写一项内容", Toast.LENGTH_SHORT).show();
                return;
            }
            // Joins the millisecond durations of local recordings with commas and trims the last
            // comma, e.g. 2500 and 4000 give "2500,4000"; with no local audio it stays empty.
            StringBuffer audioDuration = new StringBuffer();
            for (AudioInfo audioInfo : audioInfos) {
                if (audioInfo.isLocal()) {
                    audioDuration.append(audioInfo.getUf_audioTimespan());
                    audioDuration.append(",");
                }
            }
            String duration = audioDuration.toString();
            if (!TextUtils.isEmpty(audioDuration.toString())) {
                duration = duration.substring(0, audioDuration.length() - 1);
            }
            // Student and user ids come from the logged-in user. The delete lists and record id
            // are sent empty and hasFiles is fixed at 1. The files go to the listener as separate
            // lists, so setOnSubmitListener must have been called.
            UserInfo student = MyDroid.getInstance().getUserInfo();
            PsubmitHwInfo submitHwInfo = new PsubmitHwInfo();
            submitHwInfo.setDeleteFileIds("");
            submitHwInfo.setDeleteVideoKeys("");
            submitHwInfo.setHasFiles(1);
            submitHwInfo.setJobrecordId("");
            submitHwInfo.setStudentId(student.getParentStudentId());
            submitHwInfo.setUserId(student.getUserId());
            submitHwInfo.setWordAnswer(editText.getText().toString());
            submitHwInfo.setAudioDuration(duration);
            submitListener.onSubmit(audioInfos, photos, videos, submitHwInfo);
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                changed = true;
            }
        });
    }

    public boolean isChanged() {
        return changed;
    }

    /**
     * Clickable state, icon and text colour change together, so a greyed button also ignores taps;
     * setCameraStatus and setVideoStatus follow the same pattern.
     */
    public void setAudioStatus(boolean enable) {
        audioLay.setClickable(enable);
        if (enable) {
            audioImg.setBackground(activity.getResources().getDrawable(R.drawable.audio_usable_icon));
            audioTxt.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.black));
        } else {
            audioImg.setBackground(activity.getResources().getDrawable(R.drawable.audio_forbidden_icon));
            audioTxt.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.hint_txt));
        }
    }

    public void setCameraStatus(boolean enable) {
        cameraLay.setClickable(enable);
        if (enable) {
            cameraImg.setBackground(activity.getResources().getDrawable(R.drawable.camera_usable_icon));
            cameraTxt.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.black));
        } else {
            cameraImg.setBackground(activity.getResources().getDrawable(R.drawable.camera_forbidden_icon));
            cameraTxt.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.hint_txt));
        }
    }

    public void setVideoStatus(boolean enable) {
        videoLay.setClickable(enable);
        if (enable) {
            videoImg.setBackground(activity.getResources().getDrawable(R.drawable.video_usable_icon));
            videoTxt.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.black));
        } else {
            videoImg.setBackground(activity.getResources().getDrawable(R.drawable.video_forbidden_icon));
            videoTxt.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.hint_txt));
        }
    }

    public void setSelectedData(int requestCode, List<LocalMedia> selectList) {
        switch (requestCode) {
            case 188:
                // Replaces the photo selection as a whole: photos is rebuilt as local type-1
                // entries whose cover and thumbnail are the file path. The camera stays enabled
                // below nine photos, e.g. eight keeps it on and nine turns it off.
                selectedPhotos = selectList;
                photos.clear();
                setCameraStatus(selectList.size() < 9);
                for (LocalMedia localMedia : selectList) {
                    MultimediaFileInfo multimediaFileInfo = new MultimediaFileInfo();
                    multimediaFileInfo.setCoverUrl(localMedia.getPath());
                    multimediaFileInfo.setThumbCoverUrl(localMedia.getPath());
                    multimediaFileInfo.setType(1);
                    multimediaFileInfo.setLocal(true);
                    photos.add(multimediaFileInfo);
                }
                allMedia.clear();
                allMedia.addAll(photos);
                allMedia.addAll(videos);
                refreshMediaGrid();
                changed = true;
                break;
            case 10002:
                // Only the first returned item is appended, with its path also used as the video
                // key; the third video disables the button.
                LocalMedia localMedia = selectList.get(0);
                MultimediaFileInfo info = new MultimediaFileInfo();
                info.setCoverUrl(localMedia.getPath());
                info.setThumbCoverUrl(localMedia.getPath());
                info.setVideoKey(localMedia.getPath());
                info.setType(2);
                info.setLocal(true);
                videos.add(info);
                setVideoStatus(videos.size() < 3);
                refreshMediaGrid();
                changed = true;
                break;
            default:
                break;
        }
    }

    @Override
    public void onRecordFinished(RecoderButton btn, String filePath, float seconds) {
        recordButton = btn;
        if (btn.getRecordState() == 0 && !TextUtils.isEmpty(filePath)) {
            AudioInfo audioInfo = new AudioInfo();
            audioInfo.setUf_audioTimespan(String.valueOf((long) (seconds * 1000)));
            audioInfo.setUf_audioUrl(filePath);
            audioInfo.setLocal(true);
            audioInfos.add(audioInfo);
            if (audioInfos.size() >= 5) {
                setAudioStatus(false);
            }
            refreshAudioList();
            changed = true;
        }
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.p_add_hw_dialog;
    }

    /**
     * Must be called before a recording finishes, since refreshAudioList plays through this
     * controller and adds to this list.
     */
    public void setData(AudioController audioController, List<AudioView> audioViews) {
        this.audioController = audioController;
        this.audioViews = audioViews;
    }

    public void setOnSubmitListener(OnSubmitListener listener) {
        submitListener = listener;
    }

    /**
     * Receives the recordings, photos and videos alongside the filled-in submit info; this dialog
     * does not upload anything itself.
     */
    public interface OnSubmitListener {
        void onSubmit(List<AudioInfo> audioInfos, List<MultimediaFileInfo> photos, List<MultimediaFileInfo> videos, PsubmitHwInfo
                submitHwInfo);
    }
}
