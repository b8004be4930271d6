/*
 * Shows a three-column grid of a class's students with their photo albums, and opens a student's
 * album detail on tap. Each load calls getClassStudentPhotoAlbumList with classId: the first view,
 * a class change, pull-to-refresh and return from the detail screen. onMessage then replaces the
 * whole list. photoList is shared by the message handler and the tap handler, so taps index the
 * list received most recently.
 */
package com.brinevan.ccschool.ui.teacher.circle;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicFragment;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.android.baseline.framework.ui.adapter.recyclerview.RecyclerItemClickListener;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.teacher.MPhotoInfo;
import com.brinevan.ccschool.api.SchoolApiRequest;
import com.brinevan.ccschool.ui.teacher.circle.photo.MPhotoAdapter;

import java.util.ArrayList;
import java.util.List;

public class TPhotoAlbumChildMFragment extends BasicFragment {

    @BindView(R.id.recycleview)
    private RecyclerView recyclerView;
    @BindView(R.id.swipeLayout)
    private SwipeRefreshLayout refreshLayout;
    /**
     * Placeholder shown when the answer holds no students.
     */
    @BindView(R.id.default_img)
    private ImageView emptyImg;

    private SchoolApiRequest presenter;
    private MPhotoAdapter adapter;

    private String classId;
    /**
     * Starts empty and is replaced by each received list; the tap handler reads it by position.
     */
    private List<MPhotoInfo> photoList = new ArrayList<MPhotoInfo>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        return inflateView(inflater, container,
                R.layout.teacher_fragment_photo_album_child_m, this);
    }

    @Override
    protected void onRootViewCreated(View rootView) {
        super.onRootViewCreated(rootView);
        // Needs arguments carrying "classId".
        classId = getArguments().getString("classId");
        presenter = (SchoolApiRequest) registerLogic(new SchoolApiRequest(this));
        initRecyclerView();
        showProgress();
        setRefreshListener();
        presenter.getClassStudentPhotoAlbumList(classId);
    }

    /**
     * Changes the class and reloads at once; onRootViewCreated must have run first so that
     * presenter exists.
     */
    public void setClassId(String classId) {
        this.classId = classId;
        showProgress();
        presenter.getClassStudentPhotoAlbumList(this.classId);
    }

    public void setRefreshListener() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads without the progress indicator; the spinner stops when
                // onMessage gets the answer.
                presenter.getClassStudentPhotoAlbumList(classId);
            }
        });
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        adapter = new MPhotoAdapter(R.layout.teacher_fragment_photo_album_m_item, photoList,
                getActivity());
        recyclerView.setAdapter(adapter);
        // Taps are detected by a touch listener on the RecyclerView. position indexes photoList,
        // which matches the adapter data because onMessage sets both from the same list.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity()) {

            @Override
            protected void onItemClick(View childView, int position) {
                Intent intent = new Intent(getActivity(), TPhotoDetailActivity.class);
                intent.putExtra("userName", photoList.get(position).getStuName());
                intent.putExtra("classId", classId);
                intent.putExtra("userId", photoList.get(position).getStudentId());
                // Request code 10000 makes onActivityResult reload the grid when the detail screen
                // closes.
                startActivityForResult(intent, 10000);
            }
        });
    }

    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        switch (msg.what) {
            case R.id.getClassStudentPhotoAlbumList:
                // The refresh spinner stops on every answer; on failure the previous list stays on
                // screen.
                refreshLayout.setRefreshing(false);
                if (handleMessageDefault(msg)) {
                    InfoResult<MPhotoInfo> objResult = (InfoResult<MPhotoInfo>) msg.obj;
                    photoList = objResult.getRawListData();
                    // A null or empty list shows the placeholder, and setNewData still receives
                    // that list.
                    if (photoList == null || photoList.size() == 0) {
                        emptyImg.setVisibility(View.VISIBLE);
                    } else {
                        emptyImg.setVisibility(View.GONE);
                    }
                    adapter.setNewData(photoList);
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for request 10000 triggers a reload, a cancel included, since resultCode is
        // not checked.
        if (requestCode == 10000) {
            showProgress();
            presenter.getClassStudentPhotoAlbumList(classId);
        }
    }
}
