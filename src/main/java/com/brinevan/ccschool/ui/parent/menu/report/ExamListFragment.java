/*
 * Shows a class's exam papers as a paged list with pull-to-refresh and load-more, and opens a
 * paper's detail screen when a row is tapped. onRootViewReady reads the class id, requests page 1
 * and wires up the adapter. Each request goes out through ParentRequester, and its reply comes
 * back to onMessage under R.id.getTestPaperList. The page field ties the two ends together:
 * loadPage sets it to the requested number, onMessage treats page 1 as a refresh and any other
 * page as an append, and showPaperList advances it by one after each successful reply, so the next
 * load-more asks for the following page.
 */
package com.brinevan.ccschool.ui.parent.menu.report;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicFragment;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.android.baseline.framework.ui.adapter.recyclerview.RecyclerItemClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.logic.model.parent.paper.PaperInfo;
import com.brinevan.ccschool.network.api.ParentRequester;
import com.brinevan.ccschool.ui.parent.menu.report.adapter.PaperListAdapter;

import java.util.ArrayList;
import java.util.List;

public class ExamListFragment extends BasicFragment
{
    @BindView(R.id.recycle_view)
    private RecyclerView recyclerView;
    
    private PaperListAdapter adapter;
    
    private ParentRequester presenter;
    
    @BindView(R.id.swipeLayout)
    private SwipeRefreshLayout refreshLayout;
    
    private String classId;
    
    @BindView(R.id.empty_page_img)
    private ImageView emptyPageImg;
    
    /**
     * Starts as the list handed to the adapter, but onMessage reassigns it to each reply's rows,
     * so after a reply it refers to that reply's rows only.
     */
    private List<PaperInfo> paperList = new ArrayList<PaperInfo>();
    
    /**
     * Page number of the request in flight, or of the next one after a reply. Example: loadPage(1)
     * sets 1, and its reply is shown as a refresh and leaves 2. The next load-more then requests
     * page 2, its reply is appended, and page is left at 3.
     */
    private int page = 1;
    
    /**
     * Filter text sent with every request; searchPapers sets it, and later refreshes and
     * load-mores keep it.
     */
    private String filterKey = "";
    
    /**
     * Requests whatever page number showPaperList left after the last successful reply.
     */
    private void loadNextPage()
    {
        
        loadPage(page);
    }
    
    private void setupRefreshListener()
    {
        
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            
            @Override
            public void onRefresh()
            {
                
                // A load-more request still in flight would be answered as a refresh, so wait for it.
                if (adapter.isLoading())
                {
                    // No request is sent on this path, so no reply will reach onMessage to clear
                    // the spinner; it has to be cleared here.
                    refreshLayout.setRefreshing(false);
                    return;
                }
                // 刷新 加载第一页
                adapter.setEnableLoadMore(false);
                loadPage(1);
                
            }
            
        });
        
    }
    
    /**
     * Updates the adapter for one reply and advances page. A refresh replaces all rows; an append
     * adds rows only if there are some. A reply shorter than AppUtils.defaultPageSize is taken as
     * the last page and ends load-more, with isRefresh passed to loadMoreEnd. A full page only
     * completes the current load, so another can fire. Example with a page size of 10: 10 rows
     * keeps load-more going, 7 rows ends it.
     */
    private void showPaperList(boolean isRefresh, List<PaperInfo> data)
    {
        
        int size = data == null ? 0 : data.size();
        page++;
        if (isRefresh)
        {
            adapter.setNewData(data);
            
        }
        else
        {
            if (size > 0)
            {
                adapter.addData(data);
            }
        }
        if (size < AppUtils.defaultPageSize)
        {
            adapter.loadMoreEnd(isRefresh);
        }
        else
        {
            adapter.loadMoreComplete();
        }
    }
    
    /**
     * page is set before sending, so that onMessage can tell from it whether the reply is a
     * refresh (1) or an append.
     */
    public void loadPage(int pageNo)
    {
        
        page = pageNo;
        presenter.getTestPaperList(classId, pageNo, filterKey);
    }
    
    /**
     * Starts a filtered search from page 1 with the loading indicator shown. The class id sent
     * here is the argument, while later loadPage calls use the classId field taken from the
     * fragment arguments.
     */
    public void searchPapers(String classId, String filter)
    {
        filterKey = filter;
        page = 1;
        showLoading();
        presenter.getTestPaperList(classId, 1, filterKey);
    }
    
    @Override
    protected void onRootViewReady(View view)
    {
        super.onRootViewReady(view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        presenter = this.createLogic(new ParentRequester(this));
        // The fragment arguments must hold a "classId" string; getArguments() returns null when
        // none were set, which would throw here.
        classId = getArguments().getString("classId");
        showLoading();
        
        // The page-1 request goes out before the adapter is built, and onMessage uses the adapter,
        // so this order relies on the reply being handled after this method returns.
        loadPage(1);
        setupRefreshListener();
        adapter = new PaperListAdapter(R.layout.fragment_report_exam_list_item, paperList);
        // Called by the adapter when it wants more rows while load-more is enabled; fetches the
        // page after the last one loaded.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener()
        {
            
            @Override
            public void onLoadMoreRequested()
            {
                
                loadNextPage();
            }
            
        });
        adapter.openLoadAnimation(1);
        recyclerView.setAdapter(adapter);
        // A tap opens PaperDetailActivity with the paper's detail id, name and test time as
        // extras, read from the adapter's current row at that position.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity())
        {
            @Override
            protected void onItemClick(View view, final int position)
            {
                Intent intent = new Intent(getActivity(), PaperDetailActivity.class);
                intent.putExtra("testPaperDetailId", adapter.getData().get(position).getTestPaperDetailId());
                intent.putExtra("paperName", adapter.getItem(position).getTestPaperName());
                intent.putExtra("paperTime", adapter.getItem(position).getTestTime());
                startActivity(intent);
                
            }
            
        });
        
    }
    
    @Override
    public void onMessage(Message msg)
    {
        super.onMessage(msg);
        switch (msg.what)
        {
            case R.id.getTestPaperList:
                // Cleared on success and failure alike, so a pull-to-refresh spinner never stays
                // on.
                refreshLayout.setRefreshing(false);
                if (handleResult(msg))
                {
                    InfoResult result = (InfoResult) msg.obj;
                    paperList = result.getRawListData();
                    
                    if (paperList != null)
                    {
                        // showPaperList has not advanced page yet, so it still equals the
                        // requested number, and 1 means a refresh.
                        if (page == 1)
                        {
                            
                            showPaperList(true, paperList);
                        }
                        else
                        {
                            showPaperList(false, paperList);
                        }
                        
                    }
                    // An empty reply shows the empty image only when the adapter holds no rows at
                    // all; an empty later page leaves the rows already shown visible.
                    if (paperList == null || paperList.size() == 0)
                    {
                        if (adapter.getData().size() == 0)
                        {
                            emptyPageImg.setVisibility(View.VISIBLE);
                            refreshLayout.setVisibility(View.GONE);
                        }
                        else
                        {
                            emptyPageImg.setVisibility(View.GONE);
                            refreshLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    else
                    {
                        emptyPageImg.setVisibility(View.GONE);
                        refreshLayout.setVisibility(View.VISIBLE);
                    }
                }
                else if (page == 1)
                {
                    adapter.setEnableLoadMore(true);
                }
                else
                {
                    adapter.loadMoreFail();
                }
                break;
            
        }
        
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        
        return createView(inflater, container, R.layout.fragment_report_exam_list, this);
    }
    
}
