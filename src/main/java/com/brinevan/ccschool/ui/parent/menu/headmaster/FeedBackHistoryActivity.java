/*
 * Shows the parent's earlier feedback to the headmaster as a paged list, with pull-to-refresh and
 * load-more at the bottom. Both gestures and the first load send the same ParentRequester request.
 * Its reply comes back through onMessage, which uses pageNum to decide whether the page replaces
 * the list or is appended. renderFeedBacks then advances pageNum and sets the footer state.
 * Tapping a photo in an item opens the shared photo viewer at that photo.
 */
package com.brinevan.ccschool.ui.parent.menu.headmaster;

import android.content.Intent;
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
import com.brinevan.ccschool.logic.model.parent.HeadMasterFeedBackInfo;
import com.brinevan.ccschool.logic.model.parent.MyPhotoInfo;
import com.brinevan.ccschool.network.api.ParentRequester;
import com.brinevan.ccschool.ui.comment.photo.PhotoAndVideoActivity;
import com.brinevan.ccschool.ui.parent.menu.headmaster.feedback.HeadMasterFeedbackAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FeedBackHistoryActivity extends MyBasicActivty implements HeadMasterFeedbackAdapter.OnPhotoClickListener {
    // 布局组件
    @BindView(R.id.swipeLayout)
    private SwipeRefreshLayout swipeLayout;
    @BindView(R.id.recyclerview)
    private RecyclerView recyclerView;
    // 组件适配器
    private HeadMasterFeedbackAdapter adapter;
    /**
     * Starts empty and is handed to the adapter. Each successful reply then replaces this field
     * with that reply's raw list before it is rendered.
     */
    private List<HeadMasterFeedBackInfo> feedBackList = new ArrayList<>();

    // 网络请求方法
    private ParentRequester presenter;

    /**
     * Holds the next page to ask for. It starts at 1, goes up by one after each successful page
     * and is set back to 1 by pull-to-refresh. onMessage treats a value of 1 as a refresh.
     */
    private int pageNum = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hm_feedback_history);
    }

    private void loadData() {
        presenter.getHmFeedbackHistoryData(pageNum);
    }

    private void initRefreshListener() {
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A load-more request still in flight would be answered as a refresh, so wait for it.
                if (adapter.isLoading()) {
                    swipeLayout.setRefreshing(false);
                    return;
                }
                pageNum = 1;
                // Turning load-more off here stops a scroll to the bottom from starting a second
                // request while the refresh is pending. It is turned back on in onMessage if the
                // refresh fails.
                adapter.setEnableLoadMore(false);
                presenter.getHmFeedbackHistoryData(pageNum);
            }
        });
    }

    private void renderFeedBacks(boolean isRefresh, List<HeadMasterFeedBackInfo> infos) {
        // The page number goes up before the page is drawn, so the next load-more asks for the
        // following page. For example, once page 1 arrives, pageNum is 2 and loadData requests
        // page 2.
        pageNum += 1;
        int length = infos == null ? 0 : infos.size();
        if (isRefresh) {
            adapter.setNewData(infos);
        } else {
            if (length > 0) {
                adapter.addData(infos);
            }
        }
        // A page shorter than AppUtils.defaultPageSize, including an empty or null one, ends paging.
        // After a first page the end footer is hidden. After later pages it stays visible.
        if (length < AppUtils.defaultPageSize) {
            adapter.loadMoreEnd(isRefresh);
        } else {
            adapter.loadMoreComplete();
        }
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        setTitleBar(true, "历史反馈", false);
        presenter = registerLogic(new ParentRequester(this));

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HeadMasterFeedbackAdapter(R.layout.activity_feedback_history_item, feedBackList, this);
        adapter.setOnPhotoClickListener(this);
        adapter.bindToRecyclerView(recyclerView);
        // Reaching the list end calls loadData, which requests whatever page pageNum currently
        // holds.
        adapter.setOnLoadMoreListener(this::loadData, recyclerView);
        adapter.setEmptyView(R.layout.layout_date_empty_view);
        recyclerView.setAdapter(adapter);
        initRefreshListener();
        showLoadingDialog();
        // The first request is fixed at page 1, which matches the starting pageNum. Its reply is
        // therefore drawn as a refresh.
        presenter.getHmFeedbackHistoryData(1);
    }

    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        switch (msg.what) {
            case R.id.getHmFeedbackHistoryData:
                // The spinner stops whether the reply succeeded or failed.
                swipeLayout.setRefreshing(false);
                if (checkResponse(msg)) {
                    InfoResult result = (InfoResult) msg.obj;
                    feedBackList = result.getRawListData();
                    if (pageNum == 1) {
                        renderFeedBacks(true, feedBackList);
                    } else {
                        renderFeedBacks(false, feedBackList);
                    }
                } else if (pageNum == 1) {
                    adapter.setEnableLoadMore(true);
                } else {
                    adapter.loadMoreFail();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPhotoClick(List<MyPhotoInfo> myPhotoInfos, int position) {
        Intent photoIntent = new Intent(this, PhotoAndVideoActivity.class);
        photoIntent.putExtra("photoInfos", (Serializable) myPhotoInfos);
        photoIntent.putExtra("position", position);
        this.startActivity(photoIntent);
    }
}
