/*
 * Shows a teacher's paged history of online homework for one class and date, with pull-to-refresh,
 * endless loading and a button to add a new assignment. Every page is fetched through the same
 * getJobList call, and each reply arrives in onMessage, which hands successful data to
 * addHistoryData. The shared pageIndex decides what a reply means: 1 replaces the list, and
 * anything higher appends to it. Refresh and filter reset it to 1, the first load starts at 1, and
 * each successful reply advances it by one.
 */
package com.brinevan.ccschool.ui.teacher.menu.homework.online;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicFragment;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.api.SchoolApiRequest;
import com.brinevan.ccschool.logic.model.teacher.homework.online.ThwOnlineHistoryInfo;
import com.brinevan.ccschool.ui.teacher.menu.homework.online.adapter.HomeworkHistoryAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:任务历史记录
 */
public class OnlineHistoryFragment extends BasicFragment {

    /**
     * 列表
     */
    @BindView(R.id.recyclerview)
    private RecyclerView recyclerView;
    /**
     * 下拉刷新
     */
    @BindView(R.id.swipeLayout)
    private SwipeRefreshLayout swipeLayout;
    /**
     * 新增布置
     */
    @BindView(R.id.add_button)
    private Button addButton;

    /**
     * api
     */
    private SchoolApiRequest presenter;

    /**
     * 班级ID
     */
    private String classId;
    /**
     * 课程类型
     */
    private int courseType;

    /**
     * 适配器
     */
    private HomeworkHistoryAdapter adapter;

    /**
     * 列表数据
     */
    private List<ThwOnlineHistoryInfo> historyList = new ArrayList<>();

    /**
     * 分页数据
     */
    private int pageIndex = 1;

    /**
     * 选择时间
     */
    private String selectDate = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, R.layout.t_online_fragment_history_list, this);
    }

    @Override
    protected void onRootViewReady(View rootView) {
        super.onRootViewReady(rootView);
        // The presenter must exist before the first request below; the arguments supply class,
        // date and course type, with course type defaulting to 1.
        presenter = (SchoolApiRequest) createLogic(new SchoolApiRequest(this));
        classId = getArguments().getString("classId");
        selectDate = getArguments().getString("selectDate");
        courseType = getArguments().getInt("courseType", 1);
        initRecycler();
        initRefresh();
        showLoading();
        // The first load asks for page 1, so its reply replaces the list.
        presenter.getJobList(classId, pageIndex, selectDate);
        addButton.setOnClickListener(view -> {
            Intent intent = new Intent(getActivity(), AddOnlineActivity.class);
            intent.putExtra("classId", classId);
            intent.putExtra("courseType", courseType);
            // Started through the host activity rather than the fragment, so the 10016 result is
            // delivered to the activity's onActivityResult.
            getActivity().startActivityForResult(intent, 10016);
        });
    }

    /**
     * 初始化列表
     */
    private void initRecycler() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // historyList is only the starting data; onMessage later points that field at each reply's
        // list, so what is shown lives in the adapter.
        adapter = new HomeworkHistoryAdapter(R.layout.t_online_fragment_history_list_item, historyList);
        // Load-more asks for the current pageIndex, which the previous successful reply has
        // already advanced.
        adapter.setOnLoadMoreListener(() -> {
            loadHistory();
        }, recyclerView);
        adapter.setEmptyView(R.layout.layout_date_empty_view, recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((quickAdapter, view, position) -> {
            Intent intent = new Intent(getActivity(), OnlineHistoryDetailActivity.class);
            // Title, teacher type and package id come from the tapped row, and the 10016 result
            // again goes to the host activity.
            intent.putExtra("taskName", adapter.getItem(position).getTitle());
            intent.putExtra("teacherType", adapter.getItem(position).getTeacherType());
            intent.putExtra("classId", classId);
            intent.putExtra("classPackageId", adapter.getItem(position).getPackageId());
            getActivity().startActivityForResult(intent, 10016);
        });
    }

    /**
     * 更新数据
     */
    private void addHistoryData(boolean isClear, List<ThwOnlineHistoryInfo> list) {
        // Advanced before the data is applied: after page 1 arrives the next load-more asks for
        // page 2, and so on.
        this.pageIndex++;
        // A null reply counts as an empty page.
        int size = list == null ? 0 : list.size();
        if (isClear) {
            // A null or empty first page still replaces the rows, so a refresh that returns
            // nothing clears the old list.
            adapter.setNewData(list);
        } else {
            if (size > 0) {
                adapter.addData(list);
            }
        }
        // A page shorter than AppUtils.defaultPageSize is treated as the last one. A full page
        // leaves loading enabled. isClear is passed on so the end state differs between a first
        // page and a later one.
        if (size < AppUtils.defaultPageSize) {
            adapter.loadMoreEnd(isClear);
        } else {
            adapter.loadMoreComplete();
        }
    }

    /**
     * 更多
     */
    public void loadHistory() {
        presenter.getJobList(classId, pageIndex, selectDate);
    }

    /**
     * 筛选
     */
    public void applyFilter(String classId, String seletDate) {
        // Switches class and date and restarts at page 1, so the reply replaces the list rather
        // than appending to it.
        this.classId = classId;
        selectDate = seletDate;
        pageIndex = 1;
        presenter.getJobList(classId, pageIndex, selectDate);
    }

    /**
     * 下拉刷新
     */
    public void initRefresh() {
        swipeLayout.setOnRefreshListener(() -> {
            // A load-more request still in flight would be answered as a refresh, so wait for it.
            if (adapter.isLoading()) {
                swipeLayout.setRefreshing(false);
                return;
            }
            // Page 1 makes the reply replace the list, and load-more is turned off so no page
            // request overlaps the refresh.
            pageIndex = 1;
            adapter.setEnableLoadMore(false);
            presenter.getJobList(classId, pageIndex, selectDate);
        });
    }

    @Override
    public void onMessage(Message message) {
        super.onMessage(message);
        switch (message.what) {
            case R.id.getJobList:
                // The spinner stops for every reply, whether it succeeded or failed and whether it
                // came from a refresh or a load-more.
                swipeLayout.setRefreshing(false);
                if (handleResult(message)) {
                    InfoResult result = (InfoResult) message.obj;
                    historyList = result.getRawListData();
                    // pageIndex still holds the page that was requested, because only
                    // addHistoryData advances it. A value of 1 therefore marks a refresh, a filter
                    // or the first load.
                    addHistoryData(pageIndex == 1, historyList);
                } else if (pageIndex == 1) {
                    adapter.setEnableLoadMore(true);
                } else {
                    adapter.loadMoreFail();
                }
                break;
        }
    }
}
