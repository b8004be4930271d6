/*
 * Shows one class's photo and video albums to a teacher as a paged, pull-to-refresh list, with an
 * edit mode for selecting items to delete or hand to SelectAlbumActivity, and a title-bar button
 * for picking new media to upload. Album pages are requested through SchoolApiRequest and arrive
 * in onMessage, where the current pageIndex decides whether the response replaces or extends the
 * adapter's data. Selections are kept per album position in selectedPhotoMap, alongside running
 * photo and video counters. checkSelectedPhotos flattens those selections into the comma-joined
 * photoIds string that both the delete and album actions send. A local broadcast receiver,
 * registered in onCreate and removed in onDestroy, reloads page 1 after upload success events and
 * hides the add button while an upload reports progress.
 */
package com.brinevan.ccschool.ui.teacher.circle;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.android.baseline.framework.ui.view.CustomDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.api.SchoolApiRequest;
import com.brinevan.ccschool.util.PictureLauncher;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.parent.MyPhotoInfo;
import com.brinevan.ccschool.logic.model.parent.PhotoAlbumInfo;
import com.brinevan.ccschool.logic.model.parent.PhotoClassTipInfo;
import com.brinevan.ccschool.ui.comment.photo.PhotoAndVideoActivity;
import com.brinevan.ccschool.ui.teacher.circle.photo.PhotoDetailAdapter;
import com.brinevan.ccschool.ui.view.menu.ViewEventListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TPhotoDetailActivity extends MyBasicActivty implements ViewEventListener {

    @BindView(R.id.recyclerview)
    private RecyclerView recyclerView;

    @BindView(R.id.swipeLayout)
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Holds the album rows; its item positions are the keys of selectedPhotoMap and the group
     * positions passed to onViewEvent.
     */
    private PhotoDetailAdapter adapter;
    /**
     * Next page to request: starts at 1, is set back to 1 before every full reload and is advanced
     * only by onAlbumsLoaded.
     */
    private int pageIndex = 1;

    /**
     * Initial backing list for the adapter; onMessage reassigns it to each response's items, so
     * after a load it holds only the last page received, not everything the adapter shows.
     */
    private List<PhotoAlbumInfo> albumList = new ArrayList<PhotoAlbumInfo>();
    private SchoolApiRequest presenter;
    /**
     * Mirrors the adapter's edit mode; while true, taps on items toggle selection instead of
     * opening the preview.
     */
    private boolean editMode = false;
    /**
     * Add-media button in the title bar; the upload receiver hides it while progress events arrive
     * and shows it again on completion or error.
     */
    private ImageView rightButton2;
    private TextView rightText;
    private String className;
    @BindView(R.id.bottom_lay)
    private View bottomLayout;
    /**
     * Album position to ids of the selected items in that album. Because it is keyed by position,
     * exitEditMode clears it before every reload that could change what sits at each position.
     */
    private Map<Integer, List<String>> selectedPhotoMap = new HashMap<>();
    /**
     * 图片选择总数目
     */
    @BindView(R.id.select_num)
    private TextView selectNumText;
    @BindView(R.id.delect_icon)
    private ImageView deleteIcon;
    private String userId;
    private String classId;
    /**
     * Selected items of photo type "1"; videoCount below counts every other type, and both feed
     * the label in selectNumText.
     */
    private int photoCount;
    private int videoCount;
    private List<String> selectedIds;
    /**
     * Comma-joined selected ids with no spaces, written only by checkSelectedPhotos and read by
     * the delete request and the album screen.
     */
    private String photoIds;
    private String videoPath;

    /**
     * Requests whatever page pageIndex currently names; the load-more listener relies on
     * onAlbumsLoaded having already advanced it past the last page received.
     */
    private void loadData() {
        presenter.getStudentPhotoAlbumList(userId, classId, pageIndex);
    }

    private void initRefresh() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A load-more request still in flight would be answered as a refresh, so wait for it.
                if (adapter.isLoading()) {
                    swipeRefreshLayout.setRefreshing(false);
                    return;
                }
                // Selections are keyed by position and page 1 replaces the whole list, so they are
                // dropped first.
                exitEditMode();
                pageIndex = 1;
                // Load-more is switched off so the list cannot ask for a further page while page 1
                // is still pending.
                adapter.setEnableLoadMore(false);
                presenter.getStudentPhotoAlbumList(userId, classId, pageIndex);
            }
        });
    }

    /**
     * Called after every successful album response. pageIndex always moves to the next page to
     * request, so it must be read before this call (as onMessage does) to tell a first page from a
     * later one. isRefresh is true only for page 1: that page replaces the list and later pages are
     * appended.
     */
    private void onAlbumsLoaded(boolean isRefresh, List<PhotoAlbumInfo> list) {
        // Runs before the list is touched; the caller has already read the old value to choose
        // isRefresh.
        pageIndex++;
        int size = list == null ? 0 : list.size();
        if (isRefresh) {
            adapter.setNewData(list);
        } else {
            if (size > 0) {
                adapter.addData(list);
            }
        }
        // Fewer than 5 items is taken as the last page: 4 items ends load-more, while 5 or more
        // keeps it open for the next scroll.
        if (size < 5) {
            adapter.loadMoreEnd(isRefresh);
        } else {
            adapter.loadMoreComplete();
        }
    }

    /**
     * Posts the change notification to the looper of the calling thread so it runs after the
     * current callback returns; change animations are turned off so the rebound row does not
     * flash.
     */
    private void refreshItem(final int position) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
                adapter.notifyItemChanged(position);

            }
        });
    }


    private void initAdapter() {
        adapter = new PhotoDetailAdapter(this, albumList);
        // Load-more starts off and is only switched on by later responses.
        adapter.setEnableLoadMore(false);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {

            @Override
            public void onLoadMoreRequested() {
                loadData();
            }
        }, recyclerView);
        adapter.openLoadAnimation(1);
        adapter.setItemClickListener(this);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Outside edit mode, tapping an album's image opens the preview with that album's
                // whole list, but only when its first item is a photo or has check status 1; per
                // onViewEvent, items without it are untranscoded videos, which cannot be
                // previewed.
                if (view.getId() == R.id.img_view) {
                    if (!editMode) {
                        MyPhotoInfo photoInfo = TPhotoDetailActivity.this.adapter.getItem(position)
                                .getPhotoList().get(0);
                        if (photoInfo.getPhotoType().equals("1") || photoInfo.getCheckStatus() == 1
                        ) {
                            Intent intent = new Intent(TPhotoDetailActivity.this, PhotoAndVideoActivity.class);
                            intent.putExtra("photoInfos", (Serializable) TPhotoDetailActivity.this.adapter
                                    .getItem(position).getPhotoList());
                            intent.putExtra("position", 0);
                            intent.putExtra("source", 1);
                            startActivity(intent);
                        }
                    }
                } else {
                    if (TPhotoDetailActivity.this.adapter.getData().get(position).isSelectAll()) {
                        TPhotoDetailActivity.this.adapter.getData().get(position).setSelectAll(false);
                        selectPhoto(position, 0, true, false);
                    } else {
                        TPhotoDetailActivity.this.adapter.getData().get(position).setSelectAll(true);
                        selectPhoto(position, 0, true, true);
                    }
                }


            }
        });

    }

    @Override
    protected void onInitView() {
        super.onInitView();
        // The "userName" extra is used as the screen title.
        className = getIntent().getStringExtra("userName");
        classId = getIntent().getStringExtra("classId");
        userId = getIntent().getStringExtra("userId");
        // The presenter must exist before initRefresh and the first request below, which both call
        // it.
        presenter = (SchoolApiRequest) createLogic(new SchoolApiRequest(this));
        initTitleBar();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // initRefresh runs after this because its listener reads the adapter's loading state.
        initAdapter();
        initRefresh();
        dismissDialog();
        // Requests page 1 directly; pageIndex already holds 1 at this point.
        presenter.getStudentPhotoAlbumList(userId, classId, 1);
        bottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkSelectedPhotos both validates the selection and fills photoIds, so it has
                // to run before photoIds is sent.
                if (checkSelectedPhotos()) {
                    Intent intent = new Intent(TPhotoDetailActivity.this, SelectAlbumActivity.class);
                    intent.putExtra("classId", classId);
                    intent.putExtra("photoIds", photoIds);
                    startActivity(intent);
                }
            }
        });
        deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkSelectedPhotos())
                    showDeleteDialog(TPhotoDetailActivity.this, "确定删除已选的照片吗？");
            }
        });
    }

    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        switch (msg.what) {
            case R.id.getStudentPhotoAlbumList:
                // The refresh spinner is stopped for a success and for a failure alike.
                swipeRefreshLayout.setRefreshing(false);
                if (handleResult(msg)) {
                    InfoResult<PhotoClassTipInfo> mInfo = (InfoResult<PhotoClassTipInfo>) msg.obj;
                    PhotoClassTipInfo info = mInfo.getData();
                    albumList = info.getItems();
                    // pageIndex still names the page that was requested here, because
                    // onAlbumsLoaded is what increments it.
                    if (pageIndex == 1) {
                        onAlbumsLoaded(true, albumList);
                    } else {
                        onAlbumsLoaded(false, albumList);
                    }

                    // An empty list after loading closes the screen, for example when a refresh
                    // after deleting the last items returns nothing.
                    if (adapter.getData().size() == 0) {
                        finish();
                    }
                } else if (pageIndex == 1) {
                    adapter.setEnableLoadMore(true);
                } else {
                    adapter.loadMoreFail();
                }
                break;
            case R.id.deletephoto:
                if (handleResult(msg)) {
                    // After a successful delete the selection is cleared and page 1 is reloaded,
                    // following the same steps as pull-to-refresh.
                    exitEditMode();
                    pageIndex = 1;
                    adapter.setEnableLoadMore(false);
                    dismissDialog();
                    presenter.getStudentPhotoAlbumList(userId, classId, pageIndex);
                }
                break;
        }
    }

    /**
     * 添加或减少已选照片或视频信息
     */
    public void updateSelectCount(boolean isAdd, String photoType) {
        // Type "1" counts as a photo and any other type as a video; the counters have no lower
        // bound and rely on callers pairing each decrement with an earlier increment.
        if (isAdd) {
            if (photoType.equals("1")) {
                photoCount++;
            } else {
                videoCount++;
            }
        } else {
            if (photoType.equals("1")) {
                photoCount--;
            } else {
                videoCount--;
            }
        }
    }


    /**
     * Updates the selection for album position: with isSelectAll it selects or clears every item
     * in the album, otherwise only the item at childPosition, whose check flag the caller has
     * already flipped. The counters, the label and the map entry are updated to match.
     */
    public void selectPhoto(int position, int childPosition, boolean isSelectAll, boolean isSelect) {
        List<String> photoIds = selectedPhotoMap.get(position);
        PhotoAlbumInfo item = adapter.getData().get(position);
        List<MyPhotoInfo> photoList = item.getPhotoList();
        if (photoIds == null) {
            photoIds = new ArrayList<String>();
        }
        if (isSelectAll) {
            // Only items not yet checked are counted and added, so selecting all twice does not
            // count anything twice. Example: an album of 2 photos and 1 video, none checked,
            // raises photoCount by 2, videoCount by 1 and stores 3 ids.
            if (isSelect) {
                for (MyPhotoInfo photoInfo : photoList) {
                    if (!photoInfo.isCheck()) {
                        updateSelectCount(true, photoInfo.getPhotoType());
                        photoInfo.setCheck(true);
                        photoIds.add(photoInfo.getPhotoId());
                    }

                }
            } else {
                // Clearing all decrements once for each item in the album and empties the album's
                // id list.
                for (MyPhotoInfo photoInfo : photoList) {
                    updateSelectCount(false, photoInfo.getPhotoType());
                    photoInfo.setCheck(false);
                }
                photoIds.clear();
            }
        } else {
            if (isSelect) {
                photoIds.add(photoList.get(childPosition).getPhotoId());
            } else {
                photoIds.remove(photoList.get(childPosition).getPhotoId());
            }
            // The album's select-all flag follows whether its id list covers every item, e.g. 3
            // ids in a 3-item album sets it and 2 clears it.
            if (photoIds.size() < photoList.size())
                item.setSelectAll(false);
            else {
                item.setSelectAll(true);
            }
            updateSelectCount(isSelect, photoList.get(childPosition).getPhotoType());
        }
        // Only videos gives "(N视频）", only photos gives "(N照片）", and any other case, including both
        // counts at zero, shows both numbers.
        if (photoCount == 0 && videoCount != 0) {
            selectNumText.setText(String.format("(%d视频）", videoCount));
        } else if (photoCount != 0 && videoCount == 0) {
            selectNumText.setText(String.format("(%d照片）", photoCount));
        } else {
            selectNumText.setText(String.format("(%d照片，%d视频）", photoCount, videoCount));
        }
        refreshItem(position);
        // The possibly new list is stored even when it is empty, so an album whose items were all
        // deselected keeps an empty entry.
        selectedPhotoMap.put(position, photoIds);
    }

    /**
     * Leaves edit mode and unchecks every item in each album that has a map entry. It then clears
     * the map and both counters, hides the bottom bar and resets the label. Callers run it before
     * replacing the list so the stored positions still match their albums.
     */
    public void exitEditMode() {
        adapter.setEditMode(false);
        editMode = false;
        rightText.setText(R.string.edit_photo);
        for (Integer position : selectedPhotoMap.keySet()) {
            PhotoAlbumInfo album = adapter.getData().get(position);
            album.setSelectAll(false);
            for (MyPhotoInfo photoInfo : album.getPhotoList()) {
                photoInfo.setCheck(false);
            }
        }
        selectedPhotoMap.clear();
        photoCount = 0;
        videoCount = 0;
        bottomLayout.setVisibility(View.GONE);
        selectNumText.setText(String.format("(%d照片，%d视频）", photoCount, videoCount));
    }

    public void showPhotoDialog(Context context) {
        final CustomDialog dialog = new CustomDialog(context);
        // 设置自定义布局
        dialog.setLayout(R.layout.layout_class_photo_dialog);
        dialog.setWidthScale(0.8f);
        dialog.setHeightScale(0.3f);
        // Picks photos for upload; the result returns to onActivityResult, whose photo branch
        // builds the upload screen from it.
        dialog.setClickListener(R.id.send_photo_img, new CustomDialog.OnDialogClickListener() {

            @Override
            public void onClick(Window window, Dialog d) {
                PictureLauncher.selectPhotos(TPhotoDetailActivity.this, 30, true, true, null);
                dialog.dismiss();
            }
        });
        dialog.setClickListener(R.id.send_video_img, new CustomDialog.OnDialogClickListener() {

            @Override
            public void onClick(Window window, Dialog d) {
                // Picks a video under request code 10002, which onActivityResult matches to open
                // the upload screen in video mode.
                PictureLauncher.selectVideo(TPhotoDetailActivity.this, 1, 61, true,
                        10002, null);
                dialog.dismiss();
            }
        });
        dialog.build();
        dialog.show();
    }

    /**
     * Asks for confirmation before deleting; confirming sends the photoIds string prepared by
     * checkSelectedPhotos, and the result comes back to onMessage as deletephoto.
     */
    public void showDeleteDialog(Context context, String cotent) {
        final CustomDialog dialog = new CustomDialog(context).setLayout(R.layout.layout_dialog_two_btn)
                .setWidthScale(0.8f).setHeightScale(0.4f);
        dialog.setClickListener(R.id.ok_btn_cancle, new CustomDialog.OnDialogClickListener() {

            @Override
            public void onClick(Window window, Dialog dialog) {
                dialog.dismiss();

            }
        }).setClickListener(R.id.ok_btn, new CustomDialog.OnDialogClickListener() {

            @Override
            public void onClick(Window window, Dialog dialog) {
                dialog.dismiss();
                dismissDialog();
                presenter.deletePhoto(0, photoIds);
            }
        }).build();
        dialog.show();
        // The text and button views are looked up only after the dialog has been built and shown.
        TextView contentView = dialog.findView(R.id.dialog_txt);
        Button okBtn = dialog.findView(R.id.ok_btn);
        okBtn.setText("确定");
        contentView.setText(cotent);
    }

    /**
     * Flattens every album's selected ids into one list and joins it: a map of {0:[11,12], 2:[30]}
     * gives [11, 12, 30], then "11,12,30". Albums are visited in HashMap order, not list order.
     * Entries emptied by deselection add nothing, so they still lead to the "please select"
     * message.
     */
    public boolean checkSelectedPhotos() {
        selectedIds = new ArrayList<>();
        for (Map.Entry<Integer, List<String>> entry : selectedPhotoMap.entrySet()) {
            selectedIds.addAll(entry.getValue());
        }
        if (selectedIds.size() > 0) {
            photoIds = selectedIds.toString().replace("[", "").replace("]", "").replace(" ", "");
            return true;
        } else {
            showMessage("请选择照片或视频");
            return false;
        }
    }

    public void initTitleBar() {
        // The title bar comes from the layout returned by getTitleLayoutId; titleView is a field
        // of the base class.
        View view = getTitleView();
        rightButton2 = view.findViewById(R.id.title_right_btn);
        rightText = view.findViewById(R.id.right_txt);
        View back = view.findViewById(R.id.ll_left);
        titleView = view.findViewById(R.id.title_txt);
        titleView.setText(className);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rightText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!editMode) {
                    adapter.setEditMode(true);
                    editMode = true;
                    rightText.setText(R.string.cancle_btn);
                    bottomLayout.setVisibility(View.VISIBLE);
                } else {
                    exitEditMode();
                }
                // Every row is redrawn after either branch so the selection controls appear or
                // disappear together.
                adapter.notifyDataSetChanged();
            }
        });
        rightButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPhotoDialog(TPhotoDetailActivity.this);
            }
        });
    }

    /**
     * Outside edit mode, opens a preview whose first entry is the tapped item, followed by the
     * album's other previewable items in their original order; tapping an untranscoded video does
     * nothing. In edit mode, flips the tapped item's check flag and passes the new state to
     * selectPhoto.
     */
    @Override
    public void onViewEvent(View view, int groupPosition, int childPosition) {
        if (!editMode) {
            List<MyPhotoInfo> photoList = adapter.getData().get(groupPosition)
                    .getPhotoList();
            List<MyPhotoInfo> albumLists = new ArrayList<>();
            if (photoList.get(childPosition).getPhotoType().equals("1")) {
                albumLists.add(photoList.get(childPosition));
            } else {
                if (photoList.get(childPosition).getCheckStatus() == 1) {
                    albumLists.add(photoList.get(childPosition));
                } else {
                    // 如果是未转码视频 不能点击预览
                    return;
                }
            }
            // Example: for [photo, untranscoded video, photo], tapping index 2 gives [item 2, item
            // 0], and position 0 opens the tapped item.
            for (int i = 0; i < photoList.size(); i++) {
                if (i != childPosition) {
                    if (photoList.get(i).getPhotoType().equals("1")
                            || photoList.get(i).getCheckStatus() == 1
                    ) {
                        albumLists.add(photoList.get(i));
                    } else {
                        continue;
                    }
                }
            }
            if (albumLists.size() > 0) {
                Intent intent = new Intent(TPhotoDetailActivity.this,
                        PhotoAndVideoActivity.class);
                intent.putExtra("photoInfos", (Serializable) albumLists);
                intent.putExtra("position", 0);
                intent.putExtra("source", 1);
                startActivity(intent);
            }
        } else {
            if (adapter.getData().get(groupPosition).getPhotoList()
                    .get(childPosition).isCheck()) {
                adapter.getData().get(groupPosition).getPhotoList()
                        .get(childPosition).setCheck(false);
                selectPhoto(groupPosition, childPosition, false, false);
            } else {
                adapter.getData().get(groupPosition).getPhotoList()
                        .get(childPosition).setCheck(true);
                selectPhoto(groupPosition, childPosition, false, true);
            }

        }
    }

    @Override
    protected int getTitleLayoutId() {
        return R.layout.layout_photo_detail_title;
    }

    /**
     * Handles upload events from the upload flow: success actions leave edit mode and reload page
     * 1, and UPLOAD_CALLBACK_SUCCESS also shows the add button again. Progress actions hide the
     * add button, and an error shows it with a failure message.
     */
    private BroadcastReceiver uploadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("UPLOAD_SUBMIT_SUCCESS")
                    || intent.getAction().equals(
                    "BROADCAST_UPLOAD_PHOTO_PERSON_SUCCESS")) {
                exitEditMode();
                dismissDialog();
                pageIndex = 1;
                presenter.getStudentPhotoAlbumList(userId, classId, pageIndex);
            } else if (intent.getAction().equals("UPLOAD_CALLBACK_SUCCESS")) {
                rightButton2.setVisibility(View.VISIBLE);
                exitEditMode();
                dismissDialog();
                pageIndex = 1;
                presenter.getStudentPhotoAlbumList(userId, classId, pageIndex);
            } else if (intent.getAction().equals("UPLOAD_PROGRESS")
                    || intent.getAction().equals("UPLOAD_SUCCESS_NUM")) {
                if (rightButton2.getVisibility() == View.VISIBLE) {
                    rightButton2.setVisibility(View.INVISIBLE);
                }
            } else if (intent.getAction().equals("UPLOAD_ERROR")) {
                rightButton2.setVisibility(View.VISIBLE);
                showMessage("上传失败！");
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers are ignored; only RESULT_OK results open the upload screen.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10002:
                    // 视频选择
                    List<LocalMedia> videoList = PictureSelector.obtainMultipleResult(data);
                    // Only the first picked video is used, and its path is sent both as the video
                    // and as the cover path.
                    videoPath = videoList.get(0).getPath();
                    Intent photoIntent = new Intent(TPhotoDetailActivity.this,
                            TSendPhotoActivity.class);
                    photoIntent.putExtra("videoPath", videoPath);
                    // 传递视频封面地址
                    photoIntent
                            .putExtra("videoCoverPath", videoList.get(0).getPath());
                    photoIntent.putExtra("from", 1);
                    // fileType 1 marks a video upload, while the photo branch below sends 0.
                    photoIntent.putExtra("fileType", 1);
                    photoIntent.putExtra("className", className);
                    photoIntent.putExtra("userId", userId);
                    photoIntent.putExtra("classId", classId);
                    startActivity(photoIntent);
                    break;
                case 188:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // Passes the picked media both as plain paths and as the picker's own
                    // LocalMedia list.
                    ArrayList<String> list = new ArrayList<String>();
                    for (LocalMedia localMedia : selectList) {
                        list.add(localMedia.getPath());
                    }
                    Intent photosIntent = new Intent(TPhotoDetailActivity.this,
                            TSendPhotoActivity.class);
                    photosIntent.putStringArrayListExtra("photoPaths", list);
                    photosIntent.putExtra("from", 1);
                    photosIntent.putExtra("fileType", 0);
                    photosIntent.putParcelableArrayListExtra("selectList",
                            (ArrayList<? extends Parcelable>) selectList);
                    photosIntent.putExtra("userId", userId);
                    photosIntent.putExtra("classId", classId);

                    startActivity(photosIntent);
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Listens for exactly the six actions uploadReceiver handles; the receiver is registered
        // before super.onCreate and removed in onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("UPLOAD_SUBMIT_SUCCESS");
        intentFilter.addAction("UPLOAD_CALLBACK_SUCCESS");
        intentFilter.addAction("UPLOAD_ERROR");
        intentFilter.addAction("BROADCAST_UPLOAD_PHOTO_PERSON_SUCCESS");
        intentFilter.addAction("UPLOAD_PROGRESS");
        intentFilter.addAction("UPLOAD_SUCCESS_NUM");
        LocalBroadcastManager.getInstance(this).registerReceiver(uploadReceiver,
                intentFilter);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacher_activity_photo_detail);
    }

    @Override
    protected void onDestroy() {
        setResult(RESULT_OK);
        // Unregistering here matches the registration in onCreate, so no events reach the receiver
        // after the screen is destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(uploadReceiver);
        super.onDestroy();
    }
}
