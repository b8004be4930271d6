/*
 * Lists the student's claim history page by page, with pull-to-refresh reloading from page 1 and
 * the adapter's load-more fetching the next page. pageIndex is the page the next request asks for;
 * each successful reply advances it, and a reply counts as a refresh when pageIndex is still 1 as
 * it arrives. Refresh and load-more are kept apart by the refresh listener's isLoading check and
 * by turning load-more off while a refresh runs.
 */
package com.brinevan.ccschool.ui.parent.menu.growth;

import android.os.Bundle;
import android.os.Message;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.parent.growth.GrowthHistoryListInfo;
import com.brinevan.ccschool.network.api.ParentRequester;
import com.brinevan.ccschool.ui.parent.menu.growth.adapter.GrowthHistoryAdapter;

import java.util.ArrayList;
import java.util.List;

public class GrowthHistoryActivity extends MyBasicActivty {

    @BindView(R.id.swipeLayout)
    private SwipeRefreshLayout swipeLayout;
    @BindView(R.id.recyclerView)
    private RecyclerView recyclerView;
    private List<GrowthHistoryListInfo> historyList = new ArrayList<>();
    private GrowthHistoryAdapter historyAdapter;
    private ParentRequester growthLogic;
    /**
     * Next page to request, starting at 1; pull-to-refresh sets it back to 1.
     */
    private int pageIndex = 1;

    @Override
    protected void onInitView() {
        super.onInitView();
        setTitleBar(true, "领取记录", false);
        growthLogic = createLogic(new ParentRequester(this));

        initRefresh();
        initRecycler();

        // The first load runs with pageIndex 1, so its reply is handled as a refresh.
        dismissDialog();
        growthLogic.getStuHistoryExcitationList(pageIndex, AppUtils.defaultPageSize);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_growth_history);
    }

    @Override
    public void onMessage(Message message) {
        super.onMessage(message);
        if (message.what == R.id.getStuHistoryExcitationList) {
            // The refresh spinner stops on every reply of this id, whether it succeeded or not.
            swipeLayout.setRefreshing(false);
            if (handleResult(message)) {
                InfoResult<GrowthHistoryListInfo> infoResult = (InfoResult<GrowthHistoryListInfo>) message.obj;
                historyList = infoResult.getRawListData();
                onHistoryLoaded(pageIndex == 1, historyList);
            } else if (pageIndex == 1) {
                historyAdapter.setEnableLoadMore(true);
            } else {
                historyAdapter.loadMoreFail();
            }
        }
    }

    public void loadHistory(){
        growthLogic.getStuHistoryExcitationList(pageIndex, AppUtils.defaultPageSize);
    }

    public void initRefresh() {
        swipeLayout.setOnRefreshListener(() -> {
            // A load-more request still in flight would be answered as a refresh, so wait for it.
            if (historyAdapter.isLoading()) {
                swipeLayout.setRefreshing(false);
                return;
            }
            pageIndex = 1;
            // Load-more stays off until a reply arrives, so it cannot send a second request that
            // would be answered for the wrong page.
            historyAdapter.setEnableLoadMore(false);
            growthLogic.getStuHistoryExcitationList(pageIndex, AppUtils.defaultPageSize);
        });
    }

    private void initRecycler(){
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        historyAdapter = new GrowthHistoryAdapter(R.layout.activity_growth_history_item, historyList);
        historyAdapter.setEmptyView(R.layout.layout_date_empty_view, recyclerView);
        historyAdapter.setOnLoadMoreListener(() -> {
            loadHistory();
        }, recyclerView);
        // Load-more starts when the list is scrolled to within one item of its end.
        historyAdapter.setPreLoadNumber(1);
        recyclerView.setAdapter(historyAdapter);
    }

    private void onHistoryLoaded(boolean isRefresh, List dataList) {
        // pageIndex is advanced before the data is applied, so after page 1 succeeds it becomes 2
        // and the next load-more asks for page 2.
        pageIndex += 1;
        // Null data counts as an empty page.
        int size = dataList == null ? 0 : dataList.size();
        if (isRefresh) {
            historyAdapter.setNewData(dataList);
        } else {
            if (size > 0) {
                historyAdapter.addData(dataList);
            }
        }
        // A page shorter than defaultPageSize, even an empty one, ends load-more, and on a refresh
        // loadMoreEnd(true) hides the end footer; a full page keeps load-more open.
        if (size < AppUtils.defaultPageSize) {
            historyAdapter.loadMoreEnd(isRefresh);
        } else {
            historyAdapter.loadMoreComplete();
        }
    }

}
