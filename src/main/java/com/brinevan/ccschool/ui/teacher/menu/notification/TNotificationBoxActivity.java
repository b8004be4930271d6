/*
 * Shows a teacher's paged list of sent notices for one class, and lets the teacher recall a
 * notice, attach a template label to it, or go from a notice's read count to its students and then
 * to parent numbers to call. Every list load goes through noticeLogic.getSendedNotice with the
 * shared pageIndex and classId. The result comes back in onMessage under R.id.getSendedNotice,
 * where bindNoticeData either replaces or appends rows. Pull-to-refresh, a successful recall, a
 * successful saveNoticeTemplate message and a RESULT_OK return from the label screen each reset
 * pageIndex to 1 before reloading, so the next response replaces the list. Closing the page always
 * reports RESULT_OK.
 */
package com.brinevan.ccschool.ui.teacher.menu.notification;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.android.baseline.framework.ui.view.CustomDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.api.SchoolApiRequest;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.teacher.template.SendNoticeInfo;
import com.brinevan.ccschool.logic.model.teacher.template.TemplateBoxInfo;
import com.brinevan.ccschool.logic.model.teacher.template.TemplateBoxStuInfo;
import com.brinevan.ccschool.ui.teacher.menu.notification.adapter.ParentAdapter;
import com.brinevan.ccschool.ui.teacher.menu.notification.adapter.StudentAdapter;
import com.brinevan.ccschool.ui.teacher.menu.notification.adapter.SendNoticeAdapter;

import java.util.ArrayList;
import java.util.List;

public class TNotificationBoxActivity extends MyBasicActivty implements SendNoticeAdapter.NoticeActionListener {

