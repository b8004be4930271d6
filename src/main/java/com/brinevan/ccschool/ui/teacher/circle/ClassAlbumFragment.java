/*
 * Shows a class's photo albums as a paged list and lets the teacher tick photos and videos, either
 * one by one or a whole album at a time, then move them to another album or delete them. Page
 * requests go out through presenter.getClassPhotoAlbumList. Their replies come back in onMessage,
 * where updateList either replaces the list or appends to it and moves pageIndex on. Selection
 * lives in three places that must change together: the check and select-all flags on the adapter's
 * items, selectedMap keyed by album position, and the photo and video counters behind the label.
 * clearSelection resets all three, and it is called before every reload because the stored
 * positions stop matching once the data changes. collectSelectedIds must run before a move or
 * delete, because both read selectedIds.
 */
package com.brinevan.ccschool.ui.teacher.circle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicFragment;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.android.baseline.framework.ui.view.CustomDialog;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.api.SchoolApiRequest;
import com.brinevan.ccschool.logic.model.parent.MyPhotoInfo;
import com.brinevan.ccschool.logic.model.parent.PhotoAlbumInfo;
import com.brinevan.ccschool.ui.comment.photo.PhotoAndVideoActivity;
import com.brinevan.ccschool.ui.teacher.circle.photo.PhotoDetailAdapter;
import com.brinevan.ccschool.ui.view.menu.ViewEventListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClassAlbumFragment extends BasicFragment implements ViewEventListener {

    @BindView(R.id.swipeLayout)
    private SwipeRefreshLayout refreshLayout;
    @BindView(R.id.recyclerview)
    private RecyclerView recyclerView;
    @BindView(R.id.bottom_lay)
    private View bottomLayout;
    @BindView(R.id.select_num)
    private TextView selectNumText;
    @BindView(R.id.delect_icon)
    private ImageView deleteIcon;

    private SchoolApiRequest presenter;
    private PhotoDetailAdapter adapter;
    private TphotoAlbumActivity albumActivity;
    /**
     * Number of the next page to request. It only grows in updateList after a successful reply, so
     * while a request is pending it still equals the page asked for, and onMessage relies on that.
     */
    private int pageIndex = 1;
    private String classId;
    /**
     * Seeds the adapter. After a reply it holds only that page's albums, so the code reads albums
     * through adapter.getData().
     */
    private List<PhotoAlbumInfo> albumList = new ArrayList<>();

    /**
     * Counts of selected items: type "1" counts as a photo, anything else as a video. They are
     * kept in step with the check flags by countSelection.
     */
    private int photoCount;
    private int videoCount;
    private String pendingId;
    private boolean editMode = false;
    // Selected photo ids per album position
    private Map<Integer, List<String>> selectedMap = new HashMap<>();
    /**
     * Both are rebuilt by collectSelectedIds. selectedIds is read by the move intent and by the
     * delete request in showDeleteConfirm.
     */
    private List<String> selectedIdList;
    private String selectedIds;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createRootView(inflater, container, R.layout.teacher_activity_photo_detail, this);
    }

    @Override
    protected void onRootViewReady(View contentView) {
        super.onRootViewReady(contentView);
        // The arguments must contain "classId", which every list request sends.
        classId = getArguments().getString("classId");
        presenter = (SchoolApiRequest) registerLogic(new SchoolApiRequest(this));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        initAdapter();
        setupRefresh();

        showLoading();
        presenter.getClassPhotoAlbumList(classId, pageIndex);
        // The bottom bar moves the selection. SelectAlbumActivity receives the class, the joined
        // ids and from = 1.
        bottomLayout.setOnClickListener(v -> {
            if (!collectSelectedIds()) {
                showToast("请选择照片或视频");
            } else {
                Intent intent = new Intent(getActivity(), SelectAlbumActivity.class);
                intent.putExtra("classId", classId);
                intent.putExtra("photoIds", selectedIds);
                intent.putExtra("from", 1);
                startActivity(intent);
            }
        });
        // The ids are collected before the dialog opens, so the confirm button sends the selection
        // as it was when delete was tapped.
        deleteIcon.setOnClickListener(v -> {
            if (!collectSelectedIds()) {
                return;
            }
            showDeleteConfirm(getActivity(), "确定删除已选的照片吗？");
        });
    }

    // Joins all selected ids into a comma-separated string
    public boolean collectSelectedIds() {
        selectedIdList = new ArrayList<>();
        for (Map.Entry<Integer, List<String>> entry : selectedMap.entrySet()) {
            List<String> itemList = entry.getValue();
            selectedIdList.addAll(itemList);
        }
        if (selectedIdList.size() <= 0) {
            showToast("请选择照片或视频");
            return false;
        }
        selectedIds = selectedIdList.toString().replace("[", "").replace("]", "").replace(" ", "");
        return true;
    }

    /**
     * The selection is cleared before the request because its keys are positions in the old
     * class's list.
     */
    public void reloadClass(String classId) {
        this.classId = classId;
        pageIndex = 1;
        clearSelection();
        showLoading();
        presenter.getClassPhotoAlbumList(classId, pageIndex);
    }

    /**
     * Called by the adapter's load-more. pageIndex already points past the last loaded page.
     */
    private void loadNextPage() {
        presenter.getClassPhotoAlbumList(classId, pageIndex);
    }

    private void setupRefresh() {
        refreshLayout.setOnRefreshListener(() -> {
            // A load-more request still in flight would be answered as a refresh, so wait for it.
            if (adapter.isLoading()) {
                refreshLayout.setRefreshing(false);
                return;
            }
            // Positions are about to change, so the selection is dropped. Load-more is switched
            // off so scrolling cannot fire page 2 while page 1 is pending.
            clearSelection();
            pageIndex = 1;
            adapter.setEnableLoadMore(false);
            presenter.getClassPhotoAlbumList(classId, pageIndex);
        });
    }

    /**
     * Entering edit mode shows the bottom bar. Leaving it goes through clearSelection, which also
     * resets the host's edit label. The return value is true when edit mode was turned off, false
     * when it was turned on.
     */
    public boolean toggleEditMode() {
        if (!editMode) {
            adapter.setEditMode(true);
            editMode = true;
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            clearSelection();
        }
        adapter.notifyDataSetChanged();
        return !editMode;
    }

    @Override
    public void onMessage(Message message) {
        super.onMessage(message);
        switch (message.what) {
            // The spinner stops whatever the outcome. If the request fails, pageIndex stays put,
            // so a retry asks for the same page again. On page 1 load-more is switched back on,
            // since a refresh switched it off; on later pages the adapter shows its load-more
            // failure.
            case R.id.getClassPhotoAlbumList:
                refreshLayout.setRefreshing(false);
                if (checkResponse(message)) {
                    InfoResult<PhotoAlbumInfo> result = (InfoResult<PhotoAlbumInfo>) message.obj;
                    albumList = result.getRawListData();
                    if (pageIndex == 1) {
                        updateList(true, albumList);
                    } else {
                        updateList(false, albumList);
                    }
                } else if (pageIndex == 1) {
                    adapter.setEnableLoadMore(true);
                } else {
                    adapter.loadMoreFail();
                }
                break;
            // Removing photos shifts positions, so the selection is reset and the list is reloaded
            // from page 1.
            case R.id.deletephoto:
                if (checkResponse(message)) {
                    clearSelection();
                    pageIndex = 1;
                    adapter.setEnableLoadMore(false);
                    showLoading();
                    presenter.getClassPhotoAlbumList(classId, pageIndex);
                }
                break;
        }
    }

    /**
     * Fewer than 5 albums counts as the last page. A reply of 3 on page 2 is appended and
     * loadMoreEnd stops further loading. A reply of 5 calls loadMoreComplete, and the next scroll
     * asks for page 3. A null reply counts as size 0.
     */
    private void updateList(boolean isRefresh, List<PhotoAlbumInfo> infos) {
        pageIndex++;
        int size = infos == null ? 0 : infos.size();
        if (isRefresh) {
            adapter.setNewData(infos);
        } else if (size > 0) {
            adapter.addData(infos);
        }

        if (size < 5) {
            adapter.loadMoreEnd(isRefresh);
        } else {
            adapter.loadMoreComplete();
        }
    }

    /**
     * Posting defers the update to a later pass of the thread's message queue. Turning off change
     * animations lets only this album row redraw, with no crossfade.
     */
    private void refreshItem(final int position) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                SimpleItemAnimator animator = (SimpleItemAnimator) recyclerView.getItemAnimator();
                animator.setSupportsChangeAnimations(false);
                adapter.notifyItemChanged(position);
            }
        });
    }

    private void initAdapter() {
        adapter = new PhotoDetailAdapter(getActivity(), albumList);
        adapter.setEnableLoadMore(false);
        adapter.setOnLoadMoreListener(this::loadNextPage, recyclerView);
        adapter.openLoadAnimation(1);
        adapter.setItemClickListener(this);
        recyclerView.setAdapter(adapter);
        adapter.setEmptyView(R.layout.layout_empty_view, recyclerView);
        // Outside edit mode, tapping the image view opens the album's whole photo list at index 0
        // with source 2. Any other child view toggles select-all for that album through
        // selectPhoto.
        adapter.setOnItemChildClickListener((quickAdapter, view, position) -> {
            if (view.getId() == R.id.img_view) {
                if (!editMode) {
                    Intent intent = new Intent(getActivity(), PhotoAndVideoActivity.class);
                    intent.putExtra("photoInfos", (Serializable) adapter.getData().get(position).getPhotoList());
                    intent.putExtra("position", 0);
                    intent.putExtra("source", 2);
                    startActivity(intent);
                }
            } else {
                if (adapter.getData().get(position).isSelectAll()) {
                    adapter.getData().get(position).setSelectAll(false);
                    selectPhoto(position, 0, true, false);
                } else {
                    adapter.getData().get(position).setSelectAll(true);
                    selectPhoto(position, 0, true, true);
                }
            }
        });
    }

    @Override
    public void onViewEvent(View v, int mainPosition, int childPosition) {
        if (!editMode) {
            // Preview starts with the tapped item; videos are only shown when their check status is 1
            ArrayList<MyPhotoInfo> fileParents = new ArrayList<>();
            List<MyPhotoInfo> fileChilds = adapter.getData().get(mainPosition).getPhotoList();
            if (fileChilds.get(childPosition).getPhotoType().equals("1")) {
                fileParents.add(fileChilds.get(childPosition));
            } else if (fileChilds.get(childPosition).getCheckStatus() == 1) {
                fileParents.add(fileChilds.get(childPosition));
            } else {
                return;
            }
            // Given the items [video with status 0, photo, video with status 1], tapping index 2
            // gives [item 2, item 1]; item 0 is left out. A tapped video whose status is not 1
            // returned above, so no preview opens.
            for (int i = 0; i < fileChilds.size(); i++) {
                if (i != childPosition) {
                    if (fileChilds.get(i).getPhotoType().equals("1")) {
                        fileParents.add(fileChilds.get(i));
                    } else if (fileChilds.get(i).getCheckStatus() == 1) {
                        fileParents.add(fileChilds.get(i));
                    }
                }
            }
            if (fileParents.size() > 0) {
                Intent intent = new Intent(getActivity(), PhotoAndVideoActivity.class);
                intent.putExtra("photoInfos", fileParents);
                intent.putExtra("position", 0);
                intent.putExtra("source", 1);
                startActivity(intent);
            }
        } else {
            if (adapter.getData().get(mainPosition).getPhotoList().get(childPosition).isCheck()) {
                adapter.getData().get(mainPosition).getPhotoList().get(childPosition).setCheck(false);
                selectPhoto(mainPosition, childPosition, false, false);
            } else {
                adapter.getData().get(mainPosition).getPhotoList().get(childPosition).setCheck(true);
                selectPhoto(mainPosition, childPosition, false, true);
            }
        }
    }

    /**
     * Updates one album's entry in selectedMap, the counters and the label, then redraws the row.
     * When selecting all, only unchecked items are added, so items already ticked are not counted
     * twice. For a single item the caller has already flipped its check flag. Example: an album of
     * 3 with 2 selected gains a third id, and since 3 is not less than 3 the album is marked
     * select-all.
     */
    public void selectPhoto(int groupPosition, int childPosition, boolean isAll, boolean isSelect) {
        List<String> selectedList = selectedMap.get(groupPosition);
        List<MyPhotoInfo> photoInfoList = adapter.getData().get(groupPosition).getPhotoList();
        if (selectedList == null) {
            selectedList = new ArrayList<>();
        }
        if (isAll) {
            if (isSelect) {
                for (MyPhotoInfo photoInfo : photoInfoList) {
                    if (!photoInfo.isCheck()) {
                        countSelection(true, photoInfo.getPhotoType());
                        photoInfo.setCheck(true);
                        selectedList.add(photoInfo.getPhotoId());
                    }
                }
            } else {
                for (MyPhotoInfo photoInfo : photoInfoList) {
                    countSelection(false, photoInfo.getPhotoType());
                    photoInfo.setCheck(false);
                }
                selectedList.clear();
            }
        } else {
            if (isSelect) {
                selectedList.add(photoInfoList.get(childPosition).getPhotoId());
            } else {
                selectedList.remove(photoInfoList.get(childPosition).getPhotoId());
            }
            if (selectedList.size() < photoInfoList.size()) {
                adapter.getData().get(groupPosition).setSelectAll(false);
            } else {
                adapter.getData().get(groupPosition).setSelectAll(true);
            }
            countSelection(isSelect, photoInfoList.get(childPosition).getPhotoType());
        }
        // Only videos shows just the video count, and only photos just the photo count. Anything
        // else, including both at zero, shows both counts.
        if (photoCount == 0 && videoCount != 0) {
            selectNumText.setText(String.format("(%d视频）", videoCount));
        } else if (photoCount != 0 && videoCount == 0) {
            selectNumText.setText(String.format("(%d照片）", photoCount));
        } else {
            selectNumText.setText(String.format("(%d照片，%d视频）", photoCount, videoCount));
        }
        refreshItem(groupPosition);
        // A list created above for an album seen for the first time is stored only here.
        selectedMap.put(groupPosition, selectedList);
    }

    // Type "1" is a photo, anything else a video
    public void countSelection(boolean isSelect, String fileType) {
        // No lower bound is enforced, so a count reflects only the calls made.
        if (isSelect) {
            if (fileType.equals("1")) {
                photoCount++;
            } else {
                videoCount++;
            }
        } else {
            if (fileType.equals("1")) {
                photoCount--;
            } else {
                videoCount--;
            }
        }
    }

    /**
     * Counts the albums loaded into the adapter so far, across all pages fetched.
     */
    public int getAlbumCount() {
        return adapter.getData().size();
    }

    /**
     * Flags are cleared only for albums that have a selectedMap key. Those keys must still be
     * valid positions in adapter.getData(), which is why callers clear before changing the data.
     * albumActivity must already be set by onAttach.
     */
    public void clearSelection() {
        adapter.setEditMode(false);
        editMode = false;
        albumActivity.setEditLabel(false);
        for (Integer group : selectedMap.keySet()) {
            PhotoAlbumInfo album = adapter.getData().get(group);
            album.setSelectAll(false);
            for (MyPhotoInfo photoInfo : album.getPhotoList()) {
                photoInfo.setCheck(false);
            }
        }
        selectedMap.clear();
        photoCount = 0;
        videoCount = 0;
        bottomLayout.setVisibility(View.GONE);
        selectNumText.setText(String.format("(%d照片，%d视频）", photoCount, videoCount));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        albumActivity = (TphotoAlbumActivity) context;
    }

    /**
     * The OK button dismisses the dialog and calls deletePhoto(1, selectedIds). Its reply arrives
     * in onMessage as R.id.deletephoto. Cancel only dismisses. The button and message texts are
     * set through findView after showDialog.
     */
    public void showDeleteConfirm(Context context, String msg) {
        CustomDialog dialog = new CustomDialog(context).setLayoutId(R.layout.layout_dialog_two_btn).setWidthRatio(0.8f)
                .setHeightRatio(0.4f).setButtonClickListener(R.id.ok_btn_cancle, (window, dialog1) -> dialog1.dismiss()).setButtonClickListener(R.id.ok_btn, (window, dialog12) -> {
                    dialog12.dismiss();
                    showLoading();
                    presenter.deletePhoto(1, selectedIds);
                }).build();
        dialog.showDialog();
        TextView text_dialog = dialog.findView(R.id.dialog_txt);
        Button btn_commit = dialog.findView(R.id.ok_btn);
        btn_commit.setText("确定");
        text_dialog.setText(msg);
    }
}
