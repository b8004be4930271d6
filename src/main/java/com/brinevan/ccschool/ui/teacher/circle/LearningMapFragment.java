/*
 * Shows a class's learning map as a paged list of time entries, with pull-to-refresh and
 * load-more, and opens a photo preview when a photo is tapped. Every request is
 * presenter.getClassPhotoAlbumListP3, and its reply comes back in onMessage tagged
 * R.id.getClassPhotoAlbumList_P3. pageIndex is the next page to fetch and only moves on after a
 * successful reply. reloadOnReply defers a class switch until a pending load-more reply has been
 * dropped. After each successful reply, when the upload service is not running, a dialog offers to
 * resume or give up the unfinished uploads.
 */
package com.brinevan.ccschool.ui.teacher.circle;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicFragment;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.android.baseline.framework.ui.view.CustomDialog;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.api.SchoolApiRequest;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.logic.model.parent.MyPhotoInfo;
import com.brinevan.ccschool.logic.model.teacher.photo.LearningMapFileInfo;
import com.brinevan.ccschool.logic.model.teacher.photo.LearningMapInfo;
import com.brinevan.ccschool.logic.model.teacher.photo.LearningMapTimeInfo;
import com.brinevan.ccschool.logic.model.teacher.photo.MapFileInfo;
import com.brinevan.ccschool.ui.comment.photo.PhotoAndVideoActivity;
import com.brinevan.ccschool.ui.teacher.circle.photo.LearningMapTimeAdapter;
import com.brinevan.ccschool.ui.teacher.circle.upload.service.LearningMapUploadService;

import java.util.ArrayList;
import java.util.List;

public class LearningMapFragment extends BasicFragment{

    @BindView(R.id.recyclerview)
    private RecyclerView recyclerView;
    @BindView(R.id.refresh_view)
    private SwipeRefreshLayout refreshLayout;

    private LearningMapTimeAdapter adapter;
    /**
     * While a request is pending this equals the page asked for, so pageIndex == 1 in onMessage
     * identifies a first-page reply.
     */
    private int pageIndex = 1;
    private SchoolApiRequest presenter;

    /**
     * Starts empty so its list can seed the adapter. Each successful reply replaces it, and
     * showUploadDialog reads its unfinished-upload list.
     */
    private LearningMapInfo learningMapInfo = new LearningMapInfo();
    private String classId;
    /**
     * Set when the class is switched while a next-page request is in flight. That reply belongs to
     * the list being left, so it is dropped and page 1 is requested when it arrives.
     */
    private boolean reloadOnReply;

    @Override
    protected void onRootViewReady(View contentView) {
        presenter = (SchoolApiRequest) registerLogic(new SchoolApiRequest(this));
        classId = getArguments().getString("classId");
        setupRefresh();
        setupRecyclerView();
        showLoading();
        presenter.getClassPhotoAlbumListP3(classId, pageIndex);
    }

    /**
     * Called by the adapter's load-more. updateList has already moved pageIndex to the next page.
     */
    public void loadNextPage() {
        presenter.getClassPhotoAlbumListP3(classId, pageIndex);
    }

    /**
     * classId and pageIndex are set before the check, so a deferred reload uses the new class.
     * Example: page 3 of class A is pending when B is chosen. The flag is set, the reply is
     * dropped on arrival, and this method runs again to request page 1 of B.
     */
    public void reloadClass(String classId) {
        this.classId = classId;
        pageIndex = 1;
        // A load-more request still in flight would be answered as this page 1, so wait for it.
        if (adapter.isLoading()) {
            reloadOnReply = true;
            return;
        }
        // Load-more is switched off so a scroll cannot request page 2 while page 1 is pending.
        adapter.setEnableLoadMore(false);
        presenter.getClassPhotoAlbumListP3(classId, pageIndex);
    }

    public void setupRefresh() {
        refreshLayout.setOnRefreshListener(() -> {
            // A load-more request still in flight would be answered as a refresh, so wait for it.
            if (adapter.isLoading()) {
                refreshLayout.setRefreshing(false);
                return;
            }
            pageIndex = 1;
            adapter.setEnableLoadMore(false);
            presenter.getClassPhotoAlbumListP3(classId, pageIndex);
        });
    }

