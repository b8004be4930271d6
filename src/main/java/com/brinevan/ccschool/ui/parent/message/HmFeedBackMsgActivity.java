/*
 * Shows paged replies from the head-master mailbox for one class, with pull-to-refresh and
 * load-more. Requests go out through ParentRequester.getHmFeedbackData and the answers arrive in
 * onMessage. pageIndex is the shared cursor: 1 means the next answer is a first page, and each
 * handled page moves it on by one. A refresh resets the cursor and disables load-more until an
 * answer lands. The bottom button opens the mailbox form and a row tap opens the feedback history.
 */
package com.brinevan.ccschool.ui.parent.message;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.parent.HmFbMsgInfo;
import com.brinevan.ccschool.network.api.ParentRequester;
import com.brinevan.ccschool.ui.parent.menu.headmaster.FeedBackHistoryActivity;
import com.brinevan.ccschool.ui.parent.menu.headmaster.HeadMasterBoxActivity;
import com.brinevan.ccschool.ui.parent.message.adapter.ReplyMsgAdapter;

import java.util.ArrayList;
import java.util.List;

public class HmFeedBackMsgActivity extends MyBasicActivty {

    @BindView(R.id.swiperefresh)
    private SwipeRefreshLayout refreshLayout;

    @BindView(R.id.recyclerview)
    private RecyclerView recyclerView;

    @BindView(R.id.empty_lay)
    private View emptyView;

    @BindView(R.id.hm_feed_btn)
    private Button feedButton;

    private ParentRequester logic;
    private ReplyMsgAdapter adapter;
    private List<HmFbMsgInfo> feedbackList = new ArrayList<>();
    /**
     * The next page to request; starts at 1 and is reset to 1 by refresh.
     */
    private int pageIndex = 1;
    private String classId;

    private void loadFeedback() {
        logic.getHmFeedbackData(pageIndex, classId);
    }

    private void setupRefresh() {
        refreshLayout.setOnRefreshListener(() -> {
            // A load-more request still in flight would be answered as a refresh, so wait for it.
            if (adapter.isLoading()) {
                refreshLayout.setRefreshing(false);
                return;
            }
            adapter.setEnableLoadMore(false);
            pageIndex = 1;
            logic.getHmFeedbackData(pageIndex, classId);
        });
    }

    /**
     * Example: the first page arrives with pageIndex 1, replaces the list and leaves pageIndex at
     * 2, so the next load-more asks for page 2. A page with fewer rows than
     * AppUtils.defaultPageSize ends paging; a full page leaves load-more open.
     */
    private void handleFeedbackData(boolean isFirst, List<HmFbMsgInfo> list) {
        pageIndex++;
        int size = (list == null) ? 0 : list.size();
        if (isFirst) {
            adapter.setNewData(list);
        } else {
            if (size > 0) {
                adapter.addData(list);
            }
        }
        if (size < AppUtils.defaultPageSize) {
            adapter.loadMoreEnd(isFirst);
        } else {
            adapter.loadMoreComplete();
        }
    }

    private void initAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ReplyMsgAdapter(R.layout.activity_hm_feed_back_msg_item, feedbackList);
        // Load-more requests whatever pageIndex holds now, which handleFeedbackData has already
        // advanced.
        adapter.setOnLoadMoreListener(() -> loadFeedback(), recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((quickAdapter, view, position) -> {
            startActivity(new Intent(HmFeedBackMsgActivity.this, FeedBackHistoryActivity.class));
        });
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        Intent intent = getIntent();
        classId = intent.getStringExtra("classId");
        setTitleBar(true, "校长信箱回复", false);
        setLeftClickListener(v -> finishWithResult());
        // The requester must exist before the first request below, and before refresh or load-more
        // can fire.
        logic = createLogic(new ParentRequester(this));
        emptyView.setVisibility(View.GONE);
        initAdapter();
        setupRefresh();
        dismissDialog();
        logic.getHmFeedbackData(pageIndex, classId);
        feedButton.setOnClickListener(v -> {
            startActivity(new Intent(HmFeedBackMsgActivity.this, HeadMasterBoxActivity.class));
        });

    }

    public void finishWithResult() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onMessage(Message message) {
        super.onMessage(message);
        switch (message.what) {
            case R.id.getHmFeedbackData: {
                refreshLayout.setRefreshing(false);
                // pageIndex still at 1 marks a first-page answer, whether it came from onInitView
                // or from a refresh.
                if (handleResult(message)) {
                    InfoResult result = (InfoResult) message.obj;
                    feedbackList = result.getRawListData();
                    if (pageIndex == 1) {
                        // An empty first page hides the list and shows the empty view without
                        // advancing pageIndex.
                        if (feedbackList == null || feedbackList.size() == 0) {
                            refreshLayout.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            refreshLayout.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                            handleFeedbackData(true, feedbackList);
                        }
                    } else {
                        handleFeedbackData(false, feedbackList);
                    }
                } else if (pageIndex == 1) {
                    // A failed first page re-enables the load-more that refresh turned off. A
                    // failed later page is reported to the adapter, and pageIndex is unchanged, so
                    // the next load-more asks for the same page.
                    adapter.setEnableLoadMore(true);
                } else {
                    adapter.loadMoreFail();
                }
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back and the title-bar left button both finish with RESULT_OK.
        finishWithResult();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hm_feed_back_msg);
    }
}
