/*
 * Lists leave-approval reminders for a class and grows the list upward: the first page is scrolled
 * to its last row, and each scroll to the top prepends the next page. Requests go through
 * ParentRequester.getLeaveData with the page, the fixed argument "1,2" and classId. onMessage
 * applies each answer using loading, hasMore and firstLoad, the same way as the notice list.
 * Leaving the screen stops the shared VoicePlayer.
 */
package com.brinevan.ccschool.ui.parent.message;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.parent.LeaveRecordInfo;
import com.brinevan.ccschool.network.api.ParentRequester;
import com.brinevan.ccschool.ui.parent.message.adapter.LeaveRecordAdapter;
import com.brinevan.ccschool.ui.view.player.VoicePlayer;

import java.util.ArrayList;
import java.util.List;

public class LeaveMessageActivity extends MyBasicActivty {


    @BindView(R.id.rv)
    private RecyclerView recyclerView;
    @BindView(R.id.progress_bar)
    private ProgressBar progressBar;
    private ParentRequester logic;
    private LeaveRecordAdapter adapter;
    private List<LeaveRecordInfo> recordList = new ArrayList<>();
    private int pageIndex = 1;
    private String classId;

    @Override
    protected void onInitView() {
        super.onInitView();
        setTitleBar(true, "请假审批提醒", false);
        setLeftClickListener(v -> stopAudioAndFinish());
        logic = createLogic(new ParentRequester(this));
        Intent intent = getIntent();
        classId = intent.getStringExtra("classId");
        dismissDialog();
        // Marked as loading before the first request, so a scroll during it cannot request page 2.
        loading = true;
        logic.getLeaveData(pageIndex,"1,2",classId);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new LeaveRecordAdapter(R.layout.activity_inform_message_item, recordList,this);
        adapter.bindToRecyclerView(recyclerView);
        adapter.setEmptyView(R.layout.layout_date_empty_view);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // At the top of the list, a scroll event while hasMore is true and no request is
                // pending requests another page.
                if (!recyclerView.canScrollVertically(-1)) {
                    if (hasMore && !loading) {
                        loading = true;
                        pageIndex++;
                        progressBar.setVisibility(View.VISIBLE);
                        logic.getLeaveData(pageIndex,"1,2",classId);
                    }
                }
            }
        });
    }
    /**
     * hasMore ends paging after an empty page, firstLoad chooses replace over prepend, and loading
     * spans a request until its answer.
     */
    private boolean hasMore = true;
    private boolean firstLoad = true;
    private boolean loading = false;
    @Override
    public void onMessage(Message message) {
        super.onMessage(message);
        switch (message.what) {
            case R.id.getLeaveData: {
                progressBar.setVisibility(View.GONE);
                // Cleared on failure too, which lets a later scroll at the top send the next
                // request.
                loading = false;
                if (handleResult(message)) {
                    InfoResult result = (InfoResult) message.obj;
                    recordList = result.getRawListData();
                    // The first answer replaces the list and jumps to its last row; later pages
                    // are inserted at position 0, above what is already shown.
                    if (firstLoad) {
                        adapter.setNewData(recordList);
                        recyclerView.scrollToPosition(recordList.size() - 1);
                        firstLoad = false;
                    } else {
                        adapter.addData(0, recordList);
                    }
                    if (recordList != null && recordList.size() > 0) {
                    } else {
                        hasMore = false;
                    }
                }
                break;
            }
        }
    }
    @Override
    public void onBackPressed() {
        stopAudioAndFinish();
    }

    /**
     * Stopping the VoicePlayer singleton first keeps any clip in the shared player from playing on
     * after this screen closes. Back and the title-bar button both end up here.
     */
    public void stopAudioAndFinish() {
        VoicePlayer.getInstance().stop();
        setResult(RESULT_OK);
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inform);
    }}
