/*
 * Lists a class's leave records in pages fetched with getLeaveData(classId, page), and lets the
 * teacher answer each record. Responses come back through onMessage. List pages go to
 * handleLoadResult, which replaces or appends adapter data and advances page. A successful
 * approveLeave resets page to 1 and reloads. The page field is shared by the first load,
 * load-more, pull-to-refresh and the post-approval reload, and each of these reads it just before
 * sending. The yes button answers at once. The no button instead opens the keyboard; the input bar
 * is visible only while the keyboard is shown, and its send button submits the typed reply.
 */
package com.brinevan.ccschool.ui.teacher.message;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.base.helper.KeyboardHelper;
import com.android.baseline.framework.ui.activity.base.helper.KeyboardListener;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.api.SchoolApiRequest;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.parent.LeaveRecordInfo;
import com.brinevan.ccschool.ui.teacher.message.adapter.LeaveRecordAdapter;
import com.brinevan.ccschool.ui.view.player.VoicePlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 请假
 */
public class TLeaveActivity extends MyBasicActivty {

    private final static String CLASS_KEY = "classId";

    private String classId;

    @BindView(R.id.swipeLayout)
    private SwipeRefreshLayout swipeLayout;

    @BindView(R.id.recyclerview)
    private RecyclerView recyclerView;

    @BindView(R.id.input_edit_lay)
    private View inputLayout;

    @BindView(R.id.content_view)
    private View contentView;

    @BindView(R.id.reply_edit)
    private EditText replyEdit;
    @BindView(R.id.send_btn)
    private TextView sendBtn;

    private SchoolApiRequest messageLogic;

    private LeaveRecordAdapter leaveAdapter;

    /**
     * Next page to request, starting at 1. handleLoadResult increments it after every successful
     * page, so after page 1 arrives it holds 2 and the next load-more asks for page 2.
     */
    private int page = 1;

    private List<LeaveRecordInfo> records = new ArrayList<LeaveRecordInfo>();

    /**
     * The record tapped most recently. The send button reads its id, so a typed reply goes to
     * whichever record's no button was pressed last. It starts as an empty record.
     */
    private LeaveRecordInfo selectedRecordInfo = new LeaveRecordInfo();

    private void requestLeaveList() {
        messageLogic.getLeaveData(classId, page);
    }

    private void initRefresh() {
        swipeLayout.setOnRefreshListener(() -> {
            // A load-more request still in flight would be answered as a refresh, so wait for it.
            if (leaveAdapter.isLoading()) {
                swipeLayout.setRefreshing(false);
                return;
            }
            // Restarts at page 1 and turns off load-more so a scroll to the bottom cannot request
            // another page while the first is refetched. The failure branch in onMessage turns it
            // back on when page is 1.
            page = 1;
            leaveAdapter.setEnableLoadMore(false);
            messageLogic.getLeaveData(classId, page);
        });

    }