    private void setupRecyclerView() {
        ((androidx.recyclerview.widget.SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter starts from the empty info's list until the first reply replaces it.
        adapter = new LearningMapTimeAdapter(R.layout.t_map_fragment_learning_map_item, learningMapInfo.getClassPhotoInfo(), getActivity());
        adapter.setEmptyView(R.layout.layout_empty_view, recyclerView);
        adapter.setOnLoadMoreListener(this::loadNextPage, recyclerView);
        // Opens the preview of all photos of the tapped time entry, starting at the tapped photo
        adapter.setItemClickListener((itemView, position, photoPosition) -> {
            // Each file becomes a non-local entry of type "1", so the preview shows every file as
            // a photo. It opens at the tapped index with source 0.
            ArrayList<MyPhotoInfo> childPhotoInfos = new ArrayList<>();
            LearningMapTimeInfo learningMapTimeInfo = adapter.getItem(position);
            List<LearningMapFileInfo> fileInfos = learningMapTimeInfo.getPhotoList();
            for (LearningMapFileInfo child : fileInfos) {
                MyPhotoInfo photoInfo = new MyPhotoInfo();
                photoInfo.setPhotoUrl(child.getPhotoUrl());
                photoInfo.setPhotoType("1");
                photoInfo.setLocal(false);
                childPhotoInfos.add(photoInfo);
            }
            Intent intent = new Intent(getActivity(), PhotoAndVideoActivity.class);
            intent.putExtra("photoInfos", childPhotoInfos);
            intent.putExtra("position", photoPosition);
            intent.putExtra("source", 0);
            startActivity(intent);
        });
        recyclerView.setAdapter(adapter);
    }


    @Override
    public void onMessage(Message message) {
        super.onMessage(message);
        if (message.what == R.id.getClassPhotoAlbumList_P3) {
            refreshLayout.setRefreshing(false);
            // The reply is dropped whether it succeeded or not. loadMoreComplete ends the
            // adapter's loading state so that reloadClass gets past its isLoading check. pageIndex
            // is still 1 from the class switch.
            if (reloadOnReply) {
                reloadOnReply = false;
                adapter.loadMoreComplete();
                reloadClass(classId);
                return;
            }
            if (checkResponse(message)) {
                InfoResult<LearningMapInfo> result = (InfoResult<LearningMapInfo>) message.obj;
                learningMapInfo = result.getData();
                // The upload check runs after every successful page, not only the first.
                updateList(pageIndex == 1, learningMapInfo.getClassPhotoInfo());
                checkUnfinishedUpload();
            } else if (pageIndex == 1) {
                adapter.setEnableLoadMore(true);
            } else {
                adapter.loadMoreFail();
            }
        }
    }

    private void updateList(boolean isRefresh, List<LearningMapTimeInfo> infos) {
        pageIndex++;
        int size = infos == null ? 0 : infos.size();
        if (isRefresh) {
            adapter.setNewData(infos);
        } else if (size > 0) {
            adapter.addData(infos);
        }

        // A page shorter than AppUtils.defaultPageSize is taken as the last one; a full page keeps
        // load-more going.
        if (size < AppUtils.defaultPageSize) {
            adapter.loadMoreEnd(isRefresh);
        } else {
            adapter.loadMoreComplete();
        }
    }

    // Offers to resume files left unuploaded when the upload service is not running
    private void checkUnfinishedUpload() {
        // The count comes from the unfinished-upload list in the latest reply.
        boolean isUploadServiceRunning = AppUtils.isServiceRunning(LearningMapUploadService.class.getName(), getActivity());
        if (!isUploadServiceRunning) {
            if (learningMapInfo.getUnUploadFileList().size() > 0) {
                showUploadDialog(String.format("学习地图有%d张图片上传未完成，是否继续上传？", learningMapInfo.getUnUploadFileList().size()));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createRootView(inflater, container, R.layout.t_map_fragment_learning_map, this);
    }

    public void showUploadDialog(String msg) {
        // The button labelled No sends the unfinished files' keys, joined by
        // AppUtils.listToString, to savePhotoAlbum. Continue starts LearningMapUploadService with
        // the files as a parcelable list, and the cast there requires an ArrayList of Parcelable.
        CustomDialog dialog = new CustomDialog(getActivity()).setLayoutId(R.layout.layout_dialog_two_btn).setWidthRatio(0.7f)
                .setHeightRatio(0.4f).setButtonClickListener(R.id.ok_btn_cancle, (window, dialog1) -> {
                    List<String> idList = new ArrayList<>();
                    for (MapFileInfo fileInfo : learningMapInfo.getUnUploadFileList()) {
                        idList.add(fileInfo.getKey());
                    }
                    presenter.savePhotoAlbum(AppUtils.listToString(idList));
                    dialog1.dismiss();
                }).setButtonClickListener(R.id.ok_btn, (window, dialog12) -> {
                    dialog12.dismiss();
                    Intent intent = new Intent(getActivity(), LearningMapUploadService.class);
                    intent.putParcelableArrayListExtra("fileInfos", (ArrayList<? extends Parcelable>) learningMapInfo.getUnUploadFileList());
                    getActivity().startService(intent);
                }).build();
        dialog.showDialog();
        TextView text_dialog = dialog.findView(R.id.dialog_txt);
        Button btn_commit = dialog.findView(R.id.ok_btn);
        Button btn_cancel = dialog.findView(R.id.ok_btn_cancle);
        btn_commit.setText("继续上传");
        btn_cancel.setText("否");
        text_dialog.setText(msg);
    }
}
