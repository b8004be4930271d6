/*
 * Lists head-master feedback letters for one school page by page, with pull-to-refresh, load-more,
 * a date filter and a school picker in the title bar. setContentView sets up the presenter, the
 * starting school, the title bar, adapter and refresh listener, then requests page 1. Every list
 * request goes through SchoolApiRequest and returns in onMessage, where pageIndex decides whether
 * rows replace or extend the adapter data. Tapping a row opens HmFeedBackDetailActivity, whose
 * RESULT_OK reloads from page 1. A row's child view marks it ignored and a long press asks before
 * deleting; both use setHmFeedbackIgnore, and pendingOperation and pendingPosition tell the shared
 * response which change to apply.
 */
package com.brinevan.ccschool.ui.teacher.message.feedback;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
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
import com.android.baseline.keyvalue.KeyValueStore;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.api.SchoolApiRequest;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.comment.SchoolInfo;
import com.brinevan.ccschool.logic.model.teacher.hm.HeadMasterListInfo;
import com.brinevan.ccschool.ui.parent.view.dateutil.OnDateSelectListener;
import com.brinevan.ccschool.ui.teacher.message.feedback.adapter.HeadMasterFeedbackAdapter;
import com.brinevan.ccschool.ui.view.dialog.BottomMenuFragment;
import com.brinevan.ccschool.ui.view.dialog.MenuItem;
import com.brinevan.ccschool.ui.view.menu.MenuItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class HmFeedBackListActivity extends MyBasicActivty {

    @BindView(value = R.id.swipeRefresh)
    private SwipeRefreshLayout swipeRefresh;

    @BindView(value = R.id.recyclerview)
    private RecyclerView recyclerView;

    private View leftArrowLay;

    private TextView titleTxt;

    private View titleLay;

    private View dateLay;

    private SchoolApiRequest presenter;

    /**
     * Comes from AppUtils.getSortedSchoolList; its first entry is the default school and the whole
     * list fills the school menu.
     */
    private List<SchoolInfo> schoolList;

    /**
     * School whose letters are listed; only the school menu changes it after setup.
     */
    private String schoolId;

    /**
     * Date filter sent with every list request; empty until a date is picked in the bottom date
     * picker.
     */
    private String selectedDate = "";

    private String schoolName;

    /**
     * Starts at 1 for the first request and goes up by one on each successful list response.
     */
    private int pageIndex = 1;

    /**
     * Backing list handed to the adapter at creation; onMessage later points this field at each
     * response list.
     */
    private List<HeadMasterListInfo> feedbackList = new ArrayList<HeadMasterListInfo>();

    private HeadMasterFeedbackAdapter adapter;

    /**
     * Read from the "from" extra with 0 as default; 1 means the caller passes the school id and
     * name in the extras.
     */
    private int fromType;

    /**
     * Receives the selected school id whenever the school menu changes it.
     */
    private KeyValueStore paramStore;

    /**
     * Reused between menu openings; the title click clears it before each showSchoolMenu,
     * otherwise entries would pile up.
     */
    private List<MenuItem> menuItems = new ArrayList<MenuItem>();

    // position of the item being ignored or deleted
    private int pendingPosition;

    // 0: ignore (mark as handled), 1: delete
    private int pendingOperation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacher_hm_feedback_list);
    }

    /**
     * Setup runs here, right after the layout is set, so the views exist before the title bar,
     * adapter and refresh listener are wired and page 1 is requested.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        paramStore = new KeyValueStore();
        presenter = (SchoolApiRequest) createLogic(new SchoolApiRequest(this));
        schoolList = AppUtils.getSortedSchoolList();
        Intent intent = getIntent();
        fromType = intent.getIntExtra("from", fromType);
        if (fromType == 1) {
            schoolId = getIntent().getStringExtra("schoolId");
            schoolName = getIntent().getStringExtra("schoolName");
        } else {
            // Without a school from the caller the first sorted school is used; an empty school
            // list would throw here.
            schoolId = schoolList.get(0)
                    .getSchoolId();
            schoolName = schoolList.get(0)
                    .getSchoolName();
        }
        initTitleBar();
        initAdapter();
        initRefresh();
        dismissDialog();
        presenter.getHmFeedbackListData(pageIndex, schoolId, selectedDate);
    }

    /**
     * Load-more callback: asks for the page pageIndex already points at, since each successful
     * response moved it one ahead.
     */
    private void loadFeedbackList() {
        presenter.getHmFeedbackListData(pageIndex, schoolId, selectedDate);
    }

    private void initRefresh() {
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A load-more request still in flight would be answered as a refresh, so wait for it.
                if (adapter.isLoading()) {
                    swipeRefresh.setRefreshing(false);
                    return;
                }
                // Refresh restarts at page 1 and turns load-more off while it runs; a failed
                // page-1 response in onMessage turns it back on.
                pageIndex = 1;
                adapter.setEnableLoadMore(false);
                presenter.getHmFeedbackListData(pageIndex, schoolId, selectedDate);
            }
        });
    }

    /**
     * Bumps pageIndex, then replaces rows on refresh or appends them. A page shorter than
     * AppUtils.defaultPageSize ends loading: if that size were 10, a first page of 4 rows calls
     * setNewData, moves pageIndex to 2 and calls loadMoreEnd(true), while a full page of 10 calls
     * loadMoreComplete so the next scroll asks for page 2. A null list counts as size 0.
     */
    private void handleListResult(boolean isRefresh, List resultList) {
        pageIndex++;
        int size = resultList == null ? 0 : resultList.size();
        if (isRefresh) {
            adapter.setNewData(resultList);
        } else {
            // An empty later page adds nothing, while a refresh calls setNewData even for an empty
            // or null list so the old rows are dropped.
            if (size > 0) {
                adapter.addData(resultList);
            }
        }
        if (size < AppUtils.defaultPageSize) {
            // isRefresh is passed as loadMoreEnd's gone flag, so a short first page hides the end
            // footer and a short later page shows it.
            adapter.loadMoreEnd(isRefresh);
        } else {
            adapter.loadMoreComplete();
        }
    }

    private void initAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts with the empty feedbackList and shows the empty-view layout until rows arrive.
        adapter = new HeadMasterFeedbackAdapter(R.layout.teacher_hm_feedback_list_item, feedbackList);
        adapter.setOnLoadMoreListener(
                () -> loadFeedbackList(), recyclerView);
        adapter.setEmptyView(R.layout.layout_date_empty_view);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(
                (quickAdapter, view, position) -> {
                    // Here pendingOperation holds the operation kind (0 = ignore) and pendingPosition
                    // holds the row position. onMessage reads them the same way.
                    pendingOperation = 0;
                    pendingPosition = position;
                    dismissDialog();
                    // Ignore is sent at once, with no confirmation dialog.
                    presenter.setHmFeedbackIgnore(adapter.getItem(position)
                            .getMailboxId(), 2);
                });
        adapter.setOnItemClickListener(
                (quickAdapter, view, position) -> {
                    // The title extra is the sender's name plus a fixed suffix; request code 10001
                    // is the one onActivityResult checks before reloading.
                    Intent intent = new Intent(this, HmFeedBackDetailActivity.class);
                    intent.putExtra("mailBoxId", adapter.getItem(position)
                            .getMailboxId());
                    intent.putExtra("titleName",
                            adapter.getItem(position)
                                    .getFbuserName() + "的来信");
                    startActivityForResult(intent, 10001);
                });
        adapter.setOnItemLongClickListener(
                new BaseQuickAdapter.OnItemLongClickListener() {

                    @Override
                    public boolean onItemLongClick(
                            BaseQuickAdapter quickAdapter, View view, int position) {
                        // The pending values are set when the dialog opens, even if it is then
                        // cancelled; the next child click or long press overwrites them.
                        pendingOperation = 1;
                        pendingPosition = position;
                        showDeleteDialog("是否确认删除这条家长来信？", position);
                        return true;
                    }
                });
    }

    @Override
    public void onMessage(Message message) {
        super.onMessage(message);
        switch (message.what) {
            case R.id.getHmFeedbackListData:
                // The refresh spinner stops for success and failure alike.
                swipeRefresh.setRefreshing(false);
                if (handleResult(message)) {
                    feedbackList = (List<HeadMasterListInfo>) ((InfoResult) message.obj).getRawListData();
                    // pageIndex is still 1 only for the first response after a reset (start,
                    // refresh, school or date change, or return from the detail screen), so that
                    // response replaces the list and later ones append.
                    if (pageIndex == 1) {
                        handleListResult(true, feedbackList);
                    } else {
                        handleListResult(false, feedbackList);
                    }
                } else if (pageIndex == 1) {
                    // A failed first page re-enables the load-more a refresh had turned off; a
                    // failed later page shows the load-more failure footer and leaves pageIndex as
                    // is, so a retry asks for the same page.
                    adapter.setEnableLoadMore(true);
                } else {
                    adapter.loadMoreFail();
                }
                break;
            case R.id.setHmFeedbackIgnore:
                if (handleResult(message)) {
                    // Ignore keeps the row, sets its reply count to 1 and redraws it; delete
                    // removes the row at the stored position.
                    if (pendingOperation == 0) {
                        adapter.getItem(pendingPosition)
                                .setReplyCount(1);
                        adapter.notifyItemChanged(pendingPosition);
                    } else {
                        adapter.remove(pendingPosition);
                    }
                }
                break;
            default:
                break;
        }

    }

    /**
     * Builds one unselected entry per school, tagged with its id; picking one changes schoolId,
     * the title and the stored id, and reloads from page 1 while keeping the current date filter.
     */
    public void showSchoolMenu() {
        BottomMenuFragment bottomMenuFragment = new BottomMenuFragment();
        for (SchoolInfo info : schoolList) {
            MenuItem menuItem = new MenuItem();
            menuItem.setSelected(false);
            menuItem.setSubtitle(info.getSchoolName());
            menuItem.setTag(info.getSchoolId());
            menuItem.setSchoolInfo(info);
            menuItem.setListener(new MenuItemClickListener(bottomMenuFragment, menuItem) {
                @Override
                public void onMenuItemClick(View view, MenuItem item) {
                    schoolId = item.getTag();
                    titleTxt.setText(item.getSubtitle());
                    schoolName = item.getSubtitle();
                    paramStore.putString("schoolId", schoolId);
                    pageIndex = 1;
                    dismissDialog();
                    presenter.getHmFeedbackListData(pageIndex, schoolId, selectedDate);
                }
            });
            menuItems.add(menuItem);
        }
        bottomMenuFragment.setMenuItems(menuItems);
        bottomMenuFragment.show(this.getFragmentManager(), "HomeWorkListActivity");
    }

    /**
     * Only the OK button sends setHmFeedbackIgnore for the item at position; cancel just closes.
     * The message text and the OK label are set after show, through views of the two-button
     * layout.
     */
    public void showDeleteDialog(String msgContentStr, int position) {
        final CustomDialog dialog = new CustomDialog(this).setContentLayout(R.layout.layout_dialog_two_btn)
                .setWidthRatio(0.70f)
                .setDimAmount(0.4f)
                .setOnClickListener(R.id.ok_btn_cancle,
                        new CustomDialog.OnViewClickListener() {

                            @Override
                            public void onClick(Window window, Dialog dialog) {
                                dialog.dismiss();
                            }
                        })
                .setOnClickListener(R.id.ok_btn,
                        new CustomDialog.OnViewClickListener() {

                            @Override
                            public void onClick(Window window, Dialog dialog) {
                                dialog.dismiss();
                                dismissDialog();
                                presenter.setHmFeedbackIgnore(adapter.getItem(position)
                                        .getMailboxId(), 1);
                            }
                        })
                .build();
        dialog.show();
        TextView contentTxt = dialog.getView(R.id.dialog_txt);
        Button okBtn = dialog.getView(R.id.ok_btn);
        okBtn.setText("确定");
        contentTxt.setText(msgContentStr);
    }

    /**
     * Wires the custom title from getTitleLayoutId: the date area's pick becomes selectedDate and
     * restarts at page 1 for the same school, the title area opens the school menu, and the left
     * arrow leaves with RESULT_OK.
     */
    public void initTitleBar() {
        View titleView = getTitleView();
        leftArrowLay = titleView.findViewById(R.id.left_arrow_lay);
        this.titleLay = titleView.findViewById(R.id.title_lay);
        this.dateLay = titleView.findViewById(R.id.date_lay);
        titleTxt = titleView.findViewById(R.id.title_txt);
        titleTxt.setText(schoolName);
        dateLay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppUtils.showBottomDate(HmFeedBackListActivity.this,
                        new OnDateSelectListener() {

                            @Override
                            public void onDateSelected(String dateStr) {
                                selectedDate = dateStr;
                                pageIndex = 1;
                                dismissDialog();
                                presenter.getHmFeedbackListData(pageIndex, schoolId, selectedDate);
                            }
                        });
            }
        });
        titleLay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                menuItems.clear();
                showSchoolMenu();
            }
        });
        leftArrowLay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });
    }

    @Override
    protected int getTitleLayoutId() {
        return R.layout.teacher_layout_select_class_title;
    }

    /**
     * Only RESULT_OK from the detail screen under request 10001 reloads from page 1; that screen
     * sends it only after a reply succeeded.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 10001) {
                pageIndex = 1;
                dismissDialog();
                presenter.getHmFeedbackListData(pageIndex, schoolId, selectedDate);
            }
        }
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    /**
     * Unlike the detail screen, always returns RESULT_OK to the caller.
     */
    private void finishWithResult()
    {
        setResult(RESULT_OK);
        finish();
    }
}
