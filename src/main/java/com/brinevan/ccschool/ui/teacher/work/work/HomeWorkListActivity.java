/*
 * Shows a teacher a paged list of homework for one class. The list comes from SchoolApiRequest and
 * can be filtered by a chosen date. Each reload path resets pageIndex to 1 and calls
 * getClassStudentJobList: first open, swipe refresh, date pick, class switch, a successful delete,
 * or a child screen returning RESULT_OK. The reply arrives in onMessage, which passes successful
 * data to updateList to replace or append rows. Load-more requests reuse pageIndex, which
 * updateList advances after each successful page. Tapping an item opens its detail screen, a long
 * press offers deletion, and the title bar handles class switching, date filtering and adding
 * work.
 */
package com.brinevan.ccschool.ui.teacher.work.work;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.android.baseline.framework.ui.view.CustomDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.api.SchoolApiRequest;
import com.brinevan.ccschool.logic.model.comment.ClassInfo;
import com.brinevan.ccschool.logic.model.parent.WorkInfo;
import com.brinevan.ccschool.ui.parent.view.dateutil.OnDateSelectListener;
import com.brinevan.ccschool.ui.parent.menu.work.adapter.HomeWorkAdapter;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.ui.view.BottomMenuFragment;
import com.brinevan.ccschool.ui.view.MenuItem;
import com.brinevan.ccschool.ui.view.MenuItemClickListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class HomeWorkListActivity extends BasicActivity {

    /**
     * Class whose homework is listed. It comes from the intent when from is 1, otherwise from the
     * first sorted class, and it changes when another class is picked from the menu.
     */
    private String classId;

    /**
     * Classes offered in the switch menu. When the screen is not opened with from set to 1, entry
     * 0 is read in onInitView and initTitleBar, so the list needs at least one element then.
     */
    private List<ClassInfo> classList = new ArrayList<>();

    private List<MenuItem> menuItemList = new ArrayList<>();

    /**
     * Page to request next: 1 means the reply replaces the list, a larger value means it appends.
     * updateList increments it after each successful reply, so after page 1 arrives it is 2 and
     * the next load-more asks for page 2.
     */
    private int pageIndex = 1;

    private SchoolApiRequest workPresenter;

    @BindView(R.id.swipeLayout)
    private SwipeRefreshLayout refreshLayout;

    @BindView(R.id.recyclerview)
    private RecyclerView recyclerView;

    /**
     * List handed to the adapter at construction; onMessage later points this field at each
     * reply's list.
     */
    private List<WorkInfo> workList = new ArrayList<>();

    private HomeWorkAdapter homeWorkAdapter;

    /**
     * Date filter sent with every list request. It is empty until a date is picked and is kept
     * across refreshes, load-more, deletes and class switches.
     */
    private String selectedDate = "";

    private String className;

    private TextView titleText;

    /**
     * Value of the from extra, 0 when absent; only 1 makes the screen use the class id and name
     * passed in the intent.
     */
    private int fromType;

    private View redTipView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacher_activity_home_work_list);
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        classList = AppUtils.getSortedClassList();
        // The class must be resolved before the title bar and first request, because both read
        // classId, className or classList.
        fromType = getIntent().getIntExtra("from", 0);
        if (fromType == 1) {
            classId = getIntent().getStringExtra("classId");
            className = getIntent().getStringExtra("className");
        } else {
            classId = classList.get(0).getClassId();
            className = classList.get(0).getClassName();
        }
        // Replies to requests made on workPresenter come back through onMessage, keyed by the
        // request's R.id.
        workPresenter = (SchoolApiRequest) registerLogic(new SchoolApiRequest(this));
        initTitleBar();
        initList();
        initRefresh();
        showProgress();
        workPresenter.getClassStudentJobList(classId, pageIndex, selectedDate);
    }

    /**
     * Wires the adapter over workList. Reaching the list end calls loadData, an empty list shows
     * the date-empty layout, a tap opens the detail screen, and a long press opens the delete
     * dialog.
     */
    public void initList() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        homeWorkAdapter = new HomeWorkAdapter(R.layout.teacher_activity_home_work_list_item, workList);
        homeWorkAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadData();
            }
        }, recyclerView);
        homeWorkAdapter.setEmptyView(R.layout.layout_date_empty_view);
        recyclerView.setAdapter(homeWorkAdapter);
        recyclerView.setHasFixedSize(true);
        homeWorkAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final BaseQuickAdapter adapter, View view, int position) {
                // Passes the job id, done and total student counts and the class. Request code
                // 10000 is also used for AddWorkActivity, so onActivityResult reloads page 1 after
                // either screen returns RESULT_OK.
                Intent mIntent = new Intent(HomeWorkListActivity.this, THomeWorkDetailActivity.class);
                mIntent.putExtra("jobId", homeWorkAdapter.getItem(position).getStujobId());
                mIntent.putExtra("stuDoneNum", homeWorkAdapter.getItem(position).getDoneStunum());
                mIntent.putExtra("stuTotalNum", homeWorkAdapter.getItem(position).getStuTotalnum());
                mIntent.putExtra("classId", classId);
                startActivityForResult(mIntent, 10000);
            }
        });
        homeWorkAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, final int position) {
                showDeleteDialog("确定删除本次作业吗？", position);
                return true;
            }
        });
    }

    /**
     * Builds a two-button dialog scaled to 0.8 width and 0.4 height. Cancel only dismisses.
     * Confirm dismisses, shows progress and asks to delete the job at the given position; the list
     * reloads in onMessage once the delete succeeds.
     */
    public void showDeleteDialog(String message, final int position) {
        CustomDialog deleteDialog = new CustomDialog(this).setLayout(R.layout.layout_dialog_two_btn)
                .setWidthScale(0.8f).setHeightScale(0.4f)
                .setViewListener(R.id.ok_btn_cancle, new CustomDialog.DialogViewCallback() {
                    @Override
                    public void onClick(Window window, Dialog dialog) {
                        dialog.dismiss();
                    }
                }).setViewListener(R.id.ok_btn, new CustomDialog.DialogViewCallback() {
                    @Override
                    public void onClick(Window window, Dialog dialog) {
                        dialog.dismiss();
                        showProgress();
                        // The item is read from the adapter only when confirm is pressed, using
                        // the position captured when the dialog opened.
                        workPresenter.deleteStudentJob(homeWorkAdapter.getItem(position).getStujobId());
                    }
                }).build();
        deleteDialog.showDialog();
        TextView txt = deleteDialog.findView(R.id.dialog_txt);
        Button okBtn = deleteDialog.findView(R.id.ok_btn);
        okBtn.setText("确定");
        txt.setText(message);
    }

    public void initRefresh() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A load-more request still in flight would be answered as a refresh, so wait for it.
                if (homeWorkAdapter.isLoading()) {
                    refreshLayout.setRefreshing(false);
                    return;
                }
                // Refresh skips showProgress because the swipe indicator is already showing.
                pageIndex = 1;
                // Load-more is turned off during a refresh so the list end cannot fire a second
                // request; onMessage turns it back on if page 1 fails.
                homeWorkAdapter.setEnableLoadMore(false);
                workPresenter.getClassStudentJobList(classId, pageIndex, selectedDate);
            }
        });
    }

    /**
     * Requests pageIndex as it stands, which updateList has already moved past the last page
     * received.
     */
    public void loadData() {
        workPresenter.getClassStudentJobList(classId, pageIndex, selectedDate);
    }

    /**
     * Finds the views in the custom title layout and attaches handlers: the edit icon opens
     * AddWorkActivity for the current class, the date area filters by date, the title opens the
     * class menu, and the back arrow finishes.
     */
    public void initTitleBar() {
        View headLay = getTitleView();
        View leftLay = headLay.findViewById(R.id.left_arrow_lay);
        View titleLay = headLay.findViewById(R.id.title_lay);
        View dateLay = headLay.findViewById(R.id.date_lay);
        ImageView rightEidtImg = headLay.findViewById(R.id.edit_img);
        redTipView = headLay.findViewById(R.id.red_tip);
        titleText = headLay.findViewById(R.id.title_txt);
        if (fromType == 1) {
            titleText.setText(className);
        } else {
            titleText.setText(classList.get(0).getClassName());
        }

        rightEidtImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(HomeWorkListActivity.this, AddWorkActivity.class);
                mIntent.putExtra("classId", classId);
                mIntent.putExtra("className", className);
                startActivityForResult(mIntent, 10000);
            }
        });
        dateLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.showBottomDate(HomeWorkListActivity.this, new OnDateSelectListener() {
                    @Override
                    public void onDateSelected(String data) {
                        // The date is stored so later refreshes, load-more and class switches keep
                        // the same filter.
                        selectedDate = data;
                        pageIndex = 1;
                        showProgress();
                        workPresenter.getClassStudentJobList(classId, pageIndex, data);
                    }
                });
            }
        });
        titleLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Menu rows are rebuilt on every tap, so the old ones are cleared first to avoid
                // duplicates.
                menuItemList.clear();
                showClassMenu();
            }
        });
        leftLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });
    }

    @Override
    protected int getTitleLayoutId() {
        return R.layout.teacher_layut_select_class_title;
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    /**
     * 带值退出
     */
    public void finishWithResult() {
        // Both the back arrow and the back key end here, so this screen always closes with
        // RESULT_OK.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        switch (msg.what) {
            case R.id.getClassStudentJobList:
                // The swipe indicator is cleared for every list reply, whether it succeeded or
                // failed.
                refreshLayout.setRefreshing(false);
                if (checkResponse(msg)) {
                    InfoResult<WorkInfo> mInfoResult = (InfoResult<WorkInfo>) msg.obj;
                    workList = mInfoResult.getRawListData();
                    // pageIndex still holds the page that was requested, so 1 means replace and
                    // any larger value means append.
                    if (pageIndex == 1) {
                        updateList(true, workList);
                    } else {
                        updateList(false, workList);
                    }
                } else if (pageIndex == 1) {
                    homeWorkAdapter.setEnableLoadMore(true);
                } else {
                    homeWorkAdapter.loadMoreFail();
                }
                break;
            case R.id.deleteStudentJob:
                // A successful delete reloads from page 1, keeping the current class and date.
                if (checkResponse(msg)) {
                    showProgress();
                    pageIndex = 1;
                    workPresenter.getClassStudentJobList(classId, pageIndex, selectedDate);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Advances pageIndex, then replaces or appends the rows, and ends load-more when fewer than
     * AppUtils.defaultPageSize rows came back. Example: if the page size is 10 and page 2 returns
     * 4 rows, they are appended, pageIndex becomes 3 and loadMoreEnd is called; a full 10 rows
     * calls loadMoreComplete instead.
     */
    private void updateList(boolean isRefresh, List data) {
        pageIndex++;
        // A null list counts as zero rows, so it ends load-more.
        int size = (data == null) ? 0 : data.size();
        if (isRefresh) {
            homeWorkAdapter.setNewData(data);
        } else {
            // An empty later page appends nothing but still ends load-more below.
            if (size > 0) {
                homeWorkAdapter.addData((Collection) data);
            }
        }

        if (size < AppUtils.defaultPageSize) {
            homeWorkAdapter.loadMoreEnd(isRefresh);
        } else {
            homeWorkAdapter.loadMoreComplete();
        }
    }

    /**
     * 选择班级
     */
    public void showClassMenu() {
        // Builds one bottom-menu row per class, with the class name as the label and the class id
        // as the summary, so the click handler can recover both from the MenuItem.
        final BottomMenuFragment mBottomMenuFragment = new BottomMenuFragment();
        for (ClassInfo mClassInfo : classList) {
            final MenuItem item = new MenuItem();
            item.setEnabled(false);
            item.setLabel(mClassInfo.getClassName());
            item.setSummary(mClassInfo.getClassId());
            item.setListener(new MenuItemClickListener(mBottomMenuFragment, item) {
                @Override
                public void onClickMenuItem(View v, MenuItem menuItem) {
                    // Picking a class updates the id, title and name, then reloads page 1 with the
                    // date filter unchanged.
                    classId = menuItem.getSummary();
                    titleText.setText(menuItem.getLabel());
                    className = menuItem.getLabel();
                    pageIndex = 1;
                    showProgress();
                    workPresenter.getClassStudentJobList(classId, pageIndex, selectedDate);
                }
            });
            menuItemList.add(item);
        }
        mBottomMenuFragment.setMenuItems(menuItemList);
        mBottomMenuFragment.show(this.getFragmentManager(), "HomeWorkListActivity");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The detail screen and AddWorkActivity both use request code 10000; a RESULT_OK from
        // either one reloads page 1.
        if (requestCode == 10000 && resultCode == Activity.RESULT_OK) {
            showProgress();
            pageIndex = 1;
            workPresenter.getClassStudentJobList(classId, pageIndex, selectedDate);
        }
    }

}
