/*
 * Edits an existing offline task passed in as "thwDetailInfo". It fills the form from that record,
 * loads the class's textbook list, and lets the teacher change the book, unit, text, images (at
 * most 9), videos (below 3) and one audio clip. Server files removed in the grid are collected as
 * ids for deletion, and newly picked files are marked local. Submitting sends the form as JSON
 * plus the file lists through submitStuJobs. On success, if a local video remains, an app key is
 * requested and those videos are handed to MultiUploadVideoService before the activity finishes
 * with RESULT_OK. isDirty records any edit and decides whether back asks for confirmation.
 */
package com.brinevan.ccschool.ui.teacher.menu.homework.offline;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.android.baseline.framework.ui.activity.inject.annotation.OnClick;
import com.android.baseline.framework.ui.view.CustomDialog;
import com.android.baseline.keyvalue.CacheDirUtils;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.api.SchoolApiRequest;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.util.KeyboardHeightObserver;
import com.brinevan.ccschool.util.PictureLauncher;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.api.comment.VideoUploadPresenter;
import com.brinevan.ccschool.logic.model.comment.AudioInfo;
import com.brinevan.ccschool.logic.model.comment.CCVideoInfo;
import com.brinevan.ccschool.logic.model.comment.UserInfo;
import com.brinevan.ccschool.logic.model.teacher.dynamic.UploadVideoInfo;
import com.brinevan.ccschool.logic.model.teacher.homework.MultimediaFileInfo;
import com.brinevan.ccschool.logic.model.teacher.homework.SubmitStuHwInfo;
import com.brinevan.ccschool.logic.model.teacher.homework.THwBookInfo;
import com.brinevan.ccschool.logic.model.teacher.homework.ThwDetailInfo;
import com.brinevan.ccschool.logic.model.teacher.homework.ThwUnitInfo;
import com.brinevan.ccschool.logic.model.teacher.homework.UploadHmInfo;
import com.brinevan.ccschool.ui.teacher.menu.homework.offline.adapter.MultimediaGridAdapter;
import com.brinevan.ccschool.ui.teacher.menu.homework.offline.upload.service.MultiUploadVideoService;
import com.brinevan.ccschool.ui.util.droid.MyDroid;
import com.brinevan.ccschool.ui.view.DividerGridItemDecoration;
import com.brinevan.ccschool.ui.view.dialog.BottomMenuFragment;
import com.brinevan.ccschool.ui.view.dialog.MenuItem;
import com.brinevan.ccschool.ui.view.exoplayer.AudioController;
import com.brinevan.ccschool.ui.view.exoplayer.AudioView;
import com.brinevan.ccschool.ui.view.menu.MenuItemClickListener;
import com.brinevan.ccschool.ui.view.menu.RecordFinishListener;
import com.brinevan.ccschool.ui.view.player.RecoderButton;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 介绍:作业编辑
 */
public class ThwEditActivity extends MyBasicActivty implements RecordFinishListener {

    @BindView(R.id.root_lay)
    private View rootLay;
    @BindView(R.id.time_txt)
    private TextView timeTxt;
    @BindView(R.id.book_txt)
    private TextView bookTxt;
    @BindView(R.id.unit_txt)
    private TextView unitTxt;
    @BindView(R.id.file_recyclerview)
    private RecyclerView fileRecyclerView;
    @BindView(R.id.camera_lay)
    private View cameraLay;
    @BindView(R.id.camera_img)
    private ImageView cameraImg;
    @BindView(R.id.camera_txt)
    private TextView cameraTxt;
    @BindView(R.id.audio_lay)
    private View audioLay;
    @BindView(R.id.audio_view)
    private AudioView audioView;
    @BindView(R.id.audio_img)
    private ImageView audioImg;
    @BindView(R.id.audio_txt)
    private TextView audioTxt;
    @BindView(R.id.video_lay)
    private View videoLay;
    @BindView(R.id.video_img)
    private ImageView videoImg;
    @BindView(R.id.video_txt)
    private TextView videoTxt;
    @BindView(R.id.record_lay)
    private View recordLay;
    /**
     * Hidden while the soft keyboard is open, through the observer attached in initViews.
     */
    @BindView(R.id.submit_btn)
    private TextView submitBtn;

    //历史数据
    private ThwDetailInfo mThwDetailInfo;

