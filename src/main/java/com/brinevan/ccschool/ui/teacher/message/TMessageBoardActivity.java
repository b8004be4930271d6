/*
 * Shows the message thread for one student and lets the teacher post to it. The classId, studentId
 * and studentName come from the starting intent. Pages are fetched with getMessage(classId,
 * studentId, page). The first response fills the adapter and scrolls to its last item. Further
 * pages are fetched by a downward swipe at the top of the list and inserted at the start. A
 * successful send resets page, firstLoad and hasMore together and reloads page 1. The title bar's
 * left button returns RESULT_OK.
 */
package com.brinevan.ccschool.ui.teacher.message;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.api.SchoolApiRequest;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.comment.MessageBoardInfo;
import com.brinevan.ccschool.ui.parent.menu.board.adapter.MessageBoardAdapter;

import java.util.ArrayList;
import java.util.List;

public class TMessageBoardActivity extends MyBasicActivty {

    private String classId = "";
    private String studentId;
    private String studentName;

    /**
     * Page of the most recent request. The swipe handler increments it before sending, so it
     * already names the page being fetched.
     */
    private int page = 1;

    private List<MessageBoardInfo> messages = new ArrayList<MessageBoardInfo>();
    private MessageBoardAdapter boardAdapter;

    /**
     * hasMore is cleared when a page comes back empty, which stops swipe loading until a send
     * resets it. firstLoad decides whether a response replaces the list and scrolls to its end, or
     * is inserted at the top.
     */
    private boolean hasMore = true;
    private boolean firstLoad = true;

    /**
     * Positions of the last touch down and up on the list, used to measure how far a swipe moved
     * vertically.
     */
    private float touchDownX = 0f;
    private float touchUpX = 0f;
    private float touchDownY = 0f;
    private float touchUpY = 0f;

    private SchoolApiRequest messageLogic;

    @BindView(R.id.send_btn)
    private Button sendBtn;

    @BindView(R.id.edit_message)
    private EditText messageEdit;

    @BindView(R.id.recyclerview)
    private RecyclerView recyclerView;

    @BindView(R.id.progress_bar)
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacher_activity_message_board);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        messages.clear();
    }

    @Override
    protected void onInitView() {
        super.onInitView();

        messageLogic = (SchoolApiRequest) createLogic(new SchoolApiRequest(this));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.classId = getIntent().getStringExtra("classId");
        this.studentId = getIntent().getStringExtra("studentId");
        this.studentName = getIntent().getStringExtra("studentName");
        setTitleBar(true, studentName, false);
        setLeftClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });
        boardAdapter = new MessageBoardAdapter(this,messages,R.layout.activity_message_board_item);
        recyclerView.setAdapter(boardAdapter);

        dismissDialog();
        // The first page is requested while firstLoad is still true, so its response replaces the
        // adapter contents.
        messageLogic.getMessage(classId,
                studentId, page);

        sendBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Text that is blank after trimming is not sent, even though the send button shows
                // for it. The text that is sent is not trimmed.
                if (!TextUtils.isEmpty(messageEdit.getText().toString()
                        .trim())) {
                    dismissDialog();
                    messageLogic.sendMessage(classId,
                            studentId, messageEdit.getText().toString());
                }
            }
        });

        messageEdit.addTextChangedListener(new TextWatcher() {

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
        // Swipe-to-load. On ACTION_UP, a finger that moved more than 50 pixels down while the list
        // cannot scroll further up requests the next page. For example, down at y=300 and up at
        // y=380 gives 80, which loads; up at y=330 gives 30, which does nothing. Returning false
        // leaves the event to the RecyclerView, so normal scrolling still works.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownX = motionEvent.getX();
                        touchDownY = motionEvent.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        touchUpX = motionEvent.getX();
                        touchUpY = motionEvent.getY();
                        float yDis = touchUpY - touchDownY;
                        if (yDis > 50) {
                            if (!recyclerView.canScrollVertically(-1)) {
                                if (hasMore) {
                                    page++;
                                    progressBar.setVisibility(View.VISIBLE);
                                    messageLogic.getMessage(classId,
                                            studentId, page);
                                }
                            }
                        }
                        break;
                }
                return false;
            }
        });
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        switch (msg.what) {
            case R.id.getMessage:
                progressBar.setVisibility(View.GONE);
                if (handleResult(msg)) {
                    InfoResult<MessageBoardInfo> pageResult = (InfoResult<MessageBoardInfo>) msg.obj;
                    // The field now refers to the response's list, which setItems or addItems
                    // receives below.
                    messages = pageResult.getRawListData();
                    if (firstLoad) {
                        boardAdapter.setItems(messages);
                        boardAdapter.notifyDataSetChanged();
                        // Scrolls to the last item so the thread opens at its end.
                        recyclerView.scrollToPosition(messages.size() - 1);
                        firstLoad = false;
                    } else {
                        // Later pages go in at position 0, above the items already shown.
                        boardAdapter.addItems(0, messages);
                    }
                    if (messages.size() <= 0 || messages == null) {
                        hasMore = false;
                    }
                }
                break;
            case R.id.sendMessage:
                if (handleResult(msg)) {
                    messageEdit.setText("");
                    dismissDialog();
                    // Restores the initial paging state before reloading page 1, so the response
                    // takes the firstLoad path: it replaces the list and scrolls to the new
                    // message.
                    firstLoad = true;
                    hasMore = true;
                    page = 1;
                    messageLogic.getMessage(classId, studentId, page);
                }
                break;
        }
    }

    public void finishWithResult() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

}
