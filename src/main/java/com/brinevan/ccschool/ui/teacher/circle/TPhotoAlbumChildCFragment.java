/*
 * Lists a class's photo albums page by page and lets the user select photos or videos across
 * albums, either to move them to another album or to delete them. Requests go through
 * SchoolApiRequest, and answers come back in onMessage by message id: page 1 replaces the adapter
 * data and later pages are appended by fillAlbums. Selection is kept in step across item check
 * flags, album selectAll flags, selectedMap (album position to selected ids) and the
 * photoCount/videoCount totals shown in selectNumText. collectSelectedIds must run before a move
 * or delete so that selectedIdsText is current.
 */
package com.brinevan.ccschool.ui.teacher.circle;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicFragment;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.android.baseline.framework.ui.view.CustomDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.parent.MyPhotoInfo;
import com.brinevan.ccschool.logic.model.parent.PhotoAlbumInfo;
import com.brinevan.ccschool.api.SchoolApiRequest;
import com.brinevan.ccschool.ui.comment.photo.PhotoAndVideoActivity;
import com.brinevan.ccschool.ui.teacher.circle.photo.PhotoDetailAdapter;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.ui.view.menu.ViewEventListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TPhotoAlbumChildCFragment extends BasicFragment implements
        ViewEventListener {

    @BindView(R.id.recyclerview)
    private RecyclerView recyclerView;
    @BindView(R.id.swipeLayout)
    private SwipeRefreshLayout refreshLayout;
    /**
     * Bottom action bar, visible only in select mode; tapping it opens SelectAlbumActivity with
     * the selected ids.
     */
    @BindView(R.id.bottom_lay)
    private View bottomLayout;
    @BindView(R.id.delect_icon)
    private ImageView deleteIcon;
    @BindView(R.id.select_num)
    private TextView selectNumText;

    private SchoolApiRequest presenter;
    private PhotoDetailAdapter adapter;

    /**
     * Next page to request. It starts at 1, is set back to 1 on refresh, delete and class change,
     * and is advanced by fillAlbums after each successful answer.
     */
    private int pageIndex = 1;
    /**
     * Starting backing list for the adapter; onMessage later points it at each received page, so
     * it does not hold every loaded album.
     */
    private List<PhotoAlbumInfo> albumList = new ArrayList<PhotoAlbumInfo>();


    private String classId;
    /**
     * While true, taps toggle check flags instead of opening the viewer.
     */
    private boolean selectMode = false;


    /**
     * Maps an album's adapter position to the photo ids selected in it. resetSelection clears it
     * before each reload of page 1, where the positions change.
     */
    private Map<Integer, List<String>> selectedMap = new HashMap<>();
    private List<String> selectedIds;
    /**
     * Comma-joined ids built by collectSelectedIds and sent with a move or delete.
     */
    private String selectedIdsText;
    /**
     * Running totals of selected items by type: type "1" counts as a photo and any other type as a
     * video.
     */
    private int photoCount;
    private int videoCount;
    private String pendingValue;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        return inflateView(inflater, container,
                R.layout.teacher_activity_photo_detail, this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    protected void onRootViewCreated(View rootView) {
        super.onRootViewCreated(rootView);
        // Needs arguments carrying "classId".
        classId = getArguments().getString("classId");
        // Answers to this presenter's requests are handled in onMessage by message id.
        presenter = (SchoolApiRequest) registerLogic(new SchoolApiRequest(this));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        initAdapter();
        initRefresh();
        showProgress();
        presenter.getClassPhotoAlbumList(classId, pageIndex);
        bottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both actions first rebuild selectedIdsText from selectedMap. The ids are passed
                // as one comma-joined string.
                if (collectSelectedIds()) {
                    Intent intent = new Intent(getActivity(), SelectAlbumActivity.class);
                    intent.putExtra("classId", classId);
                    intent.putExtra("photoIds", selectedIdsText);
                    intent.putExtra("from", 1);
                    startActivity(intent);
                } else {
                    showToast("请选择照片或视频");
                }
            }
        });
        deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete asks for confirmation; nothing is sent until the dialog's OK button is
                // pressed.
                if (collectSelectedIds()) {
                    showDeleteDialog(getActivity(), "确定删除已选的照片吗？");
                }
            }
        });
    }

    /**
     * Builds a two-button dialog sized by 0.8 and 0.4 ratios. Cancel only dismisses it. OK
     * dismisses it and sends the delete for selectedIdsText, whose answer arrives as
     * R.id.deletephoto.
     */
    public void showDeleteDialog(Context context, String msgStr) {
        CustomDialog mCustomDialog = new CustomDialog(context).setLayoutId(R.layout.layout_dialog_two_btn)
                .setWidthRatio(0.8F)
                .setHeightRatio(0.4F)
                .setOnViewClick(R.id.ok_btn_cancle, new CustomDialog.DialogViewCallback() {

                    @Override
                    public void onClick(Window window, Dialog dialog) {
                        dialog.dismiss();
                    }
                })
                .setOnViewClick(R.id.ok_btn, new CustomDialog.DialogViewCallback() {
                    @Override
                    public void onClick(Window window, Dialog dialog) {
                        dialog.dismiss();
                        showProgress();
                        presenter.deletePhoto(1, selectedIdsText);
                    }
                })
                .build();

        mCustomDialog.showDialog();
        TextView contentTxt = mCustomDialog.getView(R.id.dialog_txt);

        Button okBt = mCustomDialog.getView(R.id.ok_btn);
        okBt.setText("确定");
        contentTxt.setText(msgStr);
    }

    private void initRefresh() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A load-more request still in flight would be answered as a refresh, so wait for it.
                if (adapter.isLoading()) {
                    refreshLayout.setRefreshing(false);
                    return;
                }
                // A pull-to-refresh drops every selection and starts again at page 1. Load-more is
                // turned off so the footer does not request while page 1 is pending.
                resetSelection();
                pageIndex = 1;
                adapter.setEnableLoadMore(false);
                presenter.getClassPhotoAlbumList(classId, pageIndex);
            }
        });
    }


    /**
     * Requests the page pageIndex already points at, since fillAlbums advanced it after the
     * previous answer.
     */
    private void loadNextPage() {
        presenter.getClassPhotoAlbumList(classId, pageIndex);
    }

    private void initAdapter() {
        adapter = new PhotoDetailAdapter(getActivity(), albumList);
        adapter.setEnableLoadMore(false);
        // Passing recyclerView lets the adapter call loadNextPage when the list is scrolled to its
        // loading footer.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadNextPage();
            }
        }, recyclerView);
        adapter.openLoadAnimation(1);
        // This fragment receives taps on single photos inside album rows through onViewEvent.
        adapter.setItemClickListener(this);
        recyclerView.setAdapter(adapter);
        // Shown when the adapter holds no albums.
        adapter.setEmptyView(R.layout.layout_empty_view);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap on an album's image area opens the viewer at that album's first item, and
                // only outside select mode. Any other child view toggles selection of the whole
                // album.
                if (view.getId() == R.id.img_view) {
                    if (!selectMode) {
                        Intent intent = new Intent(getActivity(), PhotoAndVideoActivity.class);
                        List<MyPhotoInfo> photoInfos =
                                TPhotoAlbumChildCFragment.this.adapter.getData().get(position).getPhotoList();
                        intent.putExtra("photoInfos", (Serializable) photoInfos);
                        intent.putExtra("position", 0);
                        startActivity(intent);
                    }
                } else {
                    // The album flag is flipped first; updateSelection with isAlbum true then
                    // checks or unchecks every photo in the album.
                    if (TPhotoAlbumChildCFragment.this.adapter.getData().get(position).isSelectAll()) {
                        TPhotoAlbumChildCFragment.this.adapter.getData().get(position).setSelectAll(false);
                        updateSelection(position, 0, true, false);
                    } else {
                        TPhotoAlbumChildCFragment.this.adapter.getData().get(position).setSelectAll(true);
                        updateSelection(position, 0, true, true);
                    }
                }
            }
        });
    }

    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        switch (msg.what) {
            // After a successful delete, the selection is reset and page 1 is reloaded, so
            // positions and ids match the server again.
            case R.id.deletephoto:
                if (handleMessageDefault(msg)) {
                    resetSelection();
                    pageIndex = 1;
                    adapter.setEnableLoadMore(false);
                    showProgress();
                    presenter.getClassPhotoAlbumList(classId, pageIndex);
                }
                break;
            case R.id.getClassPhotoAlbumList:
                // The refresh spinner stops on every answer, whether it succeeded or not.
                refreshLayout.setRefreshing(false);
                if (handleMessageDefault(msg)) {
                    InfoResult<PhotoAlbumInfo> objResult = (InfoResult<PhotoAlbumInfo>) msg.obj;
                    // albumList now refers to this page only.
                    albumList = objResult.getRawListData();
                    if (pageIndex == 1) {
                        fillAlbums(true, albumList);
                    } else {
                        fillAlbums(false, albumList);
                    }
                } else if (pageIndex == 1) {
                    adapter.setEnableLoadMore(true);
                } else {
                    adapter.loadMoreFail();
                }
                break;
        }
    }

    /**
     * Page 1 replaces the data; later pages are appended only when non-empty. A null page or one
     * with fewer than AppUtils.defaultPageSize items takes the end-of-data branch.
     */
    private void fillAlbums(boolean isRefresh, List<PhotoAlbumInfo> data) {
        // pageIndex advances even for an empty page; for example, after page 1 it becomes 2, which
        // is what loadNextPage asks for next.
        pageIndex++;
        int size = data == null ? 0 : data.size();
        if (isRefresh) {
            adapter.setNewData(data);
        } else {
            if (size > 0) {
                adapter.addData((Collection) data);
            }
        }
        // If defaultPageSize were 20, a page of 20 keeps load-more open and a page of 12 ends it.
        // The flag passed to loadMoreEnd is true only when page 1 itself is short.
        if (size < AppUtils.defaultPageSize) {
            adapter.loadMoreEnd(isRefresh);
        } else {
            adapter.loadMoreComplete();
        }
    }

    /**
     * Leaves select mode and clears the selection in every layer: adapter edit mode, selectedMap,
     * each album's selectAll and each photo's check flag, both counters and the label. Albums with
     * a null photo list are skipped.
     */
    public void resetSelection() {
        adapter.setEditMode(false);
        selectMode = false;
        selectedMap.clear();//清空已选中list
        for (Object item : adapter.getData()) {
            PhotoAlbumInfo album = (PhotoAlbumInfo) item;
            album.setSelectAll(false);
            if (album.getPhotoList() != null) {
                for (MyPhotoInfo info : album.getPhotoList()) {
                    info.setCheck(false);
                }
            }
        }
        photoCount = 0;
        videoCount = 0;
        // Hides the move action until select mode is entered again.
        bottomLayout.setVisibility(View.GONE);
        selectNumText.setText(String.format("(%d照片，%d视频）", photoCount, videoCount));
    }


    /**
     * position is the album's adapter position, and albumPosition is the photo's index inside it,
     * which is ignored when isAlbum is true. For a single photo, callers flip its check flag
     * before calling, so here only the ids, selectAll and counts change.
     */
    public void updateSelection(int position, int albumPosition, boolean isAlbum, boolean isAdd) {
        //更新selectedMap、数据中的ischeck标志和全选状态，并刷新该相册的显示
        List<String> selectedIds = selectedMap.get(position);
        PhotoAlbumInfo albumInfo = adapter.getData().get(position);
        List<MyPhotoInfo> actualList = albumInfo.getPhotoList();
        // An album's first selection starts a new id list, which is stored under its position at
        // the end.
        if (selectedIds == null) {
            selectedIds = new ArrayList<>();
        }
        if (isAlbum) {
            if (isAdd) {
                //需要确定是不是本来已经选择
                for (MyPhotoInfo info : actualList) {
                    // Photos that are already checked are skipped so their ids and counts are not
                    // added twice; with 2 of 5 checked, 3 ids are added and the counts rise by 3.
                    if (!info.isCheck()) {
                        updateCount(true, info.getPhotoType());
                        info.setCheck(true);
                        selectedIds.add(info.getPhotoId());
                    }
                }
            } else {
                //先更新对数量的影响
                for (MyPhotoInfo info : actualList) {
                    // Each photo in the album is counted down by its type and unchecked, then the
                    // album's id list is emptied.
                    updateCount(false, info.getPhotoType());
                    info.setCheck(false);
                }
                selectedIds.clear();
            }
        } else {
            if (isAdd) {
                selectedIds.add(actualList.get(albumPosition).getPhotoId());
            } else {
                selectedIds.remove(actualList.get(albumPosition).getPhotoId());
            }
            // Single selections recompute the album flag from sizes: 4 ids for 5 photos leaves
            // selectAll false, and the fifth id makes it true.
            if (selectedIds.size() < actualList.size()) {
                albumInfo.setSelectAll(false);
            } else {
                albumInfo.setSelectAll(true);
            }
            updateCount(isAdd, actualList.get(albumPosition).getPhotoType());
        }
        // The label leaves out a type whose count is zero, except when both are zero, in which
        // case both are shown.
        if (photoCount == 0 && videoCount != 0) {
            selectNumText.setText(String.format("(%d视频）", videoCount));
        } else if (photoCount != 0 && videoCount == 0) {
            selectNumText.setText(String.format("(%d照片）", photoCount));
        } else {
            selectNumText.setText(String.format("(%d照片，%d视频）", photoCount, videoCount));
        }
        // Only this album's row is redrawn.
        notifyItemChanged(position);
        // put also runs after removals, so an album with nothing selected stays in the map with an
        // empty list.
        selectedMap.put(position, selectedIds);
    }

    /**
     * Type "1" counts as a photo and any other type as a video; type must not be null.
     */
    public void updateCount(boolean isAdd, String type) {
        if (isAdd) {
            if (type.equals("1")) {
                photoCount++;
            } else {
                videoCount++;
            }
        } else {
            if (type.equals("1")) {
                photoCount--;
            } else {
                videoCount--;
            }
        }
    }

    private void notifyItemChanged(final int position) {
        // Posting to a new Handler runs the update on a later pass of the current thread's message
        // loop, after the click handling that called it. Change animations are turned off so the
        // row redraws without a cross-fade.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
                adapter.notifyItemChanged(position);
            }
        });
    }

    @Override
    public void onViewEvent(View itemView, int parentPosition, int childPosition) {
        if (!selectMode) {
            Intent intent = new Intent(getActivity(), PhotoAndVideoActivity.class);
            List<MyPhotoInfo> photoInfos =
                    TPhotoAlbumChildCFragment.this.adapter.getData().get(parentPosition).getPhotoList();
            intent.putExtra("photoInfos", (Serializable) photoInfos);
            intent.putExtra("position", childPosition);
            startActivity(intent);
        } else {
            if (TPhotoAlbumChildCFragment.this.adapter.getData().get(parentPosition).getPhotoList().get(childPosition).isCheck()) {
                TPhotoAlbumChildCFragment.this.adapter.getData().get(parentPosition).getPhotoList().get(childPosition).setCheck(false);
                updateSelection(parentPosition, childPosition, false, false);
            } else {
                TPhotoAlbumChildCFragment.this.adapter.getData().get(parentPosition).getPhotoList().get(childPosition).setCheck(true);
                updateSelection(parentPosition, childPosition, false, true);
            }
        }
    }

    /**
     * Flattens every album's ids from selectedMap. List.toString gives "[a, b]", and removing the
     * brackets and spaces yields "a,b". When nothing is selected it shows a hint, returns false
     * and leaves selectedIdsText unchanged.
     */
    public boolean collectSelectedIds() {
        selectedIds = new ArrayList<>();
        for (Map.Entry<Integer, List<String>> entry : selectedMap
                .entrySet()) {
            selectedIds.addAll(entry.getValue());
        }
        if (selectedIds.size() <= 0) {
            showToast("请选择照片或视频");
            return false;
        } else {
            selectedIdsText = selectedIds.toString().replace("[", "").replace(
                    "]", "").replace(" ", "");
            return true;
        }
    }

    /**
     * Switches to another class: paging and selection are reset before the new first page is
     * requested.
     */
    public void reloadClass(String classId) {
        this.classId = classId;
        pageIndex = 1;
        resetSelection();
        showProgress();
        presenter.getClassPhotoAlbumList(classId, pageIndex);
    }

    public int getAlbumCount() {
        return adapter.getData().size();
    }

    /**
     * Enters select mode, or leaves it through resetSelection; the whole list is redrawn either
     * way. Returns true after leaving and false after entering.
     */
    public boolean toggleSelectMode() {
        if (!selectMode) {
            adapter.setEditMode(true);
            selectMode = true;
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            resetSelection();
        }
        adapter.notifyDataSetChanged();
        return !selectMode;
    }
}
