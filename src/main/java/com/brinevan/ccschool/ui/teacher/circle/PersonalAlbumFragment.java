/*
 * Shows each student's album in a class as a 3-column grid and opens a student's album when one is
 * tapped. A single unpaged request, getClassStudentPhotoAlbumList, loads the grid at start, on
 * pull-to-refresh, on a class switch and on return from a student's album. Its reply replaces
 * photoList, which the click handler then reads by position.
 */
package com.brinevan.ccschool.ui.teacher.circle;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicFragment;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.api.SchoolApiRequest;
import com.brinevan.ccschool.logic.model.teacher.MPhotoInfo;
import com.brinevan.ccschool.ui.teacher.circle.photo.MPhotoAdapter;

import java.util.ArrayList;
import java.util.List;

public class PersonalAlbumFragment extends BasicFragment {

    @BindView(R.id.recycleview)
    private RecyclerView recyclerView;
    @BindView(R.id.swipeLayout)
    private SwipeRefreshLayout refreshLayout;
    private MPhotoAdapter adapter;
    /**
     * Replaced by each successful reply and handed to the adapter. Clicks index into it, so it
     * must stay the list the adapter shows.
     */
    private List<MPhotoInfo> photoList = new ArrayList<>();
    private SchoolApiRequest presenter;
    private String classId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createRootView(inflater, container, R.layout.teacher_fragment_photo_album_child_m, this);
    }

    @Override
    protected void onRootViewReady(View contentView) {
        super.onRootViewReady(contentView);
        classId = getArguments().getString("classId");
        presenter = (SchoolApiRequest) registerLogic(new SchoolApiRequest(this));
        initAdapter();
        showLoading();
        setupRefresh();
        presenter.getClassStudentPhotoAlbumList(classId);
    }

    private void initAdapter() {
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        adapter = new MPhotoAdapter(R.layout.teacher_fragment_photo_album_m_item, photoList, getActivity());
        adapter.setEmptyView(R.layout.layout_empty_view, recyclerView);
        recyclerView.setAdapter(adapter);
        // Opens the student's album with request code 10000, which onActivityResult matches to
        // reload the grid.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(getActivity(), TPhotoDetailActivity.class);
            intent.putExtra("userName", photoList.get(position).getStuName());
            intent.putExtra("classId", classId);
            intent.putExtra("userId", photoList.get(position).getStudentId());
            startActivityForResult(intent, 10000);
        });
    }

    public void setupRefresh() {
        refreshLayout.setOnRefreshListener(() -> presenter.getClassStudentPhotoAlbumList(classId));
    }

    public void reloadClass(String classId) {
        this.classId = classId;
        showLoading();
        presenter.getClassStudentPhotoAlbumList(classId);
    }

    @Override
    public void onMessage(Message message) {
        super.onMessage(message);
        if (message.what == R.id.getClassStudentPhotoAlbumList) {
            // The spinner stops on any reply. If the request fails, the previous grid stays in
            // place.
            refreshLayout.setRefreshing(false);
            if (checkResponse(message)) {
                InfoResult<MPhotoInfo> result = (InfoResult<MPhotoInfo>) message.obj;
                photoList = result.getRawListData();
                adapter.setNewData(photoList);
            }
        }
    }

    // Reloads the list when returning from a student's album
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code, including a cancel, triggers the reload; only the request code is
        // checked.
        if (requestCode == 10000) {
            showLoading();
            presenter.getClassStudentPhotoAlbumList(classId);
        }
    }
}
