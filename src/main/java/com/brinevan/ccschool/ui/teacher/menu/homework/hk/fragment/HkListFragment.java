/*
 * Shows one class's task list in pages, requesting pages through SchoolApiRequest and handling the
 * replies in onMessage. The first load, pull-to-refresh, a class change and a RESULT_OK return
 * from the detail page each request page 1. Load-more requests the page held in pageIndex. A reply
 * that arrives while pageIndex is 1 replaces the rows, and any later reply is appended. Each page
 * shown moves pageIndex forward by one. A delete remembers the row position, calls the server, and
 * removes the row only after the reply succeeds.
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
import com.brinevan.ccschool.ui.teacher.menu.homework.hk.VerbalHkDetailActivity;
import com.brinevan.ccschool.ui.teacher.menu.homework.hk.VerbalReportActivity;
import com.brinevan.ccschool.ui.teacher.menu.homework.hk.adapter.TaskListAdapter;
import com.brinevan.ccschool.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 还课任务列表页
 */
public class HkListFragment extends BasicFragment {
    @BindView(R.id.swipeLayout)
    private SwipeRefreshLayout swipeLayout;
    @BindView(R.id.recyclerView)
    private RecyclerView recyclerView;

    private TaskListAdapter adapter;
    /**
     * Starts as the empty list handed to the adapter. Each successful page reply reassigns it to
     * that reply's list, so the total row count is read from the adapter (see hasData), not from
     * this field.
     */
    private List<HkTaskListInfo> taskList = new ArrayList<>();

    private SchoolApiRequest presenter;

    private HkListActivity listActivity;

    private String classId;
    /**
     * Holds the row picked in the delete dialog, which is read again when the delete reply
     * arrives. A second delete started before the first reply overwrites it.
     */
    private int deletePosition;

    /**
     * Holds the next page to request, counted from 1. A reply received while this is 1 is shown as
     * a refresh, and each page shown adds one. For example, once the first page arrives this is 2,
     * so load-more asks for page 2.
     */
    private int pageIndex = 1;

    private void setupAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new TaskListAdapter(R.layout.t_fragment_hk_list_item, taskList);
        adapter.setRateMode(1);
        adapter.setEmptyView(R.layout.layout_date_empty_view, recyclerView);
        // Scrolling to the end calls loadNextPage, which requests the page in pageIndex.
        adapter.setOnLoadMoreListener(this::loadNextPage, recyclerView);
        recyclerView.setAdapter(adapter);

        //点击
        adapter.setOnItemClickListener((baseAdapter, view, position) -> {
            HkTaskListInfo info = adapter.getItem(position);
            // A commentState of 1 opens the report page. Any other value opens the detail page for
            // a result, and a RESULT_OK return reloads the list (see onActivityResult).
            if (info.getCommentState() == 1) {
                Intent toReport = new Intent(getActivity(), VerbalReportActivity.class);
                toReport.putExtra("backWorkTaskId", info.getId());
                toReport.putExtra("taskId", info.getTaskId());
                startActivity(toReport);
            } else {
                Intent intent = new Intent(getActivity(), VerbalHkDetailActivity.class);
                intent.putExtra("taskType", 1);
                intent.putExtra("backWorkTaskId", info.getId());
                intent.putExtra("taskId", info.getTaskId());
                intent.putExtra("isEnd", info.isEnd());
                intent.putExtra("courseType", info.getCourseType());
                startActivityForResult(intent, 10029);
            }
        });

