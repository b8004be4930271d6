/*
 * Shows the parent's leave requests in a paged list with pull-to-refresh and load-more. Every
 * request goes through getLeaveData with the current pageNo and the same filter arguments. The
 * reply lands in onMessage, and onDataLoaded then advances pageNo, replaces or appends rows, and
 * ends load-more once a page comes back shorter than the default page size. Voice playback is
 * stopped on refresh and when the screen is destroyed.
 */
package com.brinevan.ccschool.ui.parent.menu.leave;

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
import com.brinevan.ccschool.logic.model.parent.LeaveRecordInfo;
import com.brinevan.ccschool.network.api.ParentRequester;
import com.brinevan.ccschool.ui.parent.menu.leave.adapter.LeaveRecordAdapter;
import com.brinevan.ccschool.ui.view.player.VoicePlayer;

import java.util.ArrayList;
import java.util.List;

public class LeaveRecordActivity extends MyBasicActivty {

    @BindView(R.id.swipeLayout)
    private SwipeRefreshLayout swipeLayout;

    @BindView(R.id.recyclerview)
    private RecyclerView recyclerView;

    private ParentRequester leaveLogic;

    /**
     * The page to request next: it starts at 1, goes up by one after every reply, and a pull
     * refresh resets it to 1.
     */
    private int pageNo = 1;

    private LeaveRecordAdapter adapter;

    private List<LeaveRecordInfo> records = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_record);
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        setTitleBar(true, "请假记录", false);
        leaveLogic = createLogic(new ParentRequester(this));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts on this list; each reply later assigns a new list to records rather
        // than changing this one.
        adapter = new LeaveRecordAdapter(R.layout.activity_leave_record_item, records, LeaveRecordActivity.this);
        adapter.bindToRecyclerView(recyclerView);
        adapter.setEmptyView(R.layout.layout_date_empty_view);
        adapter.setOnLoadMoreListener(() -> {
            requestPage();
        }, recyclerView);
        recyclerView.setAdapter(adapter);
        initRefresh();
        dismissDialog();
        leaveLogic.getLeaveData(pageNo, "0,1,2", "");
    }

    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        switch (msg.what) {
            case R.id.getLeaveData:
                // Pull-to-refresh is turned back on with every reply, so it comes back after a
                // next-page request too.
                swipeLayout.setRefreshing(false);
                swipeLayout.setEnabled(true);
                records = ((InfoResult) msg.obj).getRawListData();
                // pageNo 1 means the reply is for the first load or a refresh, so rows are
                // replaced; any other page is appended.
                if (pageNo == 1) {
                    onDataLoaded(true, records);
                } else {
                    onDataLoaded(false, records);
                }
                break;
        }
    }

    private void requestPage() {
        // Pull to refresh is turned off while a next-page request runs, so its reply cannot arrive
        // after pageNo is reset to 1.
        swipeLayout.setEnabled(false);
        leaveLogic.getLeaveData(pageNo, "0,1,2", "");
    }

    private void initRefresh() {
        swipeLayout.setOnRefreshListener(() -> {
            VoicePlayer.getInstance().stop();
            pageNo = 1;
            // Load-more is turned off while the first page reloads.
            adapter.setEnableLoadMore(false);
            leaveLogic.getLeaveData(pageNo, "0,1,2", "");
        });
    }

    private void onDataLoaded(boolean is_refresh, List<LeaveRecordInfo> newDatas) {
        // pageNo advances even when the reply is empty.
        pageNo++;
        int curSize = newDatas == null ? 0 : newDatas.size();
        if (is_refresh) {
            adapter.setNewData(newDatas);
        } else {
            if (curSize > 0) {
                adapter.addData(newDatas);
            }
        }
        // If the default page size were 10, a reply of 7 rows would end load-more and a reply of
        // 10 would leave it on; a null or empty reply counts as 0. loadMoreEnd receives true for a
        // refresh and false for a later page.
        if (curSize < AppUtils.defaultPageSize) {
            adapter.loadMoreEnd(is_refresh);
        } else {
            adapter.loadMoreComplete();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any record audio still playing when the screen goes away.
        VoicePlayer.getInstance().stop();
    }

}
