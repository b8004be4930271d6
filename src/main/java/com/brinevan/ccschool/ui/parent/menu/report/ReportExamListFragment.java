/*
 * Shows a class's exam papers as a paged list with pull-to-refresh and load-more, and opens the
 * paper detail screen on a tap. Every load goes through getTestPaperList and returns in onMessage,
 * which calls updatePaperList to replace the rows on page 1 or append them on later pages. The
 * page field is advanced after each successful reply, so loadNextPage asks for the following page.
 * A keyword set by searchPapers is reused by every later load.
 */
package com.brinevan.ccschool.ui.parent.menu.report;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicFragment;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.android.baseline.framework.ui.adapter.recyclerview.RecyclerItemClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.network.api.ParentRequester;
import com.brinevan.ccschool.logic.model.parent.paper.PaperInfo;
import com.brinevan.ccschool.ui.parent.menu.report.adapter.PaperListAdapter;
import com.brinevan.ccschool.util.AppUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 成绩报表列表
 *
 */
public class ReportExamListFragment extends BasicFragment {

    @BindView(R.id.swipeLayout)
    private SwipeRefreshLayout swipeLayout;

    @BindView(R.id.recycle_view)
    private RecyclerView recyclerView;

    private PaperListAdapter adapter;

    private ParentRequester studentLogic;

    private List<PaperInfo> paperList = new ArrayList<>();

    /**
     * Holds the page being requested; after the first reply to page 1 it is 2, so the next
     * load-more requests page 2.
     */
    private int page = 1;

    private String classId;
    /**
     * Empty until searchPapers sets it; loadPaperPage sends the stored value, so a search filter
     * stays in effect for refreshes and later pages.
     */
    private String keyword = "";

    /**
     * 空数据view
     */
    @BindView(R.id.empty_page_img)
    private ImageView emptyPageImg;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflateView(inflater, container, R.layout.fragment_report_exam_list, this);
    }

    @Override
    protected void onRootViewCreated(View rootView) {
        super.onRootViewCreated(rootView);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        studentLogic = registerLogic(new ParentRequester(this));

        // The fragment must be created with an arguments bundle, since args is used without a null
        // check; classId goes unchanged into each page request.
        Bundle args = getArguments();
        classId = args.getString("classId");

        showProgress();
        loadPaperPage(1);

        setupRefresh();

        adapter = new PaperListAdapter(R.layout.fragment_report_exam_list_item, paperList);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadNextPage();
            }
        });
        adapter.openLoadAnimation(1);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity()) {
            @Override
            protected void onItemClick(View childView, int position) {
                // getData().get and getItem both return the tapped item, whose id, name and time
                // go to the detail screen as extras.
                Intent intent = new Intent(ReportExamListFragment.this.getActivity(), PaperDetailActivity.class);
                intent.putExtra("testPaperDetailId",adapter.getData().get(position).getTestPaperDetailId());
                intent.putExtra("paperName", adapter.getItem(position).getTestPaperName());
                intent.putExtra("paperTime", adapter.getItem(position).getTestTime());
                ReportExamListFragment.this.startActivity(intent);
            }
        });

    }


    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        switch (msg.what) {
            case R.id.getTestPaperList:
                swipeLayout.setRefreshing(false);
                if (handleMessageDefault(msg)) {
                    InfoResult<PaperInfo> infoResult = (InfoResult<PaperInfo>) msg.obj;

                    // A null list skips updatePaperList, so page stays unchanged and the current
                    // rows are kept.
                    paperList = infoResult.getRawListData();

                    if (paperList != null) {
                        if (page == 1) {
                            updatePaperList(true, paperList);
                        } else {
                            updatePaperList(false, paperList);
                        }
                    }

                    // The empty image replaces the list only when the reply is empty and the
                    // adapter holds no rows; an empty later page keeps earlier rows visible.
                    if ((paperList == null || paperList.size() == 0) && adapter.getData().size() == 0) {
                        emptyPageImg.setVisibility(View.VISIBLE);
                        swipeLayout.setVisibility(View.GONE);

                    } else {
                        emptyPageImg.setVisibility(View.GONE);
                        swipeLayout.setVisibility(View.VISIBLE);
                    }
                } else if (page == 1) {
                    // Failure path: page is not advanced, so a retry asks for the same page; a
                    // failed first page turns load-more back on, and a failed later page shows the
                    // adapter's load-more failure state.
                    adapter.setEnableLoadMore(true);
                } else {
                    adapter.loadMoreFail();
                }
                break;
        }
    }

    private void updatePaperList(boolean isRefresh, List<PaperInfo> paperList) {
        page++;

        int size = paperList == null ? 0 : paperList.size();

        if (isRefresh) {
            this.adapter.setNewData(paperList);
        } else {
            if (size > 0) {
                this.adapter.addData((Collection<PaperInfo>) paperList);
            }
        }
        // A page shorter than AppUtils.defaultPageSize is treated as the last one. A full page means
        // more may follow.
        if (size < AppUtils.defaultPageSize) {
            adapter.loadMoreEnd(isRefresh);
        } else {
            adapter.loadMoreComplete();
        }
    }

    private void setupRefresh() {
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A load-more request still in flight would be answered as a refresh, so wait for it.
                if (adapter.isLoading()) {
                    swipeLayout.setRefreshing(false);
                    return;
                }
                // Load-more stays off while the refresh request is in flight; the failure branch
                // in onMessage turns it back on.
                adapter.setEnableLoadMore(false);
                loadPaperPage(1);
            }
        });
    }

    private void loadNextPage() {
        loadPaperPage(page);
    }

    /**
     * 获取试卷列表
     *
     * @param page
     */
    public void loadPaperPage(int page) {
        this.page = page;
        studentLogic.getTestPaperList(classId, page, keyword);
    }

    /**
     * 搜索试卷
     *
     * @param searchDate
     */
    public void searchPapers(String classId, String searchDate) {
        // Starts a new search from page 1 with the given classId and date; later pages and
        // refreshes go through loadPaperPage, which sends the classId field with the stored
        // keyword.
        keyword = searchDate;
        page = 1;
        showProgress();
        studentLogic.getTestPaperList(classId, page, searchDate);
    }
}
