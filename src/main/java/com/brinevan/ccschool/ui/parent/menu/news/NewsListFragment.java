/*
 * Shows one column's news as a paged, pull-to-refresh list. pageIndex holds the next page to
 * request. The first load and a refresh ask for page 1 and load-more asks for the current index,
 * all with 10 items. Each successful reply advances pageIndex in showNewsList. onMessage treats a
 * reply as a refresh when pageIndex is 1 and as an append otherwise, and toggles the empty image.
 * Tapping a row opens NewsDetailActivity with that item's newsId.
 */
package com.brinevan.ccschool.ui.parent.menu.news;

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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.logic.api.comment.VideoUploadPresenter;
import com.brinevan.ccschool.logic.model.parent.news.NewsInfo;
import com.brinevan.ccschool.ui.parent.menu.news.adapter.NewsListAdapter;

import java.util.ArrayList;
import java.util.List;

public class NewsListFragment extends BasicFragment {

	@BindView(value = R.id.rv_list)
	private RecyclerView recyclerView;

	@BindView(value = R.id.swipeLayout)
	private SwipeRefreshLayout refreshLayout;

	/** 页索引 */
	private int pageIndex = 1;

	/** 数据 */
	private List<NewsInfo> newsList = new ArrayList<>();

	/** 数据适配器 */
	private NewsListAdapter adapter;

	private String columnId;

	private VideoUploadPresenter presenter;

	@BindView(value = R.id.empty_page_img)
	private ImageView emptyImg;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflateView(inflater, container, R.layout.fragment_new_list_one, this);
	}

	/**
	 * 加载更多
	 */
	private void loadMore() {
		// pageIndex was already advanced by the previous showNewsList, so this asks for the page
		// after the last one shown.
		presenter.loadNewsList(columnId, pageIndex, 10);
	}

	/**
	 * 初始化下拉刷新
	 */
	private void initRefresh() {
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A load-more request still in flight would be answered as a refresh, so wait for it.
				if (adapter.isLoading()) {
					refreshLayout.setRefreshing(false);
					return;
				}
				// Resetting to 1 makes onMessage treat the reply as a refresh; disabling load-more
				// stops an append request from mixing in meanwhile.
				pageIndex = 1;
				adapter.setEnableLoadMore(false);
				presenter.loadNewsList(columnId, pageIndex, 10);
			}
		});
	}

	/**
	 * 绑定数据
	 */
	private void showNewsList(boolean isRefresh, List<NewsInfo> entities) {
		// The index advances even on an empty page, e.g. after the first reply it becomes 2 and
		// the next load-more asks for page 2.
		pageIndex++;
		int num = entities == null ? 0 : entities.size();
		if (isRefresh) {
			adapter.setNewData(entities);
		} else {
			if (num > 0) {
				adapter.addData(entities);
			}
		}
		// A full page calls loadMoreComplete, so the next scroll to the bottom fires
		// onLoadMoreRequested again.
		if (num < AppUtils.defaultPageSize) {
			// 第一页如果不够一页就不显示没有更多数据布局
			adapter.loadMoreEnd(isRefresh);
		} else {
			adapter.loadMoreComplete();
		}
	}

	/**
	 * 初始化适配器
	 */
	private void initAdapter() {
		adapter = new NewsListAdapter(getActivity(), newsList);
		// 上拉加载
		adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
			@Override
			public void onLoadMoreRequested() {
				loadMore();
			}
		});
		adapter.openLoadAnimation(1);
		recyclerView.setAdapter(adapter);
		// 添加点击事件
		recyclerView.addOnItemTouchListener(new OnItemClickListener() {
			@Override
			public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
				Intent it = new Intent(getActivity(), NewsDetailActivity.class);
				// Here adapter is the listener's parameter, not the field, and its item at the
				// tapped position is read as a NewsInfo.
				it.putExtra("newsId", ((NewsInfo)adapter.getItem(position)).getNewsId());
				startActivity(it);
			}
		});
	}

	@Override
	protected void onRootViewReady(View rootView) {
		super.onRootViewReady(rootView);
		// The column id comes from the arguments NewsListActivity sets, so this fragment must be
		// created with them.
		columnId = getArguments().getString("columnId");
		presenter = (VideoUploadPresenter) bindPresenter(new VideoUploadPresenter(this));
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		initAdapter();
		initRefresh();
		setAutoDismiss(false);
		showLoading();
		presenter.loadNewsList(columnId, pageIndex, 10);
	}

	@Override
	public void onMessage(Message message) {
		super.onMessage(message);
		switch (message.what) {
			case R.id.newslist:
				// The refresh spinner stops on every reply, successful or not.
				refreshLayout.setRefreshing(false);
				if (this.handleResult(message)) {
					InfoResult infoResult = (InfoResult) message.obj;
					// newsList now holds only the page just received; the full list lives in
					// adapter.getData().
					newsList = (List<NewsInfo>) infoResult.getRawListData();
					if (newsList != null) {
						if (pageIndex == 1) {
							showNewsList(true, newsList);
						} else {
							showNewsList(false, newsList);
						}
					}
					// The empty image shows only when both this page and the adapter are empty,
					// e.g. an empty page 3 after 20 shown items keeps the list visible.
					if ((newsList != null && newsList.size() != 0) || adapter.getData().size() != 0) {
						emptyImg.setVisibility(View.GONE);
						refreshLayout.setVisibility(View.VISIBLE);
					} else {
						emptyImg.setVisibility(View.VISIBLE);
						refreshLayout.setVisibility(View.GONE);
					}
				} else if (pageIndex == 1) {
					// A failed page 1 re-enables the load-more that a refresh turned off; a failed
					// later page marks load-more failed so it can be retried.
					adapter.setEnableLoadMore(true);
				} else {
					adapter.loadMoreFail();
				}
				break;
			default:
				break;
		}
	}
}
