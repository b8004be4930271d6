/*
 * Lists a class's homework history page by page, with pull-to-refresh, load-more, a class picker
 * and a date filter in the title bar. onInitView wires the title bar, picks the class from the
 * intent or the first sorted class, sends the first request and sets up the list. Every reload
 * goes through loadPage with the current classId and keyword, and onMessage calls updateWorkList
 * to replace rows on page 1 or append them later. Returning from a tapped item's detail screen
 * reloads page 1; back and the title arrow finish with RESULT_OK.
 */
package com.brinevan.ccschool.ui.parent.menu.work;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.android.baseline.framework.ui.adapter.recyclerview.RecyclerItemClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.network.api.ParentRequester;
import com.brinevan.ccschool.logic.model.comment.ClassInfo;
import com.brinevan.ccschool.logic.model.parent.WorkInfo;
import com.brinevan.ccschool.ui.parent.menu.work.adapter.HomeWorkAdapter;
import com.brinevan.ccschool.ui.parent.view.dateutil.BottomDateFragment;
import com.brinevan.ccschool.ui.parent.view.dateutil.OnDateSelectListener;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.ui.view.BottomMenuFragment;
import com.brinevan.ccschool.ui.view.MenuItem;
import com.brinevan.ccschool.ui.view.MenuItemClickListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class HomeWorkActivity extends BasicActivity implements OnDateSelectListener {

    /**
     * 上一界面刷新数据
     */
    private static int detailRequestCode = 1000;

    @BindView(R.id.recyclerview)
    private RecyclerView recyclerView;

    @BindView(R.id.swipeLayout)
    private SwipeRefreshLayout swipeLayout;

    private HomeWorkAdapter workAdapter;

    private TextView classTitleText;

    private List<ClassInfo> classInfos = new ArrayList<>();
    /**
     * Reused for every menu; the title click clears it before showClassMenu refills it, otherwise
     * each opening would add all classes again.
     */
    private List<MenuItem> menuItems = new ArrayList<>();

    private List<WorkInfo> workInfos = new ArrayList<>();

    private ParentRequester workLogic;

    /**
     * Holds the page being requested; updateWorkList advances it after each successful reply, so
     * once page 1 loads it is 2.
     */
    private int page = 1;
    private String classId = "";
    private String className = "";
    /**
     * Date chosen in the picker; loadPage sends it with every request, so it also stays in effect
     * after switching class.
     */
    private String keyword = "";

    /**
     * 空数据view
     */
    @BindView(R.id.empty_page_img)
    private ImageView emptyPageImg;

    /**
     * 来源
     */
    private int fromSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_work);
    }

    @Override
    protected void onInitView() {
        super.onInitView();

        // Must run before the class branch below, since it fills classInfos and finds
        // classTitleText, both used there.
        initTitleBar();

        workLogic = registerLogic(
                new ParentRequester(this));

        // A value of 1 takes the class from the intent extras; any other value, including the
        // missing-extra default 0, uses the first sorted class, so the class list must not be
        // empty, as get(0) is unchecked.
        fromSource = getIntent().getIntExtra("from", 0);

        if (fromSource == 1) {
            classId = getIntent().getStringExtra("classId");
            className = getIntent().getStringExtra("className");
            classTitleText.setText(className);
        } else {
            classId = classInfos.get(0).getClassId();
        }

        showProgress();
        // The first request passes an empty keyword directly instead of going through loadPage;
        // keyword is still empty at this point.
        workLogic.getJobHistoryData(classId, page, "");

        setupRefresh();

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        workAdapter = new HomeWorkAdapter(R.layout.activity_home_work_item,workInfos);
        workAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadNextPage();
            }
        }, recyclerView);
        workAdapter.openLoadAnimation(1);
        recyclerView.setAdapter(workAdapter);

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this) {
            @Override
            protected void onItemClick(View childView, int position) {
                // The tapped row's job id, record id, teacher id, job status as isEval and course
                // type go to the detail screen with the current classId; the request code lets
                // onActivityResult recognise its return.
                Intent intent = new Intent(HomeWorkActivity.this, HomeWorkDetailActivity.class);
                intent.putExtra("jobId",workAdapter.getItem(position).getStujobId());
                intent.putExtra("jobRecordId",workAdapter.getItem(position).getJobrecordId());
                intent.putExtra("teacherId",workAdapter.getItem(position).getPublishTeacherId());
                intent.putExtra("classId", classId);
                intent.putExtra("isEval", workAdapter.getItem(position).getJobstatus());
                intent.putExtra("courseType",workAdapter.getItem(position).getCourseType());
                startActivityForResult(intent, detailRequestCode);
            }
        });
    }

    private void setupRefresh() {
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A load-more request still in flight would be answered as a refresh, so wait for it.
                if (workAdapter.isLoading()) {
                    swipeLayout.setRefreshing(false);
                    return;
                }
                // Load-more stays off while the refresh is in flight; the failure branch in
                // onMessage turns it back on.
                workAdapter.setEnableLoadMore(false);
                loadPage(1);
            }
        });
    }

    /**
     * 加载下一页
     */
    private void loadNextPage() {
        loadPage(page);
    }

    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        switch (msg.what) {

            case R.id.getjobhistorydata:
                swipeLayout.setRefreshing(false);
                if (handleMessageDefault(msg)) {
                    InfoResult<WorkInfo> infoResult = (InfoResult<WorkInfo>) msg.obj;

                    // A null list skips updateWorkList, so page stays where it is and the current
                    // rows are kept.
                    workInfos = infoResult.getRawListData();
                    if (workInfos != null) {
                        if (page == 1) {
                            updateWorkList(true, workInfos);
                        } else {
                            updateWorkList(false, workInfos);
                        }
                    }

                    // The empty image replaces the list only when the reply is empty and no rows
                    // are shown; an empty later page keeps earlier rows.
                    if ((workInfos == null || workInfos.size() == 0) && workAdapter.getData().size() == 0) {
                        emptyPageImg.setVisibility(View.VISIBLE);
                        swipeLayout.setVisibility(View.GONE);

                    } else {
                        emptyPageImg.setVisibility(View.GONE);
                        swipeLayout.setVisibility(View.VISIBLE);
                    }
                } else if (page == 1) {
                    // Failure path: page is not advanced, so a retry asks for the same page; on
                    // page 1 load-more is turned back on, on later pages the adapter shows its
                    // load-more failure state.
                    workAdapter.setEnableLoadMore(true);
                } else {
                    workAdapter.loadMoreFail();
                }
                break;
        }
    }

    private void updateWorkList(boolean isRefresh, List<WorkInfo> workInfos) {

        // Example: a full reply to page 3 appends its rows, sets page to 4 and calls
        // loadMoreComplete; a shorter reply appends and calls loadMoreEnd(false).
        page++;
        int size = workInfos == null ? 0 : workInfos.size();
        if (isRefresh) {
            workAdapter.setNewData(workInfos);
        } else {
            if (size > 0) {
                workAdapter.addData((Collection<WorkInfo>) workInfos);
            }
        }
        // A page shorter than AppUtils.defaultPageSize is treated as the last page.
        if (size < AppUtils.defaultPageSize) {
            workAdapter.loadMoreEnd(isRefresh);
        } else {
            workAdapter.loadMoreComplete();
        }
    }

    public void initTitleBar() {
        View titleView = getTitleView();
        ImageView dataView = titleView.findViewById(R.id.right_data_view);
        ImageView arrowBtn = titleView.findViewById(R.id.left_arrow_btn);
        classTitleText = titleView.findViewById(R.id.title_class_txt);

        // The title starts with the first sorted class; onInitView replaces it with the intent's
        // class name when from is 1.
        classInfos = AppUtils.getSortedClassList();
        classTitleText.setText(classInfos.get(0).getClassName());

        classTitleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuItems.clear();
                showClassMenu();
            }
        });
        dataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });
        arrowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeWithOk();
            }
        });
    }

    /*
    日历
     */
    public void showDatePicker() {
        BottomDateFragment bottomMenu = new BottomDateFragment();
        bottomMenu.setDateListener(this);
        bottomMenu.show(getFragmentManager(), "BottomDateFragment");
    }

    public void showClassMenu() {
        BottomMenuFragment bottomMenu = new BottomMenuFragment();

        // Fetched again on every opening, and each item carries its class id in the summary for
        // the click handler.
        classInfos = AppUtils.getSortedClassList();
        for (ClassInfo classInfo : classInfos) {

            MenuItem item = new MenuItem();
            item.setLabel(classInfo.getClassName());
            item.setSummary(classInfo.getClassId());
            item.setListener(new MenuItemClickListener(bottomMenu, item) {
                @Override
                public void onMenuItemClick(View view, MenuItem selItem) {
                    // Switching class reloads from page 1 for that class, keeping the current date
                    // keyword.
                    classId = selItem.getSummary();
                    classTitleText.setText(selItem.getLabel());
                    showProgress();
                    loadPage(1);
                }
            });
            menuItems.add(item);
        }
        bottomMenu.setMenuItems(menuItems);
        bottomMenu.show(getFragmentManager(), "LoginActivity");
    }

    @Override
    protected int getTitleLayoutId() {
        // This layout must contain the right_data_view, left_arrow_btn and title_class_txt views
        // that initTitleBar looks up.
        return R.layout.layout_assessment_title;
    }

    @Override
    public void onDateSelected(String date) {
        keyword = date;
        showProgress();
        loadPage(1);
    }

    public void loadPage(int page) {
        this.page = page;
        workLogic.getJobHistoryData(classId, page, keyword);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code is checked, so coming back from the detail screen reloads page 1
        // whatever the result code.
        if (requestCode == detailRequestCode) {
            showProgress();
            loadPage(1);
        }
    }


    @Override
    public void onBackPressed() {
        // Back skips the default finish and goes through closeWithOk, so the caller receives
        // RESULT_OK.
        closeWithOk();
    }

    public void closeWithOk() {
        this.setResult(RESULT_OK);
        this.finish();
    }

}
