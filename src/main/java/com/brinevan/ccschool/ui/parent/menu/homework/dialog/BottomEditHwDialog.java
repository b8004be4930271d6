/*
 * Bottom sheet for editing a homework answer: text, up to 9 images, 3 videos and 5 audio clips.
 * setData must run before the popup is created, because onCreate reads the record to fill the text
 * box and to split its files into the image and video lists. Images and videos come back through
 * setSelectedData, and recordings come back through onRecordFinished. Each removal of a server
 * item saves its file id or video key. On submit, the remaining lists and a request carrying those
 * removals go to the OnSubmitListener; this class uploads nothing itself.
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

import androidx.core.content.ContextCompat;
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
import com.brinevan.ccschool.logic.model.teacher.homework.ThwStuRecordInfo;
import com.brinevan.ccschool.ui.teacher.menu.homework.offline.adapter.MultimediaGridAdapter;
import com.brinevan.ccschool.ui.util.droid.MyDroid;
import com.brinevan.ccschool.ui.view.DividerGridItemDecoration;
import com.brinevan.ccschool.ui.view.exoplayer.AudioController;
import com.brinevan.ccschool.ui.view.exoplayer.AudioView;
import com.brinevan.ccschool.ui.view.menu.RecordFinishListener;
import com.brinevan.ccschool.ui.view.player.RecoderButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements RecordFinishListener so the recording dialog opened from the audio button can hand
 * finished clips back to this popup.
 */
public class BottomEditHwDialog extends BottomPopupView implements RecordFinishListener {

    private View baseView;

    private View topLayout;

    private EditText editTxt;

    private View speechLayout;

    private RecyclerView recyclerView;

    private LinearLayout audioContainer;

    private View cameraLayout;

    private ImageView cameraImg;

    private TextView cameraTxt;

    private View audioLayout;

    private ImageView audioImg;

    private TextView audioTxt;

    private View videoLayout;

    private ImageView videoImg;

    private TextView videoTxt;

    private TextView submitTxt;

    /**
     * Serves as the context for pickers, toasts, inflation and resources, and as the host passed
     * to helper dialogs.
     */
    private Activity activity;

    /**
     * 点击确认之后执行
     */
    private OnSubmitListener onSubmitListener;

    /**
     * Holds the last recorder that reported back, so submit can refuse while it is in state 2 or
     * 3. It stays null until the first recording finishes, and while null that check is skipped.
     */
    private RecoderButton recordButton;

    /**
     * 是否进行了修改
     */
    private boolean changed;

    /**
     * 相机选择的数据
     */
    private List<LocalMedia> localMedias = new ArrayList<>();

    /**
     * Holds every grid item. refreshMediaGrid rebuilds it as cameraFiles followed by videoFiles,
     * so images always come before videos, and grid positions index into this list.
     */
    private List<MultimediaFileInfo> mediaFiles = new ArrayList<>();

    /**
     * Holds image items (type 1), server and local mixed; its size drives the 9-image limit.
     */
    private List<MultimediaFileInfo> cameraFiles = new ArrayList<>();

    /**
     * Holds every record file whose type is not 1, plus picked videos; its size drives the 3-video
     * limit.
     */
    private List<MultimediaFileInfo> videoFiles = new ArrayList<>();

    /**
     * Is replaced by the record's audio list in initData and appended to by onRecordFinished, so
     * server and local clips sit together.
     */
    private List<AudioInfo> audioInfos = new ArrayList<>();

    private MultimediaGridAdapter adapter;

    /**
     * 记录数据
     */
    private ThwStuRecordInfo recordInfo;

