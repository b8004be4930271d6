/*
 * Lists notices of one kind for a class, chosen by the integer extra "from", and grows the list
 * upward: the first page is shown scrolled to its last row, and scrolling to the top prepends the
 * next page. Requests go through ParentRequester.getNoticeListByUser with from, classId, pageIndex
 * and the date filter, and onMessage receives the answers. The flags loading, hasMore and
 * firstLoad decide whether a scroll may request, whether paging has ended, and whether an answer
 * replaces or extends the list. Only from 2 offers a date picker, whose choice restarts paging
 * from page 1.
 */
package com.brinevan.ccschool.ui.parent.message;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.parent.msg.MessageDetailInfo;
import com.brinevan.ccschool.network.api.ParentRequester;
import com.brinevan.ccschool.ui.parent.message.adapter.MessageDetailAdapter;
import com.brinevan.ccschool.ui.parent.view.dateutil.BottomDateFragment;
import com.brinevan.ccschool.ui.parent.view.dateutil.OnDateSelectListener;

import java.util.ArrayList;
import java.util.List;

public class InformActivity extends MyBasicActivty implements  OnDateSelectListener{

    @BindView(R.id.rv)
    private RecyclerView recyclerView;
    @BindView(R.id.progress_bar)
    private ProgressBar progressBar;
    private ParentRequester logic;
    private MessageDetailAdapter adapter;
    private List<MessageDetailInfo> messageList = new ArrayList<>();
    private int pageIndex = 1;
    private int from;
    private String dateFilter = "";
    private String classId;

    @Override
    protected void onInitView() {
        super.onInitView();
        Intent intent = getIntent();
        // Defaults to 1 when absent; only the values 2, 3, 7, 8 and 13 set a title here.
        from = intent.getIntExtra("from",1);
        if(from == 2){
            setTitleBar(true, "教师通知", true);
            setRightButtonIconSize(R.drawable.data_icon,14,16);
            setRightClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDatePicker();
                }
            });
        }else if(from == 3){
            setTitleBar(true, "签到提醒", false);
        }else if(from == 7){
            setTitleBar(true, "明日课程提醒", false);
        }else if(from == 8){
            setTitleBar(true, "请假通过提醒", false);
        }  else if(from == 13){
            setTitleBar(true, "上课提醒", false);
        }
        setLeftClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();

            }
        });
        logic = createLogic(new ParentRequester(this));
        classId = intent.getStringExtra("classId");
        dismissDialog();
        // Set before the first request so that scroll events during the initial load cannot ask
        // for page 2 early.
        loading = true;
        logic.getNoticeListByUser(from,classId,pageIndex,dateFilter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MessageDetailAdapter(R.layout.activity_inform_item, messageList,from);
        adapter.bindToRecyclerView(recyclerView);
        adapter.setEmptyView(R.layout.layout_date_empty_view);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(-1) is false when the list is at its top. Such a scroll
                // event while hasMore is true and no page is loading requests the next page.
                if (!recyclerView.canScrollVertically(-1)) {
                    if (hasMore && !loading) {
                        loading = true;
                        pageIndex++;
                        progressBar.setVisibility(View.VISIBLE);
                        logic.getNoticeListByUser(from, classId, pageIndex, dateFilter);
                    }
                }
            }
        });
    }
    /**
     * hasMore turns false once a page comes back empty, firstLoad chooses replace over prepend,
     * and loading stays true from a request until its answer.
     */
    private boolean hasMore = true;
    private boolean firstLoad = true;
    private boolean loading = false;
    @Override
    public void onMessage(Message message) {
        super.onMessage(message);
            switch (message.what) {
                case R.id.getNoticeListByUser: {
                    progressBar.setVisibility(View.GONE);
                    // loading is cleared on failures too, so a later scroll at the top can send
                    // another request.
                    loading = false;
                    if (handleResult(message)) {
                        InfoResult result = (InfoResult) message.obj;
                        messageList = result.getRawListData();
                        // The first answer, or the first after a date change, replaces the list
                        // and scrolls to its last row; later pages are inserted at position 0,
                        // above the rows already shown.
                        if (firstLoad) {
                            adapter.setNewData(messageList);
                            recyclerView.scrollToPosition(messageList.size() - 1);
                            firstLoad = false;
                        } else {
                            adapter.addData(0, messageList);
                        }
                        // An empty or missing page stops further scroll-triggered requests until a
                        // new date is chosen.
                        if (messageList != null && messageList.size() > 0) {
                        } else {
                            hasMore = false;
                        }
                    }
                    break;
                }

            }
    }
    public void showDatePicker() {
        BottomDateFragment dateFragment = new BottomDateFragment();
        dateFragment.setDateListener(this);
        // The fragment reports the chosen date back through onDateSelected, which this activity
        // implements.
        dateFragment.show(InformActivity.this.getFragmentManager(), "BottomDateFragment");
    }

    public void finishWithResult() {
        setResult(RESULT_OK);
        finish();
    }
    @Override
    public void onBackPressed() {
        // Back and the title-bar left button both finish with RESULT_OK.
        finishWithResult();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inform);
    }
    @Override
    public void onDateSelected(String dateFilter) {
        // Restarts paging for the new filter. firstLoad makes the answer replace the list, hasMore
        // reopens paging, and loading blocks scroll requests until the answer arrives. The literal
        // 1 in the request equals the reset pageIndex.
        this.dateFilter = dateFilter;
        dismissDialog();
        firstLoad = true;
        hasMore = true;
        loading = true;
        pageIndex = 1;
        logic.getNoticeListByUser(from, classId, 1, dateFilter);
    }
}
