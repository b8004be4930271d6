/*
 * Shows one column's news as a paged vertical list, ten items per request, with pull-to-refresh,
 * load-more and tap-to-open detail. onRootViewCreated reads the column id and requests page 1.
 * Pull-to-refresh and the adapter's load-more listener send further requests, and onMessage
 * receives every answer under R.id.newslist. pageIndex is the state they share: refresh resets it
 * to 1, showNews advances it after each page that arrives, and load-more always asks for its
 * current value, so a page that failed is asked for again.
 */
package com.brinevan.ccschool.ui.parent.menu.news;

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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.api.comment.VideoUploadPresenter;
import com.brinevan.ccschool.logic.model.parent.news.NewsInfo;
import com.brinevan.ccschool.ui.parent.menu.news.adapter.NewsListAdapter;
import com.brinevan.ccschool.util.AppUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class NewsListOneFragment extends BasicFragment {

	@BindView(R.id.rv_list)
	private RecyclerView recyclerView;

	@BindView(R.id.swipeLayout)
	private SwipeRefreshLayout swipeLayout;

	@BindView(R.id.empty_page_img)
	private ImageView emptyImg;

	private String columnId;

	private VideoUploadPresenter newsListLogic;

	private int pageIndex = 1;// 公告列表页码

	private NewsListAdapter adapter;// 公告适配器

	private List<NewsInfo> newsList = new ArrayList<NewsInfo>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflateView(inflater, container, R.layout.fragment_new_list_one, this);
	}

	@Override
	protected void onRootViewCreated(View rootView) {
		super.onRootViewCreated(rootView);

		// Requires arguments holding "columnId"; a fragment created without arguments fails here
		// with a NullPointerException.
		columnId = getArguments().getString("columnId");

		newsListLogic = registerLogic(new VideoUploadPresenter(this));

		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

		setupRecyclerView();
		setRefreshListener();
		setAutoDismiss(false);
		showProgress();

		newsListLogic.loadNewsList(columnId, pageIndex, 10);
	}

	/**
	 * 设置刷新事件
	 */
	private void setRefreshListener() {
		// 给下拉刷新控件注册一个监听器
		swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A load-more request still in flight would be answered as a refresh, so wait for it.
				if (adapter.isLoading()) {
					swipeLayout.setRefreshing(false);
					return;
				}
				// Page 1 makes the answer replace the list. Load-more is switched off so no page
				// request runs alongside the refresh, and onMessage switches it back on if the
				// refresh fails.
				pageIndex = 1;
				adapter.setEnableLoadMore(false);
				newsListLogic.loadNewsList(columnId, pageIndex, 10);
			}
		});
	}

	/**
	 * 设置recyclerView的内容
	 */
	private void setupRecyclerView() {
		adapter = new NewsListAdapter(getActivity(), newsList);

		// 加载更多监听器
		adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
			@Override
			public void onLoadMoreRequested() {
				loadNextPage();
			}
		});

		adapter.openLoadAnimation(1);
		recyclerView.setAdapter(adapter);

		// 点击条目打开公告详情
		recyclerView.addOnItemTouchListener(new OnItemClickListener() {
			@Override
			public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
				Intent intent = new Intent(NewsListOneFragment.this.getActivity(), NewsDetailActivity.class);
				intent.putExtra("newsId", ((NewsInfo) adapter.getItem(position)).getNewsId());
				NewsListOneFragment.this.startActivity(intent);
			}
		});
	}

	/**
	 * 上拉加载更多
	 */
	private void loadNextPage() {
		// showNews has already advanced pageIndex, so after page 1 has been shown this asks for
		// page 2.
		newsListLogic.loadNewsList(columnId, pageIndex, 10);
	}

	/**
	 * 处理Logic发送的结果
	 */
	@Override
	public void onMessage(Message msg) {
		super.onMessage(msg);
		switch (msg.what) {
			case R.id.newslist:
				// The spinner is stopped for every answer, whether it succeeded or failed.
				swipeLayout.setRefreshing(false);
				if (handleMessageDefault(msg)) {
					// A null list skips showNews, so pageIndex is not advanced and the same page
					// is requested next time.
					newsList = ((InfoResult) msg.obj).getRawListData();

					if (newsList != null) {
						if (pageIndex == 1) {
							showNews(true, newsList);
						} else {
							showNews(false, newsList);
						}
					}

					// The empty picture appears only when this answer is empty and the adapter
					// holds nothing from earlier pages; it then hides the whole swipe layout.
					if ((newsList == null || newsList.size() == 0) && adapter.getData().size() == 0) {
						emptyImg.setVisibility(View.VISIBLE);
						swipeLayout.setVisibility(View.GONE);
					} else {
						emptyImg.setVisibility(View.GONE);
						swipeLayout.setVisibility(View.VISIBLE);
					}
				} else if (pageIndex == 1) {
					adapter.setEnableLoadMore(true);
				} else {
					// pageIndex stays unchanged, so a retried load-more asks for the failed page
					// again.
					adapter.loadMoreFail();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 展示公告列表数据
	 * 
	 */
	private void showNews(boolean head, List<NewsInfo> list) {
		// It is advanced before display, so it always names the next page to fetch: page 1
		// arriving leaves it at 2.
		pageIndex++;
		int size = 0;
		if (list == null) {
			size = 0;
		} else {
			size = list.size();
		}

		if (head) {
			adapter.setNewData(list);
		} else {
			if (size > 0) {
				adapter.addData((Collection) list);
			}
		}

		// A page shorter than AppUtils.defaultPageSize is taken as the last one. loadMoreEnd
		// receives head, so the end-of-list footer is hidden when the whole list fit on the first
		// page and is shown after later pages.
		if (size < AppUtils.defaultPageSize) {
			adapter.loadMoreEnd(head);
		} else {
			adapter.loadMoreComplete();
		}
	}
}