    private SchoolApiRequest apiRequest;
    private VideoUploadPresenter uploadPresenter;
    /**
     * Identifies the task being edited. It is sent both in the submit body and in the video upload
     * job.
     */
    private String jobId;
    private String classId;
    /**
     * Current textbook selection. It starts from the saved record and is replaced when a book is
     * picked in showBookMenu.
     */
    private String textBookId;
    /**
     * Current unit selection. It is reset to "" whenever a different book is picked, so a unit
     * from the previous book is not submitted with the new one.
     */
    private String unitId;

    /**
     * Replaced by the server's list in the getTextBookList response. Menu item ids in showBookMenu
     * are indices into this list.
     */
    private List<THwBookInfo> bookList = new ArrayList<>();
    /**
     * Units offered by showUnitMenu. They come from the saved book (or the first book) when the
     * list arrives, and from the chosen book after a pick.
     */
    private List<ThwUnitInfo> unitList = new ArrayList<>();
    /**
     * Shared by both bottom menus and cleared each time either menu opens.
     */
    private List<MenuItem> menuItems = new ArrayList<>();

    /**
     * 录音组件
     */
    private RecoderButton recoderButton;
    /**
     * Path of a newly recorded clip. Empty or null means no new recording, which lets delete and
     * submit tell it apart from the saved clip in audioInfo.
     */
    private String audioPath;
    /**
     * Length of the new recording in milliseconds, converted from seconds in onRecordFinished. For
     * example, 2.5f seconds becomes 2500. It is reset to 0 when the clip is deleted.
     */
    private long duration;
    private AudioController audioController;

    /**
     * The picker's last image result. It is passed back as the preselection on the next pick and
     * is kept in step when a local image is deleted from the grid.
     */
    private List<LocalMedia> localMedia = new ArrayList<>();
    /**
     * Holds the single AudioView and is passed to every setData call together with the shared
     * controller.
     */
    private List<AudioView> audioViewList = new ArrayList<>();
    /**
     * Holds both saved (server) images and newly picked local ones.
     */
    private List<MultimediaFileInfo> imgList = new ArrayList<>();
    private List<MultimediaFileInfo> videoList = new ArrayList<>();
    /**
     * Backing list of the grid adapter, rebuilt as images followed by videos. Adapter positions
     * index into it, not into imgList or videoList.
     */
    private List<MultimediaFileInfo> fileList = new ArrayList<>();
    private MultimediaGridAdapter mAdapter;

    /**
     * File ids of removed server images and of the removed saved audio clip. They are joined into
     * deleteFileIds on submit.
     */
    private List<String> delectImgIds = new ArrayList<>();
    /**
     * Video keys of removed server videos, joined into deleteVideoKeys on submit.
     */
    private List<String> delectVideoIds = new ArrayList<>();
    private boolean isDirty;
    /**
     * First entry of the saved audio list. It stays null when the record had no audio.
     */
    private AudioInfo audioInfo;
    /**
     * Built when the app key arrives. It reaches the service either as a start extra or through
     * addHomework.
     */
    private UploadHmInfo uploadHmInfo;

    @BindView(R.id.edit_txt)
    private EditText contentEdit;
    //视频文件上传服务
    private MultiUploadVideoService mService;

    /**
     * Set only once the bind connects. onDestroy checks it so that it never unbinds a connection
     * that was not made.
     */
    private boolean mBound = false;

