/*
 * Shows a class's photo album as a paged list with pull-to-refresh and load-more. pageNum holds
 * the next page to request. The first load, a refresh and switchClass all reset it to 1, and
 * showPage increments it after every successful reply. onMessage therefore treats pageNum 1 as a
 * replace and any other value as an append. A page with fewer than five entries ends load-more.
 * Tapping an entry or one of its photos opens PhotoAndVideoActivity with that entry's photo list
 * and source 2.
 */
package com.brinevan.ccschool.ui.parent.circle;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicFragment;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.parent.PhotoAlbumInfo;
import com.brinevan.ccschool.network.api.ParentRequester;
import com.brinevan.ccschool.ui.comment.photo.PhotoAndVideoActivity;
import com.brinevan.ccschool.ui.parent.circle.photoalbum.PhotoAlbumAdapter;
import com.brinevan.ccschool.ui.view.menu.ViewEventListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 班级相册
 */
public class ClassAlbumFragment extends BasicFragment implements ViewEventListener {

    // 下拉刷新
    @BindView(R.id.swipeLayout)
    private SwipeRefreshLayout refreshLayout;

    // 列表
    @BindView(R.id.recycleview)
    private RecyclerView recyclerView;

    // 表情的图片
    @BindView(R.id.default_img)
    private ImageView emptyImg;

    /**
     * Every page request goes through this; replies arrive in onMessage under
     * R.id.getClassPhotoAlbumList.
     */
    private ParentRequester presenter;

    // 适配器
    private PhotoAlbumAdapter adapter;

    // 班级id
    private String classId;

    /**
     * Next page to ask for; 1 means the reply replaces the whole list.
     */
    private int pageNum = 1;

    /**
     * Given to the adapter at creation, then reassigned in onMessage to each reply's page.
     */
    private List<PhotoAlbumInfo> photos = new ArrayList<>();

    @Override
    protected void onRootViewReady(View rootView) {
        super.onRootViewReady(rootView);
        // Expects arguments carrying "classId"; PhotoAlbumActivity supplies them.
        classId = getArguments().getString("classId");
        presenter = createLogic(new ParentRequester(this));
        // Kept hidden until the first reply decides between the list and the empty image.
        refreshLayout.setVisibility(View.GONE);
        initAdapter();
        setupRefresh();
        showLoading();
        presenter.getClassPhotoAlbumList(classId,pageNum);
    }

    /**
     * 获取图片列表
     */
    private void loadPhotos() {
        // Uses the current pageNum, which showPage has already moved past the last page received.
        presenter.getClassPhotoAlbumList(classId, pageNum);
    }

    /**
     * 初始化下拉刷新
     */
    private void setupRefresh() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A load-more request still in flight would be answered as a refresh, so wait for it.
                if (adapter.isLoading()) {
                    refreshLayout.setRefreshing(false);
                    return;
                }
                // Resetting to 1 makes the reply replace the list; load-more stays off during the
                // refresh, and the first-page failure branch in onMessage turns it back on.
                pageNum = 1;
                adapter.setEnableLoadMore(false);
                presenter.getClassPhotoAlbumList(classId,pageNum);

            }

        });
    }

    /**
     * Example: a first reply with 3 entries moves pageNum from 1 to 2, replaces the data, and ends
     * load-more because 3 < 5. An appended reply with 5 entries adds them and calls
     * loadMoreComplete, so the next scroll asks for the following page.
     */
    private void showPage(boolean isReload, List<PhotoAlbumInfo> datas) {
        // Incremented even when the page is empty or null.
        pageNum += 1;
        int newDataSize = (datas == null ? 0 : datas.size());
        if (isReload) {
            adapter.setNewData(datas);
        } else {
            if (newDataSize > 0) {
                adapter.addData(datas);
            }
        }
        if (newDataSize < 5) {
            adapter.loadMoreEnd(isReload);
        } else {
            adapter.loadMoreComplete();
        }
    }

    private void initAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new PhotoAlbumAdapter(getActivity(), photos);
        // Load-more asks for the page in pageNum.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadPhotos();
            }
        }, recyclerView);
        adapter.openLoadAnimation(1);
        // Photo taps inside an entry come back through onViewEvent.
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener((baseQuickAdapter, view, i) -> {
            Intent intent = new Intent(getActivity(), PhotoAndVideoActivity.class);
            // Position 0 opens the viewer at the entry's first photo.
            intent.putExtra("photoInfos", (Serializable) adapter.getData().get(i).getPhotoList());
            intent.putExtra("position", 0);
            intent.putExtra("source", 2);
            startActivity(intent);
        });
    }



    /**
     * Called by PhotoAlbumActivity when another class is picked; resetting pageNum makes the reply
     * replace the old class's entries.
     */
    public void switchClass(String id) {
        classId = id;
        pageNum = 1;
        showLoading();
        presenter.getClassPhotoAlbumList(classId, pageNum);
    }


    @Override
    public void onMessage(Message message) {
        super.onMessage(message);
        if (message.what == R.id.getClassPhotoAlbumList) {
            // Stops the refresh spinner on every reply, success or failure.
            refreshLayout.setRefreshing(false);
            if (handleResult(message)) {
                InfoResult infoResult = (InfoResult) message.obj;
                photos = infoResult.getRawListData();
                // pageNum has not been incremented yet at this point, so 1 still means this reply
                // is the first page.
                if (pageNum == 1) {
                    showPage(true, photos);
                } else {
                    showPage(false, photos);
                }
                // The empty image shows only when this reply is empty and the adapter holds
                // nothing. An empty third page after earlier data keeps the list visible.
                if ((photos != null && photos.size() > 0) || adapter.getData().size() != 0) {
                    emptyImg.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                } else {
                    emptyImg.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                }

            } else if (pageNum == 1) {
                // A failed first page re-enables load-more, which the refresh had turned off.
                adapter.setEnableLoadMore(true);
            } else {
                // A failed later page leaves pageNum unchanged, so a retry asks for the same page.
                adapter.loadMoreFail();
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, R.layout.fragment_photo_album_child_t, this);
    }


    @Override
    public void onViewEvent(View view, int action, int position) {
        // action is used as the entry index and position as the photo index inside that entry.
        Intent intent = new Intent(getActivity(), PhotoAndVideoActivity.class);
        intent.putExtra("photoInfos", (Serializable) adapter.getData().get(action).getPhotoList());
        intent.putExtra("position", position);
        intent.putExtra("source", 2);
        startActivity(intent);
    }
}
