/*
 * Lets a teacher pick up to 30 local images and an end time under one of three tabs, then hands
 * the upload to LearningMapUploadService. onInitView requests the end-time table, and its reply
 * fills dayTime and builds both grids in initContent. Publishing runs three requests in order
 * through onMessage: isValidClassEndTime, then saveUploadList, whose returned MapFileInfo list
 * goes to startUpload. photoPaths is shared by the photo grid, the exit check, the publish check
 * and selectedPaths, and it may end with the "top" marker for the add tile. The screen closes once
 * the files reach the service, either by binding to it or by starting it.
 */
package com.brinevan.ccschool.ui.teacher.circle;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.android.baseline.framework.ui.view.CustomDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.api.SchoolApiRequest;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.util.PictureLauncher;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.parent.MyPhotoInfo;
import com.brinevan.ccschool.logic.model.teacher.photo.DayTimeInfo;
import com.brinevan.ccschool.logic.model.teacher.photo.EndTimeInfo;
import com.brinevan.ccschool.logic.model.teacher.photo.MapFileInfo;
import com.brinevan.ccschool.ui.comment.photo.PhotoAndVideoActivity;
import com.brinevan.ccschool.ui.teacher.circle.photo.EndTimeAdapter;
import com.brinevan.ccschool.ui.teacher.circle.photo.ImageSelectAdapter;
import com.brinevan.ccschool.ui.teacher.circle.upload.service.LearningMapUploadService;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LearningMapSendActivity extends MyBasicActivty {

    /**
     * Issues the three server requests; each reply arrives in onMessage, keyed by the request's
     * id.
     */
    private SchoolApiRequest presenter;

    @BindView(R.id.date_txt)
    private TextView dateTxt;

    @BindView(R.id.sw_txt)
    private TextView swTxt;
    @BindView(R.id.sw_line_view)
    private View swLineView;
    @BindView(R.id.xw_txt)
    private TextView xwTxt;
    @BindView(R.id.xw_line_view)
    private View xwLineView;
    @BindView(R.id.ws_txt)
    private TextView wsTxt;
    @BindView(R.id.ws_line_view)
    private View wsLineView;

    @BindView(R.id.end_time_list)
    private RecyclerView endTimeList;
    @BindView(R.id.photo_list)
    private RecyclerView photoList;

    private EndTimeAdapter endTimeAdapter;

    private ImageSelectAdapter photoAdapter;

    /**
     * Picker results, kept index-aligned with the real entries at the front of photoPaths so that
     * a delete at one position removes the same image from both; the list is also handed back to
     * the picker as the current selection.
     */
    private List<LocalMedia> selectedMedia = new ArrayList<>();

    /**
     * Local paths of the chosen images, optionally followed by the "top" marker that stands for
     * the add tile; the marker is left out when photos are counted or sent.
     */
    private List<String> photoPaths = new ArrayList<>();

    /**
     * Class the upload is saved for, read from the launching intent's "classId" extra;
     * saveUploadList needs it.
     */
    private String classId;

    /**
     * End time that is validated and saved. It is set from the entry flagged as selected when a
     * tab's grid is built, and again on each tap in the end-time grid.
     */
    private String selectedEndTime;

    /**
     * Server end-time table. It stays null until getClassEndTimeList answers, which is why the tab
     * handlers return early.
     */
    private DayTimeInfo dayTime;

    /**
     * Entries of the tab on view; the reference is replaced, not edited, when the tab changes.
     */
    private List<EndTimeInfo> endTimeInfos = new ArrayList<>();

    /**
     * Records returned by saveUploadList; they reach the service either through the binder or as
     * the "fileInfos" intent extra.
     */
    private List<MapFileInfo> mapFiles = new ArrayList<>();

    private LearningMapUploadService uploadService;

    /**
     * Set only after a bind succeeds, so onDestroy unbinds only a connection that was made;
     * unbindService on an unregistered connection throws.
     */
    private boolean serviceBound = false;

    private ServiceConnection myConnection = new ServiceConnection() {

        // The service is already running, so the new files join its work through the local binder
        // and the screen closes right away.
        public void onServiceConnected(ComponentName className, IBinder binder) {
            serviceBound = true;
            LearningMapUploadService.LocalBinder localBinder = (LearningMapUploadService.LocalBinder) binder;
            uploadService = localBinder.getService();
            uploadService.addFiles(mapFiles);
            finish();
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
        }
    };

    /**
     * Leaves the marker out of the count so it is not counted as a photo; with no real photos the
     * screen closes without asking.
     */
    private void confirmExit() {
        // With [a.jpg, top] the size 2 exceeds 1 and the dialog asks; with [top] or an empty list
        // the screen closes at once.
        if (photoPaths.size() > (photoPaths.contains("top") ? 1 : 0)) {
            showFinishDialog("确定放弃上传吗");
        } else {
            this.finish();
        }
    }

    /**
     * Builds a fresh 4-column grid for endTimeInfos and preselects the first entry whose
     * isSelected() is 1, copying its end time. With no entry flagged the position stays -1,
     * nothing is highlighted, and selectedEndTime keeps whatever value it had before. A tap
     * replaces both the highlighted position and selectedEndTime.
     */
    private void initEndTimeList() {
        int selectPosition = -1;
        for (int i = 0; i < endTimeInfos.size(); i++) {
            if (endTimeInfos.get(i).isSelected() == 1) {
                selectedEndTime = endTimeInfos.get(i).getEndTime();
                selectPosition = i;
                break;
            }
        }

        endTimeList.setLayoutManager(new GridLayoutManager(this, 4));
        endTimeAdapter = new EndTimeAdapter(R.layout.t_map_activity_send_item,
                endTimeInfos);
        endTimeAdapter.setSelectedPosition(selectPosition);
        endTimeList.setAdapter(endTimeAdapter);
        endTimeAdapter.setOnItemClickListener((adapter, view, position) -> {
                    selectedEndTime = endTimeAdapter.getItem(position).getEndTime();
                    endTimeAdapter.setSelectedPosition(position);
                    endTimeAdapter.notifyDataSetChanged();
                }
        );

    }

    private void initContent() {
        // Uses today's date from the device clock, not from the server.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());
        // 获取当前时间
        dateTxt.setText(format.format(curDate));
        updateTabs(dayTime.getSelectedIndex());

        // Index 0, 1 and 2 select the sw, xw and ws lists; any other index leaves endTimeInfos as
        // it was, which is initially empty.
        if (dayTime.getSelectedIndex() == 0) {
            endTimeInfos = dayTime.getSw();
        } else if (dayTime.getSelectedIndex() == 1) {
            endTimeInfos = dayTime.getXw();
        } else if (dayTime.getSelectedIndex() == 2) {
            endTimeInfos = dayTime.getWs();
        }

        initEndTimeList();

        photoList.setLayoutManager(new GridLayoutManager(this, 4));
        // The adapter shows photoPaths itself, so edits to that list appear after a notify call.
        photoAdapter = new ImageSelectAdapter(
                R.layout.teacher_activity_send_photo_item, photoPaths);
        photoAdapter.initDisplayWidth(this);
        photoList.setAdapter(photoAdapter);

        photoAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                    // Deleting drops the same index from selectedMedia and photoPaths, then
                    // restores the add tile. For example, with 30 images and no marker, removing
                    // one leaves 29 images plus "top".
                    if (view.getId() == R.id.right_finsh_img) {
                        selectedMedia.remove(position);
                        photoPaths.remove(position);
                        if (!photoPaths.contains("top")) {
                            photoPaths.add("top");
                        }
                        photoAdapter.notifyDataSetChanged();
                    }
                }
        );

        photoAdapter.setOnItemClickListener((adapter, view, position) -> {
                    // The add tile opens the picker with the current selection, capped at 30
                    // images; the result comes back through onActivityResult.
                    if (photoPaths.get(position).equals("top")) {
                        if (selectedMedia == null) {
                            selectedMedia = new ArrayList<>();
                        }
                        PictureLauncher.pickMultipleImages(LearningMapSendActivity.this, 30, true, true, selectedMedia);
                    } else {
                        // The preview list is built from every entry of photoPaths in order, so
                        // the tapped position indexes the same image in PhotoAndVideoActivity.
                        List<MyPhotoInfo> imageUrlList = new ArrayList<>();
                        for (String url : photoPaths) {
                            MyPhotoInfo myPhotoInfo = new MyPhotoInfo();
                            myPhotoInfo.setPhotoUrl(url);
                            myPhotoInfo.setPhotoType("1");
                            myPhotoInfo.setLocal(true);
                            imageUrlList.add(myPhotoInfo);
                        }

                        Intent intent = new Intent(LearningMapSendActivity.this,
                                PhotoAndVideoActivity.class);
                        intent.putExtra("photoInfos", (Serializable) imageUrlList);
                        intent.putExtra("position", position);
                        intent.putExtra("source", 1);
                        startActivity(intent);
                    }
                }
        );
    }

    private List<String> selectedPaths() {
        // Works on a copy so the marker stays in the list the adapter displays; remove drops only
        // the first "top".
        List<String> paths = new ArrayList<>(photoPaths);
        paths.remove("top");
        return paths;
    }

    /**
     * Shows the tab at selectIndex in black bold with its underline, and greys the other two. The
     * underlines are INVISIBLE rather than GONE, so they keep their space in the tab row.
     */
    private void updateTabs(int selectIndex) {
        swTxt.setTextColor(ContextCompat.getColor(this,
                selectIndex == 0 ? R.color.black : R.color.hint_txt));
        xwTxt.setTextColor(ContextCompat.getColor(this,
                selectIndex == 1 ? R.color.black : R.color.hint_txt));
        wsTxt.setTextColor(ContextCompat.getColor(this,
                selectIndex == 2 ? R.color.black : R.color.hint_txt));
        AppUtils.setTextBold(swTxt, selectIndex == 0);
        AppUtils.setTextBold(xwTxt, selectIndex == 1);
        AppUtils.setTextBold(wsTxt, selectIndex == 2);
        swLineView.setVisibility(selectIndex == 0 ? View.VISIBLE : View.INVISIBLE);
        xwLineView.setVisibility(selectIndex == 1 ? View.VISIBLE : View.INVISIBLE);
        wsLineView.setVisibility(selectIndex == 2 ? View.VISIBLE : View.INVISIBLE);
    }

    private void startUpload() {
        // Checks by the service's class name whether an upload run is already in progress.
        if (AppUtils.isServiceRunning(
                "com.brinevan.ccschool.ui.teacher.circle.upload.service.LearningMapUploadService",
                LearningMapSendActivity.this)) {
            Intent intent = new Intent(this, LearningMapUploadService.class);
            // Binding lets onServiceConnected add mapFiles to the running service; the screen
            // closes there, not here.
            bindService(intent, myConnection, BIND_AUTO_CREATE);
        } else {
            Intent addIntent = new Intent(this, LearningMapUploadService.class);
            // A fresh start carries the files inside the intent, so the screen can close
            // immediately.
            addIntent.putParcelableArrayListExtra("fileInfos",
                    (ArrayList<? extends Parcelable>) mapFiles);
            startService(addIntent);
            finish();
        }
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        setTitleBar(true, "发照片", true);
        setRightButtonTextStr("发布");
        classId = getIntent().getStringExtra("classId");
        presenter = (SchoolApiRequest) createLogic(new SchoolApiRequest(this));
        setLeftClickListener(v -> confirmExit());
        dismissDialog();
        // The end-time table is the first request; its reply drives initContent.
        presenter.getClassEndTimeList();
        // Each tab swaps in its own end-time list and rebuilds the grid, which also moves
        // selectedEndTime to that tab's flagged entry, if there is one.
        swTxt.setOnClickListener(v -> {
                    if (dayTime == null) {
                        return;
                    }
                    updateTabs(0);
                    endTimeInfos = dayTime.getSw();
                    initEndTimeList();
                }
        );
        xwTxt.setOnClickListener(v -> {
                    if (dayTime == null) {
                        return;
                    }
                    updateTabs(1);
                    endTimeInfos = dayTime.getXw();
                    initEndTimeList();
                }
        );
        wsTxt.setOnClickListener(v -> {
                    if (dayTime == null) {
                        return;
                    }
                    updateTabs(2);
                    endTimeInfos = dayTime.getWs();
                    initEndTimeList();
                }
        );
        // Publish: refuses when no photos besides the marker remain.
        // Otherwise the server must accept the end time before anything is saved.
        setRightClickListener(v -> {
            setAutoDismiss(false);
            // An empty list gives 0 == 0 and [top] gives 1 == 1; both are refused.
            if (photoPaths.size() == (photoPaths.contains("top") ? 1 : 0)) {
                showMessage("请先选择图片");
                return;
            }
            presenter.isValidClassEndTime(selectedEndTime);
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.t_map_activity_send);
    }

    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        switch (msg.what) {
            case R.id.getClassEndTimeList:
                // Each reply is acted on only when handleResult returns true.
                if (handleResult(msg)) {
                    InfoResult<DayTimeInfo> resp = (InfoResult<DayTimeInfo>) msg.obj;
                    dayTime = resp.getData();
                    initContent();
                }
                break;
            case R.id.isValidClassEndTime:
                if (handleResult(msg)) {
                    InfoResult<String> result = (InfoResult<String>) msg.obj;
                    String message = result.getData();
                    // An empty answer means the end time is accepted, and the photo paths are
                    // saved as one joined string; otherwise the server's text is shown and the
                    // teacher may still save.
                    if (TextUtils.isEmpty(message)) {
                        presenter.saveUploadList(classId,
                                AppUtils.listToString(selectedPaths()), selectedEndTime);
                    } else {
                        refresh();
                        showRetryDialog(message);
                    }
                }
                break;
            case R.id.saveUploadList:
                if (handleResult(msg)) {
                    InfoResult<MapFileInfo> result = (InfoResult<MapFileInfo>) msg.obj;
                    // The saved records become the upload list handed to the service.
                    mapFiles = result.getRawListData();
                    startUpload();
                }
                break;
        }
    }

    /**
     * Asks before discarding the chosen photos; confirming closes the screen, while cancelling
     * closes only the dialog.
     */
    public void showFinishDialog(String message) {
        final CustomDialog builder = new CustomDialog(this)
                .setContentLayout(R.layout.layout_dialog_two_btn)
                .setWidthScale(0.8f)
                .setHeightScale(0.4f)
                .setViewClickListener(R.id.ok_btn_cancle, (view, customDialog) ->
                        customDialog.dismiss())
                .setViewClickListener(R.id.ok_btn, (view, customDialog) -> {
                    customDialog.dismiss();
                    finish();
                }).build();
        builder.show();
        TextView messageView = builder.findView(R.id.dialog_txt);
        Button okBtn = builder.findView(R.id.ok_btn);
        okBtn.setText("确定");
        messageView.setText(message);
    }

    /**
     * Shown when the server rejects the end time. "是" saves the same paths and end time anyway,
     * and "否" only closes the dialog so that another end time can be picked.
     */
    public void showRetryDialog(String message) {
        final CustomDialog builder = new CustomDialog(this)
                .setContentLayout(R.layout.layout_dialog_two_btn)
                .setWidthScale(0.8f)
                .setHeightScale(0.4f)
                .setViewClickListener(R.id.ok_btn_cancle, (view, customDialog) ->
                        customDialog.dismiss())
                .setViewClickListener(R.id.ok_btn, (view, customDialog) -> {
                    dismissDialog();
                    presenter.saveUploadList(classId,
                            AppUtils.listToString(selectedPaths()), selectedEndTime);
                    customDialog.dismiss();
                }).build();
        builder.show();
        TextView messageView = builder.findView(R.id.dialog_txt);
        Button okBtn = builder.findView(R.id.ok_btn);
        Button cancelBtn = builder.findView(R.id.ok_btn_cancle);
        okBtn.setText("是");
        cancelBtn.setText("否");
        messageView.setText(message);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // result of the picture picker
            case 188:
                if (data != null) {
                    // The picker returns the full selection, so photoPaths is rebuilt rather than
                    // appended to. The add tile is kept only under 30 images: 12 picks give 12
                    // paths plus "top", and 30 picks give no tile.
                    photoPaths.clear();
                    selectedMedia = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia media : selectedMedia) {
                        photoPaths.add(media.getPath());
                    }
                    if (photoPaths.size() < 30) {
                        photoPaths.add("top");
                    }
                    photoAdapter.setNewData(photoPaths);
                } else {
                    showMessage("没有数据");
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same discard check as the title bar's left button.
        confirmExit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (serviceBound) {
            unbindService(myConnection);
        }
    }
}