    /**
     * Used only when the upload service is already running. On connect it hands this task to the
     * running instance and then closes.
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mBound = true;
            MultiUploadVideoService.LocalBinder binder = (MultiUploadVideoService.LocalBinder) service;
            mService = binder.getService();
            mService.addHomework(uploadHmInfo);
            setResult(RESULT_OK);
            finish();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.t_activity_hw_edit);
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        initViews();
        fillData();
        dismissDialog();
        // The response is handled in onMessage under getTextBookList, which also chooses the
        // initial unitList.
        apiRequest.getTextBookList(classId);
    }

    private void initViews() {
        setTitleBar(true, "修改任务", false);
        audioController = new AudioController(this);
        // Responses to these requests come back through onMessage, keyed by request id.
        apiRequest = (SchoolApiRequest) createLogic(new SchoolApiRequest(this));
        uploadPresenter = (VideoUploadPresenter) createLogic(new VideoUploadPresenter(this));
        // fillData dereferences this record directly, so the caller must supply it.
        mThwDetailInfo = getIntent().getParcelableExtra("thwDetailInfo");
        classId = getIntent().getStringExtra("classId");

        KeyboardHeightObserver.attach(getWindow().getDecorView(), new KeyboardHeightObserver.KeyboardHeightListener() {
            @Override
            public void onKeyboardClosed(int keyboardHeight) {
                submitBtn.setVisibility(View.VISIBLE);
            }

            @Override
            public void onKeyboardOpened(int keyboardHeight) {
                submitBtn.setVisibility(View.GONE);
            }
        });

        // The view list is handed to setData each time a clip is bound to audioView.
        audioViewList.add(audioView);
    }

    private void fillData() {
        textBookId = mThwDetailInfo.getTextBookId();
        unitId = mThwDetailInfo.getUnitId();
        jobId = mThwDetailInfo.getJobId();
        // Strips the "的任务" suffix for display only. The submit body sends getCourseDate()
        // unchanged.
        timeTxt.setText(String.format("上课时间：%s", mThwDetailInfo.getCourseDate().replace("的任务", "")));
        bookTxt.setText(mThwDetailInfo.getTextBookName());
        unitTxt.setText(mThwDetailInfo.getUnitName());
        contentEdit.setText(mThwDetailInfo.getJobContent());
        // With saved files, the camera and video buttons are enabled only below their limits. For
        // example, 9 saved images disable the camera at once.
        if (mThwDetailInfo.getFileList().size() == 0) {
            fileRecyclerView.setVisibility(View.GONE);
        } else {
            fileRecyclerView.setVisibility(View.VISIBLE);
            splitFileList();
            setCameraEnabled(imgList.size() < 9);
            setVideoEnabled(videoList.size() < 3);
            refreshFileGrid();
        }
        if (mThwDetailInfo.getAudioList().size() == 0) {
            audioLay.setVisibility(View.GONE);
        } else {
            audioLay.setVisibility(View.VISIBLE);
            // Only the first saved clip is shown. Recording stays disabled until that clip is
            // deleted.
            audioInfo = mThwDetailInfo.getAudioList().get(0);
            // Long.parseLong throws NumberFormatException if the saved timespan is not a plain
            // integer.
            audioView.setData(audioController, Long.parseLong(audioInfo.getUf_audioTimespan()), () -> audioView.play(0, audioInfo.getUf_audioUrl()), audioViewList);
            setAudioEnabled(false);
        }
        // The watcher is added after setText, so pre-filling the saved content does not mark the
        // form dirty.
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                isDirty = true;
            }
        });
    }

    /**
     * Marks every saved file as non-local and sorts it: type 1 goes to imgList and any other type
     * to videoList. The lists are not cleared first, so this runs only once, from fillData.
     */
    private void splitFileList() {
        for (MultimediaFileInfo info : mThwDetailInfo.getFileList()) {
            info.setLocal(false);
            if (info.getType() == 1) {
                imgList.add(info);
            } else {
                videoList.add(info);
            }
        }
    }