        //删除
        adapter.setOnItemChildClickListener((baseAdapter, view, position) -> AppUtils.showTwoButtonDialog(getActivity(), "删除后学生将无法看到此次还课内容，是否确定删除？", (view1, dialog) -> {
            // The position is stored before the request because the reply in onMessage carries no
            // position. The id sent to the server is read from that same row.
            deletePosition = position;
            dialog.dismiss();
            showLoading();
            presenter.deleteReturnTask(adapter.getItem(position).getId());
        }));
    }

    /**
     * 展示数据
     */
    private void showTaskList(boolean isRefresh, List data) {
        // This advances even for a refresh, so a first-page reply leaves pageIndex at 2.
        pageIndex++;
        // A null page counts as empty. A refresh with null still replaces the rows, while an empty
        // next page leaves them unchanged.
        int size = data == null ? 0 : data.size();
        if (isRefresh) {
            adapter.setNewData(data);
        } else if (size > 0) {
            adapter.addData(data);
        }
        // A page shorter than AppUtils.defaultPageSize ends load-more. For example, with a page
        // size of 10, a reply of 7 rows ends it, while a reply of 10 allows another request. The
        // flag passed is true only for a first-page reply.
        if (size < AppUtils.defaultPageSize) {
            adapter.loadMoreEnd(isRefresh);
        } else {
            adapter.loadMoreComplete();
        }
    }

    /**
     * Counts the rows the adapter holds, which covers every page added so far.
     */
    public boolean hasData() {
        return adapter.getData().size() > 0;
    }

    public void loadNextPage() {
        presenter.getClassTaskList(classId, 1, pageIndex);
    }

    public void setupRefresh() {
        swipeLayout.setOnRefreshListener(() -> {
            // A load-more request still in flight would be answered as a refresh, so wait for it.
            if (adapter.isLoading()) {
                swipeLayout.setRefreshing(false);
                return;
            }
            // Going back to page 1 makes the reply count as a refresh. Load-more stays off while
            // the request runs, and onMessage turns it back on if that first page fails.
            pageIndex = 1;
            adapter.setEnableLoadMore(false);
            presenter.getClassTaskList(classId, 1, pageIndex);
        });
    }

    /**
     * Switches to another class and reloads from page 1 behind the loading indicator, so the reply
     * replaces the old class's rows.
     */
    public void changeClassId(String classId) {
        this.classId = classId;
        pageIndex = 1;
        showLoading();
        presenter.getClassTaskList(this.classId, 1, pageIndex);
    }

    @Override
    protected void onRootViewReady(View rootView) {
        super.onRootViewReady(rootView);
        classId = getArguments().getString("classId");
        // The presenter must exist before setupAdapter, whose listeners call it, and before the
        // first request below.
        presenter = createLogic(new SchoolApiRequest(this));
        setupRefresh();
        setupAdapter();
        presenter.getClassTaskList(classId, 1, pageIndex);

    }

    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        switch (msg.what) {
            case R.id.getClassTaskList:
                // Stops the pull-to-refresh spinner whether the reply succeeded or failed.
                swipeLayout.setRefreshing(false);
                if (handleResult(msg)) {
                    InfoResult<HkTaskListInfo> result = (InfoResult<HkTaskListInfo>) msg
                            .obj;
                    taskList = result.getRawListData();
                    // pageIndex still holds the number of the page just requested, so a value of 1
                    // here means a refresh, a class change or the first load.
                    showTaskList(pageIndex == 1, taskList);
                } else if (pageIndex == 1) {
                    // A failed first page turns load-more back on after setupRefresh turned it
                    // off. A failed later page marks load-more as failed.
                    adapter.setEnableLoadMore(true);
                } else {
                    adapter.loadMoreFail();
                }
                break;
            case R.id.deleteReturnTask:
                if (handleResult(msg)) {
                    showToast("任务删除成功！");
                    // The remembered row is removed only after the server confirms, and then the
                    // host activity rechecks its empty state.
                    adapter.remove(deletePosition);
                    listActivity.updateEmptyState();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // 10029 is the request code used to open the detail page. On RESULT_OK the list
            // reloads from page 1.
            if (requestCode == 10029) {
                pageIndex = 1;
                presenter.getClassTaskList(classId, 1, pageIndex);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an HkListActivity, or this cast throws. The reference is used to update
        // the empty state after a delete.
        listActivity = (HkListActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return createView(inflater, container, R.layout.t_fragment_hk_list, this);
    }
}