    @BindView(R.id.swipeLayout)
    private SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.recycleview)
    private RecyclerView recyclerView;

    /**
     * Read from the "from" extra, defaulting to 0; it only chooses the title bar text.
     */
    private int fromType;

    /**
     * Next page to request, starting at 1. bindNoticeData increments it after each successful
     * load, so once page 1 is bound it holds 2 and the next load-more asks for page 2. onMessage
     * checks it before that increment, so a value of 1 at response time means the rows replace the
     * list.
     */
    private int pageIndex = 1;

    private String classId;

    private SchoolApiRequest noticeLogic;

    /**
     * Adapter for the main notice list; its row actions call back into onNoticeAction.
     */
    private SendNoticeAdapter parentAdapter;

    private List<SendNoticeInfo> noticeList = new ArrayList<>();

    /**
     * Per-position checked state handed to the notice adapter. onMessage replaces it with a fresh
     * empty array on every successful load, so checks are not kept across pages or refreshes.
     */
    private SparseBooleanArray checkedItems;

    private StudentAdapter studentAdapter;

    /**
     * Replaced with the tapped notice's telephone list before showStudentDialog builds its adapter
     * over it.
     */
    private List<TemplateBoxStuInfo> studentList = new ArrayList<>();

    private ParentAdapter parentDialogAdapter;

    /**
     * Set from the student tapped in the student dialog, before showParentDialog builds a new
     * adapter over it.
     */
    private List<TemplateBoxStuInfo.ParentInfo> parentList = new ArrayList<>();

    /**
     * Opens a dialog that lists parentList under the given title. Tapping a row dismisses the
     * dialog and dials that parent's number through AppUtils.callPhone. A new adapter is made on
     * each call, so the dialog shows whatever parentList held at that moment.
     */
    private void showParentDialog(final String phone) {
        CustomDialog customDialog;
        customDialog = new CustomDialog(this).setLayoutId(R.layout.layout_notification_box_dialog).setWidthRatio(0.7f).create();
        customDialog.showDialog();
        parentDialogAdapter = new ParentAdapter(R.layout.layout_notification_box_dialog_item, parentList);
        RecyclerView rvp = customDialog.getView(R.id.recyclerview_dialog);
        TextView dialogTitleTxt = customDialog.getView(R.id.dialog_title_txt);
        dialogTitleTxt.setText(phone);
        rvp.setLayoutManager(new LinearLayoutManager(this));
        rvp.setAdapter(parentDialogAdapter);
        parentDialogAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                customDialog.dismissDialog();
                AppUtils.callPhone(TNotificationBoxActivity.this, parentDialogAdapter.getItem(position).getTel());
            }
        });
    }

    /**
     * Opens a dialog that lists studentList. Tapping a student closes it, loads that student's
     * parent numbers into parentList and opens the parent dialog, so the two dialogs follow one
     * another rather than stacking.
     */
    private void showStudentDialog() {
        CustomDialog customDialog;
        customDialog = new CustomDialog(this).setLayoutId(R.layout.layout_notification_box_dialog).setWidthRatio(0.7f).create();
        customDialog.showDialog();
        studentAdapter = new StudentAdapter(R.layout.layout_notification_box_dialog_item, studentList);
        RecyclerView rvp = customDialog.getView(R.id.recyclerview_dialog);
        rvp.setLayoutManager(new LinearLayoutManager(this));
        rvp.setAdapter(studentAdapter);
        studentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                customDialog.dismissDialog();
                parentList = studentAdapter.getItem(position).getParentsTel();
                // The title passed here is a fixed prompt string, not a phone number.
                showParentDialog("拨打给");
            }
        });
    }

    /**
     * Binds one page of results. pageIndex advances first and the adapter gets the current
     * checked-state array. isClear replaces the rows; otherwise rows are appended. A null page
     * counts as size 0 and nothing is appended. A page shorter than AppUtils.defaultPageSize ends
     * load-more, and passing isClear hides the end footer when the first page is already short. A
     * full page keeps load-more enabled.
     */
    private void bindNoticeData(boolean isClear, List<SendNoticeInfo> sendNoticeInfos) {
        pageIndex++;
        parentAdapter.setCheckedStates(checkedItems);
        int size = sendNoticeInfos == null ? 0 : sendNoticeInfos.size();
        if (isClear) {
            parentAdapter.setNewData(sendNoticeInfos);
        } else {
            if (size > 0) {
                parentAdapter.addData(sendNoticeInfos);
            }
        }
        if (size < AppUtils.defaultPageSize) {
            parentAdapter.loadMoreEnd(isClear);
        } else {
            parentAdapter.loadMoreComplete();
        }
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        fromType = getIntent().getIntExtra("from", 0);
        initTitleBar(true, fromType == 0 ? "通知" : "发件箱", false);
        // Responses from this request object are handled in onMessage under the matching request
        // ids.
        noticeLogic = (SchoolApiRequest) registerLogic(new SchoolApiRequest(this));
        checkedItems = new SparseBooleanArray();
        classId = getIntent().getStringExtra("classId");
        initRefresh();
        setBackClickListener(view -> closePage());
        // The first page is requested with a progress indicator, and the getSendedNotice response
        // hides it.
        showProgress();
        noticeLogic.getSendedNotice(pageIndex, classId);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        parentAdapter = new SendNoticeAdapter(R.layout.teacher_activity_notification_box_parent_item, noticeList);
        parentAdapter.setCheckedStates(checkedItems);
        parentAdapter.bindToRecyclerView(recyclerView);
        parentAdapter.setNoticeListener(this);
        parentAdapter.setEmptyView(R.layout.layout_date_empty_view);
        // Load-more calls loadMore, which requests the current pageIndex. The previous bind has
        // already advanced it.
        parentAdapter.setOnLoadMoreListener(() -> loadMore(), recyclerView);
        recyclerView.setAdapter(parentAdapter);
    }

    /**
     * Dispatches request responses by msg.what. A failed recall only hides progress. A successful
     * recall or template save reloads from page 1. For list loads, progress and the swipe spinner
     * are cleared first, whatever the outcome. A failed load after page 1 marks the load-more
     * footer as failed; a failed first-page load leaves the list as it was.
     */
    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        switch (msg.what) {
            case R.id.cancelNotice: {
                if (checkResponse(msg)) {
                    pageIndex = 1;
                    noticeLogic.getSendedNotice(pageIndex, classId);
                } else {
                    hideProgress();
                }
                break;
            }
            case R.id.saveNoticeTemplate: {
                if (checkResponse(msg)) {
                    showToast("设置成功");
                    pageIndex = 1;
                    noticeLogic.getSendedNotice(pageIndex, classId);
                }
                break;
            }
            case R.id.getSendedNotice: {
                hideProgress();
                swipeRefreshLayout.setRefreshing(false);
                if (checkResponse(msg)) {
                    checkedItems = new SparseBooleanArray();
                    InfoResult<SendNoticeInfo> result = (InfoResult<SendNoticeInfo>) msg.obj;
                    noticeList = result.getRawListData();
                    if (pageIndex == 1) {
                        bindNoticeData(true, noticeList);
                    } else {
                        bindNoticeData(false, noticeList);
                    }
                } else if (pageIndex > 1) {
                    parentAdapter.loadMoreFail();
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Asks for confirmation before recalling the notice with this id. "否" only dismisses the
     * dialog. "是" dismisses it, shows progress and sends cancelNotice, and onMessage turns the
     * response into a page-1 reload. The message and button texts are set on views taken from the
     * shown dialog.
     */
    public void showRevokeDialog(final String id) {
        CustomDialog customDialog;
        customDialog =
            new CustomDialog(this).setLayoutId(R.layout.layout_dialog_two_btn).setWidthRatio(0.7f).setHeightRatio(0.4f).setViewClickListener(R.id.ok_btn_cancle, new CustomDialog.OnViewClickListener() {
                @Override
                public void onClick(Window window, Dialog dialog) {
                    dialog.dismiss();
                }
            }).setViewClickListener(R.id.ok_btn, new CustomDialog.OnViewClickListener() {
                @Override
                public void onClick(Window window, Dialog dialog) {
                    dialog.dismiss();
                    // The user cannot dismiss the progress. The cancelNotice response hides it on
                    // failure, and the reload's response hides it on success.
                    setProgressCancelable(false);
                    showProgress();
                    noticeLogic.cancelNotice(id);
                }
            }).create();
        customDialog.showDialog();
        TextView txt = customDialog.getView(R.id.dialog_txt);
        Button buttonConfirm = customDialog.getView(R.id.ok_btn);
        Button buttonCancle = customDialog.getView(R.id.ok_btn_cancle);
        buttonConfirm.setText("是");
        buttonCancle.setText("否");
        txt.setText("是否确定撤回？");
    }

    /**
     * Used by both the title-bar back button and the system back key; the result is always
     * RESULT_OK.
     */
    public void closePage() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onNoticeAction(View view, TemplateBoxInfo item) {
        switch (view.getId()) {
            case R.id.template_txt: {
                Intent intent = new Intent(this, TemplateLabelActivity.class);
                intent.putExtra("noticeInfoID", item.getNoticeId());
                // onActivityResult matches request code 10001 and reloads after the label screen
                // returns.
                startActivityForResult(intent, 10001);
                break;
            }
            case R.id.recall_txt: {
                showRevokeDialog(item.getNoticeId());
                break;
            }
            case R.id.read_num_txt: {
                studentList = item.getTelList();
                showStudentDialog();
                break;
            }
            default:
                break;
        }
    }

    public void loadMore() {
        noticeLogic.getSendedNotice(pageIndex, classId);
    }

    /**
     * Pull-to-refresh restarts at page 1. The spinner is stopped in onMessage when the list
     * response arrives.
     */
    public void initRefresh() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                pageIndex = 1;
                noticeLogic.getSendedNotice(pageIndex, classId);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10001: {
                    pageIndex = 1;
                    noticeLogic.getSendedNotice(pageIndex, classId);
                    break;
                }
                default:
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        closePage();
    }

    @Override
    protected void onCreate(Bundle onSaveInstanceState) {
        super.onCreate(onSaveInstanceState);
        setContentView(R.layout.teacher_activity_notification_box);
    }
}