    @Override
    public void onMessage(Message message) {
        super.onMessage(message);
        switch (message.what) {
            case R.id.getTextBookList:
                refresh();
                if (handleResult(message)) {
                    InfoResult<THwBookInfo> infoResult = (InfoResult<THwBookInfo>) message.obj;
                    bookList = infoResult.getRawListData();
                    // Assumes the server returns at least one book. Until another book is chosen,
                    // the unit menu lists the saved book's units, or the first book's if absent.
                    THwBookInfo bookInfo = bookList.get(0);
                    for (THwBookInfo book : bookList) {
                        // Matches the saved book by id. TextUtils.equals also treats two nulls as
                        // equal.
                        if (TextUtils.equals(book.getTextBookId(), textBookId)) {
                            bookInfo = book;
                            break;
                        }
                    }
                    unitList = bookInfo.getUnitList();
                }
                break;
            case R.id.getVedioAppKey:
                if (handleResult(message)) {
                    InfoResult<CCVideoInfo> infoResult = (InfoResult<CCVideoInfo>) message.obj;
                    CCVideoInfo videoInfo = infoResult.getData();
                    List<UploadVideoInfo> videoInfoList = new ArrayList<>();
                    // Only local videos go to the upload service. For those, videoKey holds the
                    // file path set in the 10002 pick.
                    for (int i = 0; i < videoList.size(); i++) {
                        if (videoList.get(i).isLocal()) {
                            UploadVideoInfo uploadInfo = new UploadVideoInfo();
                            uploadInfo.setVideoCoverPath(videoList.get(i).getThumbCoverUrl());
                            uploadInfo.setVideoPath(videoList.get(i).getVideoKey());
                            uploadInfo.setUserID(videoInfo.getUserId());
                            uploadInfo.setApiKey(videoInfo.getApiKey());
                            uploadInfo.setCategoryId("YOUR_CATEGORY_ID");
                            uploadInfo.setDesc("任务发布");
                            uploadInfo.setCallBack("https://api.school.example/CCStuJob/StuJobCCVideoCallBack");
                            videoInfoList.add(uploadInfo);
                        }
                    }
                    uploadHmInfo = new UploadHmInfo();
                    uploadHmInfo.setJobId(jobId);
                    uploadHmInfo.setFileInfos(videoInfoList);
                    // The activity finishes inside startUploadService, not here.
                    startUploadService();
                }
                break;
            case R.id.submitStuJobs:
                refresh();
                if (handleResult(message)) {
                    showMessage("提交成功");
                    boolean hasLocal = false;
                    // The scan looks at every video. A single local one is enough to continue into
                    // the app key request and upload; otherwise the activity closes at once.
                    for (MultimediaFileInfo fileInfo : videoList) {
                        if (fileInfo.isLocal()) {
                            hasLocal = true;
                        }
                    }
                    if (hasLocal) {
                        uploadPresenter.getVideoAppKey();
                    } else {
                        setResult(RESULT_OK);
                        finish();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Checks by class name whether the service is running. If it is, the activity binds and passes
     * the job in onServiceConnected, finishing only after that connect. If not, it starts the
     * service with uploadHmInfo as an extra and finishes immediately. In both cases the result is
     * RESULT_OK.
     */
    private void startUploadService() {
        if (AppUtils.isServiceRunning("com.brinevan.ccschool.ui.teacher.menu.homework.offline.upload.service.MultiUploadVideoService", this)) {
            Intent intent = new Intent(this, MultiUploadVideoService.class);
            bindService(intent, connection, Context.BIND_AUTO_CREATE);
        } else {
            Intent intent = new Intent(this, MultiUploadVideoService.class);
            intent.putExtra("uploadHmInfo", uploadHmInfo);
            startService(intent);
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * "是" dismisses and finishes, discarding the edits; "否" only dismisses.
     */
    public void showExitDialog() {
        CustomDialog exitDialog = new CustomDialog(this)
                .setLayout(R.layout.layout_dialog_two_btn)
                .setWidthRatio(0.7f)
                .setHeightRatio(0.4f)
                .setOnViewClickListener(R.id.ok_btn_cancle, (v, dialog) -> dialog.dismiss())
                .setOnViewClickListener(R.id.ok_btn, (v, dialog) -> {
                    dialog.dismiss();
                    finish();
                })
                .create();
        exitDialog.show();
        // The buttons and message are looked up and labelled after show(), using the dialog's own
        // getView.
        TextView msgText = exitDialog.getView(R.id.dialog_txt);
        Button okBtn = exitDialog.getView(R.id.ok_btn);
        Button cancelBtn = exitDialog.getView(R.id.ok_btn_cancle);
        okBtn.setText("是");
        cancelBtn.setText("否");
        msgText.setText("编辑内容未保存，是否离开？");
    }

    /**
     * Each item's id is its list index, and that index is used to look up the book on click.
     */
    public void showBookMenu() {
        menuItems.clear();
        BottomMenuFragment bottomMenuFragment = new BottomMenuFragment();
        for (int i = 0; i < bookList.size(); i++) {
            THwBookInfo bookInfo = bookList.get(i);
            MenuItem accountItem = new MenuItem();
            accountItem.setSubtitle(bookInfo.getTextBookName());
            accountItem.setTag(bookInfo.getTextBookId());
            accountItem.setId(i);
            accountItem.setListener(new MenuItemClickListener(bottomMenuFragment, accountItem) {
                @Override
                public void onMenuItemClick(View view, MenuItem item) {
                    bookTxt.setText(item.getSubtitle());
                    textBookId = bookList.get(item.getId()).getTextBookId();
                    // Switching books swaps in the new book's units and clears the unit text and
                    // unitId.
                    unitList = bookList.get(item.getId()).getUnitList();
                    unitTxt.setText("");
                    unitId = "";
                    isDirty = true;
                }
            });
            menuItems.add(accountItem);
        }
        bottomMenuFragment.setMenuItems(menuItems);
        bottomMenuFragment.show(getFragmentManager(), "");
    }

    /**
     * No item id is set here. The unit id travels in the item's tag and is read back on click.
     */
    public void showUnitMenu() {
        menuItems.clear();
        BottomMenuFragment bottomMenuFragment = new BottomMenuFragment();
        for (int i = 0; i < unitList.size(); i++) {
            ThwUnitInfo bookInfo = unitList.get(i);
            MenuItem accountItem = new MenuItem();
            accountItem.setSubtitle(bookInfo.getUnitName());
            accountItem.setTag(bookInfo.getUnitId());
            accountItem.setListener(new MenuItemClickListener(bottomMenuFragment, accountItem) {
                @Override
                public void onMenuItemClick(View view, MenuItem item) {
                    unitTxt.setText(item.getSubtitle());
                    unitId = item.getTag();
                    isDirty = true;
                }
            });
            menuItems.add(accountItem);
        }
        bottomMenuFragment.setMenuItems(menuItems);
        bottomMenuFragment.show(getFragmentManager(), "");
    }

    @Override
    public void onBackPressed() {
        // Without any edit, back closes directly without the dialog.
        if (isDirty) {
            showExitDialog();
        } else {
            finish();
        }
    }

    /**
     * Toggles only recordLay's clickability plus the icon and text colour. The recording entry
     * point is the part that gets blocked.
     */
    public void setAudioEnabled(boolean enabled) {
        recordLay.setClickable(enabled);
        if (enabled) {
            audioImg.setBackground(getResources().getDrawable(R.drawable.audio_usable_icon));
            audioTxt.setTextColor(ContextCompat.getColor(this, R.color.black));
        } else {
            audioImg.setBackground(getResources().getDrawable(R.drawable.audio_forbidden_icon));
            audioTxt.setTextColor(ContextCompat.getColor(this, R.color.hint_txt));
        }
    }

    /**
     * Changes only cameraLay's clickable flag and look. The limits are decided by the callers.
     */
    public void setCameraEnabled(boolean enabled) {
        cameraLay.setClickable(enabled);
        if (enabled) {
            cameraImg.setBackground(getResources().getDrawable(R.drawable.camera_usable_icon));
            cameraTxt.setTextColor(ContextCompat.getColor(this, R.color.black));
        } else {
            cameraImg.setBackground(getResources().getDrawable(R.drawable.camera_forbidden_icon));
            cameraTxt.setTextColor(ContextCompat.getColor(this, R.color.hint_txt));
        }
    }

    /**
     * Changes only videoLay's clickable flag and look. Callers pass videoList.size() < 3, or true
     * after a deletion.
     */
    public void setVideoEnabled(boolean enabled) {
        videoLay.setClickable(enabled);
        if (enabled) {
            videoImg.setBackground(getResources().getDrawable(R.drawable.video_usable_icon));
            videoTxt.setTextColor(ContextCompat.getColor(this, R.color.black));
        } else {
            videoImg.setBackground(getResources().getDrawable(R.drawable.video_forbidden_icon));
            videoTxt.setTextColor(ContextCompat.getColor(this, R.color.hint_txt));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    if (data != null) {
                        // The picker was given localMedia as its preselection, and local images
                        // are dropped from imgList here. Replacing localMedia and re-adding the
                        // whole result therefore gives no duplicates.
                        for (Iterator<MultimediaFileInfo> it = imgList.iterator(); it.hasNext(); ) {
                            MultimediaFileInfo info = it.next();
                            if (info.isLocal()) {
                                it.remove();
                            }
                        }
                        localMedia = PictureSelector.obtainMultipleResult(data);
                        for (LocalMedia media : localMedia) {
                            MultimediaFileInfo fileInfo = new MultimediaFileInfo();
                            fileInfo.setCoverUrl(media.getPath());
                            fileInfo.setThumbCoverUrl(media.getPath());
                            fileInfo.setType(1);
                            fileInfo.setLocal(true);
                            imgList.add(fileInfo);
                        }
                        fileRecyclerView.setVisibility(View.VISIBLE);
                        // Counts server and local images together. For example, 3 server images
                        // plus 6 picked make 9, which disables the camera.
                        setCameraEnabled(!(imgList.size() >= 9));
                        refreshFileGrid();
                        isDirty = true;
                    } else {
                        showMessage("没有数据");
                    }
                    break;
                case 10002:
                    if (data != null) {
                        // only the first selected video is taken
                        LocalMedia media = PictureSelector.obtainMultipleResult(data).get(0);
                        MultimediaFileInfo fileInfo = new MultimediaFileInfo();
                        fileInfo.setCoverUrl(media.getPath());
                        fileInfo.setThumbCoverUrl(media.getPath());
                        fileInfo.setVideoKey(media.getPath());
                        fileInfo.setType(2);
                        fileInfo.setLocal(true);
                        videoList.add(fileInfo);
                        // Adding the third video disables further video picks.
                        setVideoEnabled(videoList.size() < 3);
                        fileRecyclerView.setVisibility(View.VISIBLE);
                        refreshFileGrid();
                        isDirty = true;
                    } else {
                        showMessage("没有数据");
                    }
                    break;
            }
        }
    }

    /**
     * The first call builds the grid: 4 columns, white 5-size dividers, and the adapter. Later
     * calls pass the same refilled fileList through setNewData.
     */
    private void refreshFileGrid() {
        fileList.clear();
        fileList.addAll(imgList);
        fileList.addAll(videoList);
        if (mAdapter != null) {
            mAdapter.setNewData(fileList);
        } else {
            GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
            fileRecyclerView.setLayoutManager(layoutManager);
            DividerGridItemDecoration dividerDecoration = new DividerGridItemDecoration(this);
            dividerDecoration.setDividerColor("#ffffff");
            dividerDecoration.setDividerSize(5);
            fileRecyclerView.addItemDecoration(dividerDecoration);
            // The adapter gets the screen width minus 39dp. For example, a 1080px screen at
            // density 3 gives 1080 - 117 = 963.
            mAdapter = new MultimediaGridAdapter(R.layout.t_activity_hw_detail_grid_item, fileList, (AppUtils.getScreenWidth(this) - CacheDirUtils.dpToPx(this, 39.0F)));
            mAdapter.setShowDelete(true);
            fileRecyclerView.setAdapter(mAdapter);

            // A tap opens a preview of the whole fileList starting at the tapped position.
            mAdapter.setOnItemClickListener((adapter, view, position) -> AppUtils.openMultimediaPreview(ThwEditActivity.this, fileList, position));
            mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                if (view.getId() == R.id.delect_img) {
                    MultimediaFileInfo fileInfo = mAdapter.getItem(position);
                    // A local image is also removed from localMedia by matching its path, so the
                    // next pick does not preselect it again. A server image has its fileId queued
                    // for deletion instead.
                    if (fileInfo.getType() == 1) {
                        if (imgList.contains(fileInfo)) {
                            if (fileInfo.isLocal()) {
                                for (LocalMedia e : localMedia) {
                                    if (e.getPath().equals(fileInfo.getThumbCoverUrl())) {
                                        localMedia.remove(e);
                                        break;
                                    }
                                }
                            } else {
                                delectImgIds.add(fileInfo.getFileId());
                            }
                            imgList.remove(fileInfo);
                        }
                        // A removal leaves fewer than 9 images, so the camera is re-enabled.
                        setCameraEnabled(true);
                    } else {
                        if (videoList.contains(mAdapter.getItem(position))) {
                            videoList.remove(mAdapter.getItem(position));
                        }
                        setVideoEnabled(true);
                        // Only server videos are queued for deletion, by video key. Local ones are
                        // simply dropped.
                        if (!fileInfo.isLocal()) {
                            delectVideoIds.add(fileInfo.getVideoKey());
                        }
                    }
                    // fileList is a separate list from imgList and videoList, so it is trimmed by
                    // position here as well.
                    fileList.remove(position);
                    mAdapter.notifyDataSetChanged();
                    isDirty = true;
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The controller is stopped and then released, which ends any playback started by
        // audioView.
        if (mBound) {
            unbindService(connection);
        }
        audioController.stop();
        audioController.release();
    }

    @OnClick({R.id.book_lay, R.id.unit_lay, R.id.speech_lay, R.id.camera_lay, R.id.record_lay, R.id.delect_img, R.id.video_lay, R.id.submit_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.book_lay:
                showBookMenu();
                break;
            case R.id.unit_lay:
                showUnitMenu();
                break;
            case R.id.speech_lay:
                AppUtils.showSpeechToTextDialog(this, rootLay, contentEdit);
                break;
            case R.id.camera_lay:
                // Local images are not counted because the picker re-returns them from localMedia.
                // Server images count toward the 9 limit. For example, 3 server images
                // leave 6 to pick.
                int serverImgCount = 0;
                for (MultimediaFileInfo info : imgList) {
                    if (!info.isLocal()) {
                        serverImgCount++;
                    }
                }
                PictureLauncher.pickMultipleImages(this, 9 - serverImgCount, true, true, localMedia);
                break;
            case R.id.record_lay:
                AppUtils.showRecordDialog(this, rootLay, this);
                break;
            case R.id.delect_img:
                // An empty audioPath means the clip shown is the saved one, so its file id is
                // queued with the image deletions. Otherwise the clip is a new recording and the
                // recorder is reset.
                if (TextUtils.isEmpty(audioPath)) {
                    delectImgIds.add(audioInfo.getUf_audioFileid());
                } else {
                    recoderButton.reset();
                }
                audioController.stop();
                audioLay.setVisibility(View.GONE);
                // Clearing the path and duration keeps a deleted recording out of the submit body
                // and out of the non-empty check.
                audioPath = "";
                duration = 0;
                setAudioEnabled(true);
                break;
            case R.id.video_lay:
                // Videos are picked one at a time, and the result returns under request code
                // 10002.
                PictureLauncher.pickVideosWithOptions(this, 1, 181, true, 10002, null);
                break;
            case R.id.submit_btn:
                // The recorder only exists after a first recording has finished, hence the null
                // check.
                if (recoderButton != null && (recoderButton.getRecordState() == 2 || recoderButton.getRecordState() == 3)) {
                    showMessage("请先停止录音");
                    return;
                }
                // Requires text, at least one grid file, or a new recording. A kept saved clip
                // alone does not count: with empty text, no files and only the saved audio,
                // submission is rejected.
                if (TextUtils.isEmpty(contentEdit.getText().toString()) && fileList.size() == 0 && TextUtils.isEmpty(audioPath)) {
                    showMessage("请至少填写一项内容");
                    return;
                }
                dismissDialog();
                final UserInfo userInfo = MyDroid.getInstance().getUserInfo();
                SubmitStuHwInfo info = new SubmitStuHwInfo();
                info.setUserId(userInfo.getUserId());
                info.setClassId(classId);
                info.setCourseDate(mThwDetailInfo.getCourseDate());
                info.setTextBookId(textBookId);
                info.setUnitId(unitId);
                info.setPenJob(contentEdit.getText().toString());
                // This is "0" when no new clip was recorded or when it was deleted.
                info.setAudioDuration(String.valueOf(duration));
                // Counts server and local videos together.
                info.setVideoCount(videoList.size());
                info.setDeleteFileIds(AppUtils.listToString(delectImgIds));
                info.setDeleteVideoKeys(AppUtils.listToString(delectVideoIds));
                info.setJobId(jobId);
                Gson gson = new Gson();
                String informationString = gson.toJson(info);
                // The JSON carries the ids and text. The image list, video list and new audio path
                // are passed alongside it.
                apiRequest.submitStuJobs(informationString, imgList, videoList, audioPath);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRecordFinished(RecoderButton recoderButton, String audioPath, float duration) {
        this.recoderButton = recoderButton;
        if (recoderButton.getRecordState() == 0 && !TextUtils.isEmpty(audioPath)) {
            this.duration = (long) (duration * 1000);
            this.audioPath = audioPath;
            audioLay.setVisibility(View.VISIBLE);
            audioView.setData(audioController, this.duration, () -> audioView.play(0, this.audioPath), audioViewList);
            setAudioEnabled(false);
            isDirty = true;
        }
    }
}