    /**
     * first means the response is for page 1, so it replaces the adapter data; otherwise only a
     * non-empty page is appended. A null list counts as size 0. A page with fewer records than
     * AppUtils.defaultPageSize, including an empty or null one, ends loading; a full page leaves
     * load-more armed for the next request.
     */
    private void handleLoadResult(boolean first, List<LeaveRecordInfo> list) {
        // Advances even for an empty page, since page always names the next page to fetch.
        page++;
        int size = list == null ? 0 : list.size();
        if (first) {
            leaveAdapter.setNewData(list);
        } else {
            if (size > 0) {
                leaveAdapter.addData(list);
            }
        }

        if (size < AppUtils.defaultPageSize) {
            // Passing first hides the end-of-list footer when the whole list fit on the first
            // page.
            leaveAdapter.loadMoreEnd(first);
        } else {
            leaveAdapter.loadMoreComplete();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacher_activity_leave);
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        setTitleBar(true, "请假申请", false);
        setLeftClickListener(view -> finishWithResult());
        messageLogic = (SchoolApiRequest) createLogic(new SchoolApiRequest(this));

        classId = getIntent().getStringExtra(CLASS_KEY);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        leaveAdapter = new LeaveRecordAdapter(R.layout.teacher_activity_leave_item,
                records, this);
        // setEmptyView with a layout id needs the adapter already bound to a RecyclerView, so this
        // call must come first.
        leaveAdapter.bindToRecyclerView(recyclerView);
        leaveAdapter.setEmptyView(R.layout.layout_date_empty_view);
        recyclerView.setAdapter(leaveAdapter);
        leaveAdapter.setOnLoadMoreListener(() -> requestLeaveList(), recyclerView);
        // The reply bar exists only while the keyboard is up. When the keyboard shows, replyEdit
        // is made focusable and focused; when it hides, the bar is removed.
        KeyboardHelper.setKeyboardListener(this, contentView, new KeyboardListener() {

            @Override
            public void onKeyboardHidden() {
                inputLayout.setVisibility(View.GONE);
            }

            @Override
            public void onKeyboardShown() {
                inputLayout.setVisibility(View.VISIBLE);
                replyEdit.setFocusable(true);
                replyEdit.setFocusableInTouchMode(true);
                replyEdit.requestFocus();
            }
        });
        // Whitespace counts as text here, so a reply of only spaces still shows the send button.
        replyEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    sendBtn.setVisibility(View.GONE);
                } else {
                    sendBtn.setVisibility(View.VISIBLE);
                }
            }
        });
        // Sends approveLeave with 1 and the typed text for selectedRecordInfo. It then clears the
        // field and makes it unfocusable again until the next onKeyboardShown.
        sendBtn.setOnClickListener(view -> {
            KeyboardHelper.showKeyboard(TLeaveActivity.this, replyEdit);
            dismissDialog();
            messageLogic.approveLeave(selectedRecordInfo.getId(), 1,
                    replyEdit.getText().toString());
            replyEdit.setFocusable(false);
            replyEdit.setFocusableInTouchMode(false);
            replyEdit.setText("");
        });
        // The tapped record is stored before the switch so both buttons and a later send act on
        // it. The yes button sends 2 with an empty reply immediately; the no button only opens the
        // keyboard and waits for the send button.
        leaveAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            selectedRecordInfo = leaveAdapter.getItem(position);
            switch (view.getId()) {
                case R.id.yes_leave_btn:
                    dismissDialog();
                    messageLogic.approveLeave(selectedRecordInfo.getId(), 2, "");
                    break;
                case R.id.no_leave_btn:
                    KeyboardHelper.showKeyboard(TLeaveActivity.this, replyEdit);
                    break;
            }
        });
        initRefresh();
        dismissDialog();
        messageLogic.getLeaveData(classId, page);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        switch (msg.what) {
            case R.id.getLeaveData:
                swipeLayout.setRefreshing(false);
                if (handleResult(msg)) {
                    InfoResult<LeaveRecordInfo> infoLeave = (InfoResult<LeaveRecordInfo>) msg.obj;
                    records = infoLeave.getRawListData();
                    // page still holds the number just requested because it advances only in
                    // handleLoadResult. So page == 1 marks a first load or a refresh.
                    if (page == 1) {
                        handleLoadResult(true, records);
                    } else {
                        handleLoadResult(false, records);
                    }
                } else if (page == 1) {
                    leaveAdapter.setEnableLoadMore(true);
                } else {
                    leaveAdapter.loadMoreFail();
                }
                break;
            case R.id.approveLeave:
                if (handleResult(msg)) {
                    showMessage("审批成功！");
                    // Reloads from page 1 so the answered record shows its new state.
                    page = 1;
                    dismissDialog();
                    messageLogic.getLeaveData(classId, page);
                }
                break;
        }
    }

    public void finishWithResult() {
        // Stops the shared VoicePlayer before leaving.
        VoicePlayer.getInstance().stop();
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }
}
