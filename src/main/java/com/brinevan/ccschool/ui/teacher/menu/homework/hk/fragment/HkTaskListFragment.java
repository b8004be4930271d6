/*
 * Lists one class's homework tasks of type 2 a page at a time, with pull to refresh, load more and
 * delete. pageIndex is shared state: every request sends it, every successful reply moves it
 * forward, and refresh, class switch or a returning detail screen reset it to 1. onMessage treats
 * a reply as a refresh when pageIndex is 1, so requests must not overlap. Delete replies reuse the
 * position remembered when the dialog was confirmed.
 */
package com.brinevan.ccschool.ui.teacher.menu.homework.hk.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicFragment;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.api.SchoolApiRequest;
import com.brinevan.ccschool.logic.model.teacher.hk.HkTaskListInfo;
import com.brinevan.ccschool.ui.teacher.menu.homework.hk.HkListActivity;
import com.brinevan.ccschool.ui.teacher.menu.homework.hk.PenHkDetailActivity;
import com.brinevan.ccschool.ui.teacher.menu.homework.hk.PenHkReportActivity;
import com.brinevan.ccschool.ui.teacher.menu.homework.hk.adapter.TaskListAdapter;
import com.brinevan.ccschool.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class HkTaskListFragment extends BasicFragment {
    @BindView(R.id.swipeLayout)
    private SwipeRefreshLayout refreshLayout;

    @BindView(R.id.recyclerView)
    private RecyclerView recyclerView;

    private TaskListAdapter adapter;

    private SchoolApiRequest presenter;

    private String classId;
    private List<HkTaskListInfo> taskList = new ArrayList<>();

    /**
     * This is the next page to request. It is 1 until a first page binds.
     */
    private int pageIndex = 1;

    /**
     * This holds the row chosen for deletion between the confirm tap and the server reply.
     */
    private int deletePosition;
    private HkListActivity hkListActivity;

    private void initAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new TaskListAdapter(R.layout.t_fragment_hk_list_item, taskList);
        // With a preload count of zero, load more fires only once the last row comes into view.
        adapter.setPreLoadNumber(0);
        adapter.setEmptyView(R.layout.layout_date_empty_view, recyclerView);
        adapter.setOnLoadMoreListener(this::loadMore, recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((baseAdapter, view, position) -> {
            HkTaskListInfo item = adapter.getItem(position);
            // A report opens when commentState is 1 and either isEnd() is 0 or finishState is 1.
            // Every other task opens the detail screen, whose OK result reloads the list.
            if ((item.isEnd() == 0 && item.getCommentState() == 1) || (item.getFinishState() == 1 && item.getCommentState() == 1)) {
                Intent intent = new Intent(getActivity(), PenHkReportActivity.class);
                intent.putExtra("backWorkTaskId", item.getId());
                intent.putExtra("taskId", item.getTaskId());
                startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(), PenHkDetailActivity.class);
                intent.putExtra("taskType", 2);
                intent.putExtra("backWorkTaskId", item.getId());
                intent.putExtra("taskId", item.getTaskId());
                intent.putExtra("isEnd", item.isEnd());
                intent.putExtra("courseType", item.getCourseType());
                intent.putExtra("classId", classId);
                startActivityForResult(intent, 10029);
            }
        });
        // The child click is the row's delete control. The position is saved before the request
        // because the reply arrives later in onMessage.
        adapter.setOnItemChildClickListener((baseAdapter, view, position) -> AppUtils.showTwoButtonDialog(getActivity(), "删除后学生将无法看到此次还课内容，是否确定删除？", (window, dialog) -> {
            deletePosition = position;
            dialog.dismiss();
            showLoading();
            presenter.deleteReturnTask(adapter.getItem(position).getId());
        }));
    }

    /**
     * Called only after a successful page, so pageIndex moves to the next page. After page 1
     * binds, load more asks for page 2. A page shorter than defaultPageSize ends paging. For
     * example, with a page size of 10, a page of 7 ends it. On a refresh, passing true hides the
     * end footer. A short but empty later page adds nothing.
     */
    private void bindListData(boolean isRefresh, List list) {
        pageIndex++;

        int size = list == null ? 0 : list.size();
        if (isRefresh) {
            adapter.setNewData(list);
        } else {
            if (size > 0) {
                adapter.addData(list);
            }
        }
        if (size < AppUtils.defaultPageSize) {
            adapter.loadMoreEnd(isRefresh);
        } else {
            adapter.loadMoreComplete();
        }
    }

    /**
     * This needs the adapter, so it only works after onRootViewReady has run.
     */
    public boolean hasData() {
        return adapter.getData().size() > 0;
    }

    public void loadMore() {
        presenter.getClassTaskList(classId, 2, pageIndex);
    }

    public void initRefresh() {
        refreshLayout.setOnRefreshListener(() -> {
            // A load-more request still in flight would be answered as a refresh, so wait for it.
            if (adapter.isLoading()) {
                refreshLayout.setRefreshing(false);
                return;
            }
            pageIndex = 1;

            // Load more is turned off while page 1 reloads. The failure path in onMessage turns it
            // back on.
            adapter.setEnableLoadMore(false);
            presenter.getClassTaskList(classId, 2, pageIndex);
        });
    }

    /**
     * This switches the class and reloads from page 1 with the loading indicator. The reply
     * replaces the list because pageIndex is 1.
     */
    public void reloadClass(String classId) {
        this.classId = classId;

        pageIndex = 1;
        showLoading();
        presenter.getClassTaskList(classId, 2, pageIndex);
    }

    @Override
    protected void onRootViewReady(View view) {
        super.onRootViewReady(view);
        classId = getArguments().getString("classId");
        presenter = (SchoolApiRequest) registerLogic(new SchoolApiRequest(this));

        initRefresh();
        initAdapter();

        presenter.getClassTaskList(classId, 2, pageIndex);
    }

    @Override
    public void onMessage(Message message) {
        super.onMessage(message);
        switch (message.what) {
            case R.id.getClassTaskList:
                // The spinner is stopped for every list reply, whether a refresh or a load more.
                refreshLayout.setRefreshing(false);
                if (handleResult(message)) {
                    InfoResult result = (InfoResult) message.obj;
                    taskList = result.getRawListData();
                    bindListData(pageIndex == 1, taskList);
                } else if (pageIndex == 1) {
                    adapter.setEnableLoadMore(true);
                } else {
                    adapter.loadMoreFail();
                }
                break;
            case R.id.deleteReturnTask:
                if (handleResult(message)) {
                    showToast("任务删除成功！");
                    // After the row is removed, the host activity updates its empty state.
                    adapter.remove(deletePosition);
                    hkListActivity.updateEmptyState();
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 10029:
                    pageIndex = 1;
                    presenter.getClassTaskList(classId, 2, pageIndex);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an HkListActivity, or this cast throws when the fragment attaches.
        hkListActivity = (HkListActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflateRootView(inflater, container, R.layout.t_fragment_hk_list, this);
    }
}
