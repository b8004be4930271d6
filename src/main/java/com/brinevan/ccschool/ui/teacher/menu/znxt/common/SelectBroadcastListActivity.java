/*
 * Shows a paged, pull-to-refresh list of patrol-hall history rows and lets the user tick any
 * number of them. It then forwards the ticked rows to CreateBroadcastActivity. onInitView creates
 * the request object and reads the "from" extra, then wires the adapter and refresh listener
 * before initView sends the first request. Every page request goes through
 * presenter.getPatrollHallList, and its answer comes back in onMessage, which hands the rows to
 * showListData. pageIndex is the shared cursor: showListData advances it after each successful
 * answer, a refresh resets it to 1, and a failed answer leaves it unchanged.
 */
package com.brinevan.ccschool.ui.teacher.menu.znxt.common;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.api.SchoolApiRequest;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.teacher.znxt.SelectXTInfo;
import com.brinevan.ccschool.logic.model.teacher.znxt.ZnxtHistoryInfo;
import com.brinevan.ccschool.ui.teacher.adapter.ZnxtHistoryAdapter;

import java.util.ArrayList;
import java.util.List;

public class SelectBroadcastListActivity extends MyBasicActivty {
    @BindView(R.id.swipeLayout)
    private SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerview)
    private RecyclerView recyclerView;

    private ZnxtHistoryAdapter adapter;
    /**
     * Always sent empty; no code here changes it.
     */
    private String keyword = "";
    /**
     * Page number for the next request; while it is 1, onMessage treats the answer as a refresh.
     */
    private int pageIndex = 1;
    private List<ZnxtHistoryInfo> historyList = new ArrayList<>();
    /**
     * Rebuilt from the ticked rows on each next-button tap; it holds an ArrayList instance, which
     * the cast before putParcelableArrayListExtra relies on.
     */
    private List<SelectXTInfo> selectedList = new ArrayList<>();
    private SchoolApiRequest presenter;
    /**
     * First argument of every list request; taken from the "from" extra, default 1.
     */
    private int from;

    /**
     * A refresh replaces the adapter rows, a later page appends them, and an empty or null later
     * page adds nothing.
     */
    private void showListData(boolean isRefresh, List list) {
        // Advanced even when the page is empty, so once page 1 has arrived the next load-more asks
        // for page 2.
        pageIndex++;
        int size;
        size = list == null ? 0 : list.size();
        if (isRefresh) {
            adapter.setNewData(list);
        } else {
            if (size > 0) {
                adapter.addData(list);
            }
        }
        // A page shorter than AppUtils.defaultPageSize, including an empty or null one, is taken
        // as the last page and ends load-more.
        if (size < AppUtils.defaultPageSize) {
            //第一页如果不够一页就不显示没有更多数据布局
            adapter.loadMoreEnd(isRefresh);
        } else {
            adapter.loadMoreComplete();
        }

    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ZnxtHistoryAdapter(R.layout.teacher_activity_before_class_history_item, historyList);
        adapter.bindToRecyclerView(recyclerView);
        //设置空布局
        adapter.setEmptyView(R.layout.layout_date_empty_view);
        //设置加载更多
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Asks for the page at pageIndex, which showListData has already moved past the
                // last loaded page.
                loadData();
            }
        }, recyclerView);
        recyclerView.setAdapter(adapter);

        adapter.setSelectable(1);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The selection lives on the row objects themselves; the next-button handler later
                // reads these flags back from adapter.getData().
                SelectBroadcastListActivity.this.adapter.getItem(position).setSelect(!SelectBroadcastListActivity.this.adapter.getItem(position).isSelect());
                SelectBroadcastListActivity.this.adapter.notifyDataSetChanged();
            }
        });

    }

    private void initView() {
        setTitleBar(true, "选择播报内容", true);
        setRightButtonTextStr("下一步");
        setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<ZnxtHistoryInfo> dataList = adapter.getData();
                selectedList.clear();
                for (ZnxtHistoryInfo historyInfo : dataList) {
                    if (historyInfo.isSelect()) {
                        SelectXTInfo selectInfo = new SelectXTInfo();
                        selectInfo.setAiPatrolHallId(historyInfo.getPatrolHallId());
                        selectInfo.setAiPatrolHallType(String.valueOf(historyInfo.getAphType()));
                        // Uses the class name as the place label, falling back to the place field
                        // when the class name is null or empty.
                        selectInfo.setPlaceName(TextUtils.isEmpty(historyInfo.getClassName()) ? historyInfo.getPlace() : historyInfo.getClassName());
                        selectedList.add(selectInfo);
                    }
                }
                // With nothing ticked the user only gets a prompt and no screen opens.
                if (selectedList.size() == 0) {
                    showMessage("请选择播报内容！");
                } else {
                    Intent intent = new Intent(SelectBroadcastListActivity.this, CreateBroadcastActivity.class);
                    intent.putParcelableArrayListExtra("selectXTInfos", (ArrayList<SelectXTInfo>) selectedList);
                    startActivity(intent);
                }

            }
        });
        dismissDialog();
        // First request, for page 1; its answer replaces the list.
        presenter.getPatrollHallList(from,keyword, pageIndex, "", "");
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        presenter = (SchoolApiRequest) createLogic(new SchoolApiRequest(this));

        // Read before initView, whose first request already uses it.
        from = getIntent().getIntExtra("from", 1);
        initAdapter();
        initRefresh();
        initView();
    }

    @Override
    public void onMessage(Message message) {
        super.onMessage(message);
        if (message.what == R.id.getPatrollHallList) {
            swipeRefreshLayout.setRefreshing(false);
            if (handleResult(message)) {
                List rawListData = ((InfoResult) message.obj).getRawListData();
                historyList = rawListData;
                // pageIndex is still 1 only on the first load or after a pull-to-refresh, so those
                // answers replace the list instead of appending.
                if (pageIndex == 1) {
                    showListData(true, rawListData);
                } else {
                    showListData(false, rawListData);
                }
            } else {
                // Re-enables load-more, which a refresh turns off, and shows the failed state;
                // pageIndex is unchanged, so a retry asks for the same page.
                adapter.setEnableLoadMore(true);
                adapter.loadMoreFail();
            }
        }
    }

    //加载更多
    public void loadData() {
        presenter.getPatrollHallList(from,keyword, pageIndex, "", "");
    }

    //刷新
    public void initRefresh() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarts from page 1 and turns load-more off so no load-more request is sent
                // while the refresh is pending.
                pageIndex = 1;
                adapter.setEnableLoadMore(false);
                presenter.getPatrollHallList(from,keyword, pageIndex, "", "");
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacher_activity_select_broadcast_list);
    }
}
