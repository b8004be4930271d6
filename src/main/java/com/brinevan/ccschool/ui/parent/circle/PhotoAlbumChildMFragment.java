/*
 * Shows student photo albums for a class in a paged RecyclerView with pull-to-refresh and
 * load-more, and passes the class ids from each reply to the hosting PhotoAlbumActivity. Requests
 * go through ParentRequester.getStudentPhotoAlbumList with classId and pageIndex. Replies arrive
 * in onMessage as a PhotoClassTipInfo: its items go to appendPhotoAlbums and its class ids go to
 * updateRedTip. Every restart path resets pageIndex to 1, and only a successful reply advances it.
 */
package com.brinevan.ccschool.ui.parent.circle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicFragment;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.network.api.ParentRequester;
import com.brinevan.ccschool.logic.model.parent.PhotoAlbumInfo;
import com.brinevan.ccschool.logic.model.parent.PhotoClassTipInfo;
import com.brinevan.ccschool.ui.comment.photo.PhotoAndVideoActivity;
import com.brinevan.ccschool.ui.parent.circle.photoalbum.PhotoAlbumAdapter;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.ui.view.menu.ViewEventListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PhotoAlbumChildMFragment extends BasicFragment implements ViewEventListener {

    @BindView(R.id.swipeLayout)
    private SwipeRefreshLayout refreshLayout;
    @BindView(R.id.recycleview)
    private RecyclerView recyclerView;
    @BindView(R.id.default_img)
    private ImageView defaultImage;
    private PhotoAlbumAdapter adapter;
    private int pageIndex = 1;
    private ParentRequester photoAlbumLogic;
    private List<PhotoAlbumInfo> photoAlbumList = new ArrayList<>();
    private String classId;
    /**
     * Set in onAttach by casting the context, so this fragment can only be attached to a
     * PhotoAlbumActivity; any other host throws ClassCastException there.
     */
    private PhotoAlbumActivity albumActivity;
    private List<String> classIds = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflateView(inflater, container, R.layout.fragment_photo_album_child_m, this);
    }

    @Override
    protected void onRootViewCreated(View contentView) {
        super.onRootViewCreated(contentView);
        // Reads classId from the arguments Bundle, which must be supplied when the fragment is
        // created.
        classId = getArguments().getString("classId");
        photoAlbumLogic = registerLogic(new ParentRequester(this));
        refreshLayout.setVisibility(View.GONE);
        initRecyclerView();
        initRefreshListener();
        showProgress();
        photoAlbumLogic.getStudentPhotoAlbumList(classId, pageIndex);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        albumActivity = (PhotoAlbumActivity) context;
    }

    /**
     * Reloads for another class starting from page 1, so the reply replaces the albums currently
     * listed.
     */
    public void setClassId(String classId) {
        this.classId = classId;
        this.pageIndex = 1;
        showProgress();
        photoAlbumLogic.getStudentPhotoAlbumList(this.classId, this.pageIndex);
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new PhotoAlbumAdapter(getActivity(), photoAlbumList);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Requests the page pageIndex already points to, which is one past the last page
                // loaded successfully.
                loadNextPage();
            }
        }, recyclerView);
        adapter.openLoadAnimation(1);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        // 点击事件
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getActivity(), PhotoAndVideoActivity.class);
                // A tap on an album item opens the viewer at that album's first photo.
                intent.putExtra("photoInfos", (Serializable) ((PhotoAlbumInfo) PhotoAlbumChildMFragment.this.adapter.getData().get(position)).getPhotoList());
                intent.putExtra("position", 0);
                startActivity(intent);
            }
        });
    }

    private void initRefreshListener() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                // Turning load-more off here stops an end-of-list request from running alongside
                // the page-1 refresh, since both would read the same pageIndex.
                adapter.setEnableLoadMore(false);
                photoAlbumLogic.getStudentPhotoAlbumList(classId, pageIndex);
            }
        });
    }

    private void loadNextPage() {
        photoAlbumLogic.getStudentPhotoAlbumList(classId, pageIndex);
    }

    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        switch (msg.what) {
            case R.id.getStudentPhotoAlbumList:
                refreshLayout.setRefreshing(false);
                if (handleMessageDefault(msg)) {
                    // This reply carries a PhotoClassTipInfo rather than a raw list: getItems() is
                    // the page of albums, and getClassId() is the list of ids handed to the host.
                    PhotoClassTipInfo photoClassTipInfo = (PhotoClassTipInfo) ((InfoResult) msg.obj).getData();
                    photoAlbumList = photoClassTipInfo.getItems();
                    classIds = photoClassTipInfo.getClassId();
                    // The host is updated before the list is touched, and this happens on every
                    // successful reply, load-more pages included.
                    albumActivity.updateRedTip(classIds);
                    // A pageIndex still equal to 1 means the reply answers an initial load, a
                    // refresh or a class switch, so the adapter's data is replaced; any other
                    // value appends the page.
                    if (this.pageIndex == 1) {
                        appendPhotoAlbums(true, photoAlbumList);
                    } else {
                        appendPhotoAlbums(false, photoAlbumList);
                    }
                    // The placeholder image appears only if both this page and the adapter's data
                    // are empty.
                    if ((photoAlbumList != null && photoAlbumList.size() > 0) || adapter.getData().size() != 0) {
                        defaultImage.setVisibility(View.GONE);
                        refreshLayout.setVisibility(View.VISIBLE);
                    } else {
                        defaultImage.setVisibility(View.VISIBLE);
                        refreshLayout.setVisibility(View.GONE);
                    }
                } else if (pageIndex == 1) {
                    adapter.setEnableLoadMore(true);
                } else {
                    adapter.loadMoreFail();
                }
                break;
            default:
                break;
        }
    }

    private void appendPhotoAlbums(boolean isClear, List<PhotoAlbumInfo> photoAlbumlist) {
        // pageIndex moves forward on every successful reply, whether the page is empty or not.
        pageIndex++;
        int size = photoAlbumlist == null ? 0 : photoAlbumlist.size();
        if (isClear) {
            adapter.setNewData(photoAlbumlist);
        } else {
            if (size > 0) {
                adapter.addData((Collection) photoAlbumlist);
            }
        }
        // Fewer than AppUtils.defaultPageSize albums marks the end: if the page size were 10, a
        // reply of 4 stops further loading, and a reply of 10 allows another request.
        if (size < AppUtils.defaultPageSize) {
            // 第一页如果不够一页就不显示没有更多数据布局
            adapter.loadMoreEnd(isClear);
        } else {
            adapter.loadMoreComplete();
        }

    }

    @Override
    public void onViewEvent(View photoView, int photoListPosition, int photoItemPosition) {
        Intent intent = new Intent(getActivity(), PhotoAndVideoActivity.class);
        intent.putExtra("photoInfos", (Serializable) ((PhotoAlbumInfo) adapter.getData().get(photoListPosition)).getPhotoList());
        intent.putExtra("position", photoItemPosition);
        startActivity(intent);
    }

}