    public BottomEditHwDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // initViews ends by calling initData, so a record passed to setData after this point is
        // never shown.
        initViews();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.p_add_hw_dialog;
    }

    /**
     * 是否进行了修改
     */
    public boolean isChanged() {
        return changed;
    }

    /**
     * 页面数据缓存
     */
    private AudioController audioController;

    private List<AudioView> audioViews;

    /**
     * Must be called before the popup is first shown, because onCreate fills the views only when
     * recordInfo is already set. audioViews is the caller's list; every audio view built here is
     * appended to it and handed to each AudioView.
     */
    public void setData(AudioController controller, List<AudioView> audioViews, ThwStuRecordInfo recordInfo) {
        audioController = controller;
        this.audioViews = audioViews;
        this.recordInfo = recordInfo;

    }

    public void setOnSubmitListener(OnSubmitListener onSubmitListener) {
        this.onSubmitListener = onSubmitListener;
    }

    /**
     * Collects server file ids of removed images and audio clips, which submit sends joined by
     * AppUtils.listToString.
     */
    private List<String> deleteFileIds;

    /**
     * Collects video keys of removed videos; local videos are skipped by their isLocal flag.
     */
    private List<String> deleteVideoKeys;

    private void initViews() {
        baseView = findViewById(R.id.dialog_base_view);
        topLayout = findViewById(R.id.top_lay);
        editTxt = findViewById(R.id.edit_txt);
        speechLayout = findViewById(R.id.speech_lay);
        recyclerView = findViewById(R.id.recyclerView);
        audioContainer = findViewById(R.id.add_audio_lay);

        cameraLayout = findViewById(R.id.camera_lay);
        cameraImg = findViewById(R.id.camera_img);
        cameraTxt = findViewById(R.id.camera_txt);

        audioLayout = findViewById(R.id.audio_lay);
        audioImg = findViewById(R.id.audio_img);
        audioTxt = findViewById(R.id.audio_txt);

        videoLayout = findViewById(R.id.video_lay);
        videoImg = findViewById(R.id.video_img);
        videoTxt = findViewById(R.id.video_txt);

        submitTxt = findViewById(R.id.submit_txt);

        deleteFileIds = new ArrayList<>();
        deleteVideoKeys = new ArrayList<>();

        // Tapping the area above the sheet closes it without submitting.
        topLayout.setOnClickListener(V -> dismiss());

        speechLayout.setOnClickListener(v -> AppUtils.showSpeechToTextDialog(activity, baseView, editTxt));

        // The record dialog reports back through onRecordFinished on this instance.
        audioLayout.setOnClickListener(v -> AppUtils.showRecordDialog(activity, baseView, BottomEditHwDialog.this));

        cameraLayout.setOnClickListener(V -> {
            // Local picks are counted here only to size the picker limit; nothing is removed from
            // cameraFiles yet.
            List<MultimediaFileInfo> itemRemove = new ArrayList<>();
            for (MultimediaFileInfo itemFile : cameraFiles) {
                if (itemFile.isLocal()) {
                    itemRemove.add(itemFile);
                }
            }

            // Local picks are dropped from cameraFiles when the picker returns, because case 188 of
            // setSelectedData re-adds every returned item as a local entry. Without this they
            // would appear twice. The limit counts only the server images: with 3 of them, up
            // to 6 can be picked.
            PictureLauncher.pickMultipleImages(activity, 9 - (cameraFiles.size() - itemRemove.size()), true, true, localMedias);
        });

        videoLayout.setOnClickListener(V -> {
            // Request code 10002 routes the result to the video branch of setSelectedData, which
            // keeps only the first returned item.
            PictureLauncher.pickVideosWithOptions(activity, 1, 61, true, 10002, null);
        });

        submitTxt.setOnClickListener(v -> {
            // Recorder states 2 and 3 block submitting, with a toast asking to stop recording
            // first.
            if (recordButton != null && (recordButton.getRecordState() == 2 || recordButton.getRecordState() == 3)) {
                Toast.makeText(activity, "请先停止录音", Toast.LENGTH_SHORT).show();
                return;
            }
            // At least one of text, grid files or audio clips must be present; a single image with
            // empty text passes.
            if ((editTxt == null || TextUtils.isEmpty(editTxt.getText().toString())) && mediaFiles.size() == 0 && (audioInfos == null || audioInfos.size() == 0)) {
                Toast.makeText(activity, "请至少填写一项内容", Toast.LENGTH_SHORT).show();
                return;
            }
            // Only local clips add durations, joined with commas. For example, local clips of 3000
            // and 4500 ms build "3000,4500,", and the trailing comma is cut to give "3000,4500".
            // With no local clips the string stays empty.
            StringBuffer sb = new StringBuffer();
            for (AudioInfo item : audioInfos) {
                if (item.isLocal()) {
                    sb.append(item.getUf_audioTimespan()).append(",");
                }
            }

            String audioTimes = sb.toString();
            if (!TextUtils.isEmpty(sb.toString())) {
                audioTimes = audioTimes.substring(0, sb.length() - 1);
            } else {
                audioTimes = "";
            }

            // recordInfo must be non-null here, because its job record id is read directly.
            UserInfo userInfo = MyDroid.getInstance().getUserInfo();
            PsubmitHwInfo requestInfo = new PsubmitHwInfo();
            requestInfo.setDeleteFileIds(AppUtils.listToString(deleteFileIds));
            requestInfo.setDeleteVideoKeys(AppUtils.listToString(deleteVideoKeys));
            requestInfo.setHasFiles(1);
            requestInfo.setJobrecordId(recordInfo.getJobRecordId());
            requestInfo.setStudentId(userInfo.getParentStudentId());
            requestInfo.setUserId(userInfo.getUserId());
            requestInfo.setWordAnswer(editTxt.getText().toString());
            requestInfo.setAudioDuration(audioTimes);

            // The listener must already be set. It receives the live lists, server and local items
            // alike, rather than copies.
            onSubmitListener.onSubmit(audioInfos, cameraFiles, videoFiles, requestInfo);

        });


        // Any edit marks the dialog as changed; initData clears the flag again after loading the
        // saved answer.
        editTxt.addTextChangedListener(new TextWatcher() {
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
        initData();
    }

    /**
     * With no record, the lists stay empty and the buttons keep their layout state.
     */
    private void initData() {
        if (recordInfo != null) {
            editTxt.setText(recordInfo.getAnswer());
            // setText above fires the TextWatcher, so the flag is cleared here; otherwise an
            // untouched dialog would report a change.
            changed = false;
            mediaFiles = recordInfo.getJobRecordFileList();
            audioInfos = recordInfo.getJobRecord_audioList();
            // Type 1 files go to the image list; every other type is treated as video.
            for (MultimediaFileInfo item : mediaFiles) {
                if (item.getType() == 1) {
                    cameraFiles.add(item);
                } else {
                    videoFiles.add(item);
                }
            }
            // A button turns off once its limit is reached. For example, 9 saved images make the
            // camera area unclickable and grey.
            setCameraStatus(cameraFiles.size() < 9);
            setVideoStatus(videoFiles.size() < 3);
            setAudioStatus(audioInfos.size() < 5);
            refreshMediaGrid();
            addAudioViews();

        }
    }

    /**
     * 添加语音播放控件
     */
    private void addAudioViews() {
        // Rebuilds the whole audio list from audioInfos, so calling it after each recording shows
        // every clip once in the container. With no clips it returns without touching the
        // container.
        if (audioInfos.size() > 0) {
            audioContainer.removeAllViews();
            audioContainer.setVisibility(View.VISIBLE);
            for (AudioInfo item : audioInfos) {
                View audioItem = View.inflate(activity, R.layout.p_audioview_delect_layout, null);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.bottomMargin = CacheDirUtils.dpToPx(activity, 15f);
                AudioView audioView = audioItem.findViewById(R.id.audio_view);
                ImageView deleteImg = audioItem.findViewById(R.id.delect_img);

                audioViews.add(audioView);
                // The stored duration string is parsed as milliseconds, so a non-numeric value
                // throws NumberFormatException. The play callback looks up this view's index in
                // the shared list at tap time.
                audioView.setData(audioController, Long.parseLong(item.getUf_audioTimespan()), () -> {
                    int position = audioViews.indexOf(audioView);
                    audioView.play(position, item.getUf_audioUrl());
                }, audioViews);

                // Only a server clip saves its file id and marks the dialog as changed; a local
                // clip is just dropped. Any removal brings the count below 5, so the record button
                // is switched back on.
                deleteImg.setOnClickListener(v -> {
                    if (!item.isLocal()) {
                        changed = true;
                        deleteFileIds.add(item.getUf_audioFileid());
                    }
                    audioInfos.remove(item);
                    audioContainer.removeView(audioItem);
                    setAudioStatus(true);
                });

                audioContainer.addView(audioItem, params);
            }
        }
    }

    /**
     * 刷新图片表格数据
     */
    private void refreshMediaGrid() {
        // mediaFiles is cleared and refilled in place, so the adapter keeps pointing at the same
        // list object.
        mediaFiles.clear();
        mediaFiles.addAll(cameraFiles);
        mediaFiles.addAll(videoFiles);
        recyclerView.setVisibility(mediaFiles.size() > 0 ? View.VISIBLE : View.GONE);
        // The adapter and its listeners are set up on the first call only; later calls just push
        // the rebuilt list.
        if (adapter != null) {
            adapter.setNewData(mediaFiles);
        } else {
            GridLayoutManager layoutManager = new GridLayoutManager(activity, 4);
            recyclerView.setLayoutManager(layoutManager);
            DividerGridItemDecoration divider = new DividerGridItemDecoration(activity);
            divider.setDividerColor("#ffffff");
            divider.setDividerSize(5);
            recyclerView.addItemDecoration(divider);
            int itemWidth = CacheDirUtils.dpToPx(activity, 45f);
            // The adapter is given the screen width minus 45 dp as the width to size its items
            // from.
            adapter = new MultimediaGridAdapter(R.layout.t_activity_hw_detail_grid_item, mediaFiles, AppUtils.getScreenWidth(activity) - itemWidth);
            adapter.setShowDelete(true);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener((baseAdapter, view, position) -> {
                // The preview opens on the full mixed list, at the tapped position.
                AppUtils.openMultimediaPreview(activity, mediaFiles, position);
            });

            adapter.setOnItemChildClickListener((baseAdapter, view, position) -> {
                if (view.getId() == R.id.delect_img) {
                    // For an image, a local one also drops its LocalMedia (matched by path), so
                    // the selection handed back to the picker next time no longer holds it. A
                    // server image saves its file id instead.
                    if (adapter.getItem(position).getType() == 1) {
                        if (cameraFiles.contains(adapter.getItem(position))) {

                            if (adapter.getItem(position).isLocal()) {
                                for (LocalMedia item : localMedias) {
                                    if (item.getPath().equals(adapter.getItem(position).getThumbCoverUrl())) {
                                        localMedias.remove(item);
                                        break;
                                    }

                                }
                            } else {
                                deleteFileIds.add(adapter.getItem(position).getFileId());
                            }
                            cameraFiles.remove(adapter.getItem(position));
                        }
                        setCameraStatus(true);
                    } else {
                        // For a video, only a server one saves its video key.
                        if (videoFiles.contains(adapter.getItem(position))) {
                            if (!adapter.getItem(position).isLocal()) {
                                deleteVideoKeys.add(adapter.getItem(position).getVideoKey());
                            }
                            videoFiles.remove(adapter.getItem(position));

                        }
                        setVideoStatus(true);
                    }

                    changed = true;
                    // The source list was cleared by value above, while the grid list is cleared
                    // by position here, so both stay in step until the next refreshMediaGrid
                    // rebuilds the grid.
                    mediaFiles.remove(position);
                    adapter.notifyDataSetChanged();
                }
            });
        }

    }

    /**
     * 设置拍照按钮的状态
     */
    public void setCameraStatus(boolean status) {
        // Making the area unclickable stops taps on the whole camera button; the icon and text
        // colour show which state applies.
        cameraLayout.setClickable(status);
        if (status) {
            cameraImg.setBackground(activity.getResources().getDrawable(R.drawable.camera_usable_icon));
            cameraTxt.setTextColor(ContextCompat.getColor(activity, R.color.black));
        } else {
            cameraImg.setBackground(activity.getResources().getDrawable(R.drawable.camera_forbidden_icon));
            cameraTxt.setTextColor(ContextCompat.getColor(activity, R.color.hint_txt));
        }
    }

    /**
     * 设置录音按钮的状态
     */
    public void setAudioStatus(boolean status) {
        // Same pattern as the camera button; onRecordFinished turns it off at 5 clips.
        audioLayout.setClickable(status);
        if (status) {
            audioImg.setBackground(activity.getResources().getDrawable(R.drawable.audio_usable_icon));
            audioTxt.setTextColor(ContextCompat.getColor(activity, R.color.black));
        } else {
            audioImg.setBackground(activity.getResources().getDrawable(R.drawable.audio_forbidden_icon));
            audioTxt.setTextColor(ContextCompat.getColor(activity, R.color.hint_txt));

        }
    }

    /**
     * 设置录影按钮的状态
     */
    public void setVideoStatus(boolean status) {
        // Same pattern; it turns off when 3 videos are present.
        videoLayout.setClickable(status);
        if (status) {
            videoImg.setBackground(activity.getResources().getDrawable(R.drawable.video_usable_icon));
            videoTxt.setTextColor(ContextCompat.getColor(activity, R.color.black));
        } else {
            videoImg.setBackground(activity.getResources().getDrawable(R.drawable.video_forbidden_icon));
            videoTxt.setTextColor(ContextCompat.getColor(activity, R.color.hint_txt));

        }
    }

    /**
     * 底部确认执行方法
     */
    public interface OnSubmitListener {
        /**
         * Receives the live audio, image and video lists, together with a request already holding
         * the deletions, ids, answer text and local audio durations.
         */
        void onSubmit(List<AudioInfo> localAudios, List<MultimediaFileInfo> cameraFiles, List<MultimediaFileInfo> videoFiles, PsubmitHwInfo requestInfo);
    }

    /**
     * Called by the host with a picker result. Code 188 replaces the picked images, 10002 adds one
     * video, and any other code is ignored.
     */
    public void setSelectedData(int requestCode, List<LocalMedia> localMedias) {
        switch (requestCode) {
            case 188:
                // Old local images are swapped for the returned set while server images stay. For
                // example, 3 server images and 4 returned picks give 7, so the camera button stays
                // on.
                List<MultimediaFileInfo> itemRemove = new ArrayList<>();
                for (MultimediaFileInfo itemFile : cameraFiles) {
                    if (itemFile.isLocal()) {
                        itemRemove.add(itemFile);
                    }
                }
                for (MultimediaFileInfo removeItem : itemRemove) {
                    cameraFiles.remove(removeItem);
                }
                // Kept so the next picker launch and grid deletions work on this selection.
                this.localMedias = localMedias;
                for (LocalMedia item : localMedias) {
                    MultimediaFileInfo fileInfo = new MultimediaFileInfo();
                    fileInfo.setCoverUrl(item.getPath());
                    fileInfo.setThumbCoverUrl(item.getPath());
                    fileInfo.setType(1);
                    fileInfo.setLocal(true);
                    cameraFiles.add(fileInfo);
                }

                setCameraStatus(cameraFiles.size() < 9);
                refreshMediaGrid();
                changed = true;
                break;
            case 10002:
                // Only the first returned video is used; an empty list would throw here.
                LocalMedia item = localMedias.get(0);
                MultimediaFileInfo fileInfo = new MultimediaFileInfo();
                fileInfo.setCoverUrl(item.getPath());
                fileInfo.setThumbCoverUrl(item.getPath());
                // For a local video the key holds the file path; deleting it still skips
                // deleteVideoKeys because of the isLocal flag.
                fileInfo.setVideoKey(item.getPath());
                fileInfo.setType(2);
                fileInfo.setLocal(true);
                videoFiles.add(fileInfo);
                // Adding the third video switches the video button off.
                setVideoStatus(videoFiles.size() < 3);
                refreshMediaGrid();
                changed = true;
                break;
            default:
                break;
        }

    }


    @Override
    public void onRecordFinished(RecoderButton recordButton, String audioPath, float durationSec) {
        this.recordButton = recordButton;
        // Only state 0 with a non-empty path adds a clip. Seconds are stored as whole
        // milliseconds, so 2.5 s becomes "2500", with any fraction dropped by the long cast.
        if (recordButton.getRecordState() == 0 && !TextUtils.isEmpty(audioPath)) {
            AudioInfo audioInfo = new AudioInfo();
            audioInfo.setUf_audioTimespan(String.valueOf((long) (durationSec * 1000)));
            audioInfo.setUf_audioUrl(audioPath);
            audioInfo.setLocal(true);
            audioInfos.add(audioInfo);

            // Once the fifth clip arrives, recording is disabled until a clip is deleted.
            if (audioInfos.size() >= 5) {
                setAudioStatus(false);
            }
            addAudioViews();
            changed = true;
        }
    }
}
