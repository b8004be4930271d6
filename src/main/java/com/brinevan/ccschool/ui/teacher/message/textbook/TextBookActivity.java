/*
 * Shows a teacher's textbook-update messages for one class as a pull-to-refresh list, loading them
 * through SchoolApiRequest with the class id from the launching intent and a date picked from the
 * title bar's right button. Each load is asynchronous: getTbUpdateListData is fired, and the reply
 * arrives in onMessage, which stops the refresh spinner and hands the new list to TextBookAdapter.
 * Row buttons open the apply or integrate screens with request code 10001, and a RESULT_OK from
 * either reloads with the same class and date. Leaving through back or the left title button
 * reports RESULT_OK to the caller.
 */
package com.brinevan.ccschool.ui.teacher.message.textbook;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.api.SchoolApiRequest;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.teacher.textbook.TextBookInfo;
import com.brinevan.ccschool.ui.parent.view.dateutil.OnDateSelectListener;
import com.brinevan.ccschool.ui.teacher.message.textbook.adapter.TextBookAdapter;

import java.util.ArrayList;
import java.util.List;

public class TextBookActivity extends MyBasicActivty {
    @BindView(R.id.swipeRefresh)
    private SwipeRefreshLayout refreshLayout;
    @BindView(R.id.recyclerview)
    private RecyclerView recyclerView;

    private TextBookAdapter adapter;
    /**
     * Starts empty so the adapter can be built before any data arrives; onMessage later replaces
     * this reference with the server list instead of filling it in place.
     */
    private List<TextBookInfo> textBookList = new ArrayList<>();
    private SchoolApiRequest logic;
    /**
     * Read once from the "classId" intent extra, then reused for every load and passed on to both
     * child screens.
     */
    private String classId;
    /**
     * Empty until the user picks a date, so the first load and any refresh before a pick send an
     * empty date; once picked, the date is kept for every later reload.
     */
    private String selectedDate = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_textbook_list);
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        setTitleBar(true, "教材更新提醒", true);
        setRightButtonIconSize(R.drawable.data_icon, 16, 16);
        logic = (SchoolApiRequest) createLogic(new SchoolApiRequest(this));
        classId = getIntent().getStringExtra("classId");
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });
        setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.showBottomDate(TextBookActivity.this, new OnDateSelectListener() {
                    @Override
                    public void onDateSelected(String time) {
                        // The picked date is stored before the request so that later refreshes and
                        // reloads after a child screen returns use the same date.
                        selectedDate = time;
                        dismissDialog();
                        logic.getTbUpdateListData(classId, selectedDate);
                    }
                });
            }
        });
        // The adapter must exist before the first request, because onMessage calls
        // adapter.setNewData when the reply comes back.
        initAdapter();
        setupRefresh();
        dismissDialog();
        logic.getTbUpdateListData(classId, selectedDate);
    }

    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        switch (msg.what) {
            case R.id.getTbUpdateListData:
                // Stopped before the result is checked, so a failed or rejected reply still ends
                // the pull-to-refresh animation.
                refreshLayout.setRefreshing(false);
                if (handleResult(msg)) {
                    // setNewData switches the adapter to this new list and redraws it, so the list
                    // created at start-up is no longer shown.
                    textBookList = ((InfoResult) msg.obj).getRawListData();
                    adapter.setNewData(textBookList);
                }
                break;
        }
    }

    /**
     * 返回时回传 RESULT_OK 并关闭页面
     */
    private void finishWithResult() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // 10001 is the request code for both the apply and the integrate screens, so success
            // from either one reloads the list with the current class and date.
            if (requestCode == 10001) {
                dismissDialog();
                logic.getTbUpdateListData(classId, selectedDate);
            }
        }
    }


    private void setupRefresh() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                logic.getTbUpdateListData(classId, selectedDate);
            }
        });
    }

    private void initAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TextBookAdapter(textBookList);
        adapter.bindToRecyclerView(recyclerView);
        adapter.setEmptyView(R.layout.layout_date_empty_view);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                switch (id) {
                    case R.id.apply_txt:
                        Intent applyIntent = new Intent(TextBookActivity.this, TbUpdateApplyActivity.class);
                        // The message id is read from the clicked row's TextBookInfo, taken from
                        // the adapter at that position.
                        applyIntent.putExtra("msgId", ((TextBookInfo) adapter.getItem(position)).getMsgrId());
                        applyIntent.putExtra("classId", classId);
                        startActivityForResult(applyIntent, 10001);
                        break;
                    case R.id.integrated_txt:
                        // Besides the class and message ids, the integrate screen also receives
                        // the row's class name and current teaching progress.
                        Intent intent = new Intent(TextBookActivity.this, IntegratedActivity.class);
                        intent.putExtra("className", ((TextBookInfo) adapter.getItem(position)).getClassName());
                        intent.putExtra("curtProgress", ((TextBookInfo) adapter.getItem(position)).getCurtProgress());
                        intent.putExtra("classId", classId);
                        intent.putExtra("msgId", ((TextBookInfo) adapter.getItem(position)).getMsgrId());
                        startActivityForResult(intent, 10001);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back reports RESULT_OK just like the left title button, so the caller gets the same
        // result however the user leaves.
        finishWithResult();
    }
}
