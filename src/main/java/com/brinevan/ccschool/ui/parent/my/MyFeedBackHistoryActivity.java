/*
 * Shows the parent's feedback history as a paged list with pull-to-refresh and load-more. The
 * VideoUploadPresenter does the fetch, and each result comes back through onMessage as
 * R.id.getHistorySuggestions. pageIndex is the page cursor shared by all three entry points: the
 * first load, refresh and load-more. It starts at 1, refresh resets it to 1, and showHistory
 * advances it after each successful page. Tapping a photo in a row opens PhotoAndVideoActivity
 * with that row's photos.
 */
package com.brinevan.ccschool.ui.parent.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.api.comment.VideoUploadPresenter;
import com.brinevan.ccschool.logic.model.comment.FeedBackHistoryInfo;
import com.brinevan.ccschool.logic.model.parent.MyPhotoInfo;
import com.brinevan.ccschool.ui.comment.photo.PhotoAndVideoActivity;
import com.brinevan.ccschool.ui.parent.my.adapter.FeedBackHistoryAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyFeedBackHistoryActivity extends MyBasicActivty implements
		FeedBackHistoryAdapter.PhotoClickListener {

	@BindView(R.id.recyclerview)
	private RecyclerView recyclerView;

	@BindView(R.id.swipeLayout)
	private SwipeRefreshLayout swipeLayout;

	private FeedBackHistoryAdapter adapter;

	private VideoUploadPresenter historyPresenter;
	/**
	 * Starts as the adapter's backing list; onMessage later reassigns it to each fetched page, so
	 * it holds only the latest page's rows, not the whole list.
	 */
	private List<FeedBackHistoryInfo> historyList = new ArrayList<FeedBackHistoryInfo>();

	/**
	 * The next page to request, 1-based; the value 1 also tells onMessage that the result replaces
	 * the list.
	 */
	private int pageIndex = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback_history_my);
	}

	private void loadHistory() {
		historyPresenter.loadFeedbackHistory(pageIndex);
	}

	private void initRefreshListener() {
		swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				pageIndex = 1;
				// Load-more is switched off during a refresh so a scroll cannot request a second
				// page while page 1 is in flight.
				adapter.setEnableLoadMore(false);
				historyPresenter.loadFeedbackHistory(pageIndex);
			}
		});
	}

	/**
	 * Replaces the rows on the first page and appends on later ones; a null or empty later page
	 * adds nothing. pageIndex is advanced even for a short page.
	 */
	private void showHistory(boolean isFirst, List<FeedBackHistoryInfo> list) {
		pageIndex++;
		int size = list == null ? 0 : list.size();
		if (isFirst) {
			adapter.setNewData(list);
		} else {
			if (size > 0) {
				adapter.addData(list);
			}
		}
		// A page with fewer rows than AppUtils.defaultPageSize is taken as the last one. Passing
		// isFirst hides the end footer when the whole history fits in page 1; a full page leaves
		// load-more open for the next call.
		if (size < AppUtils.defaultPageSize) {
			adapter.loadMoreEnd(isFirst);
		} else {
			adapter.loadMoreComplete();
		}
	}

	@Override
	protected void onInitView() {
		super.onInitView();
		setTitleBar(true, "历史反馈", false);

		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		adapter = new FeedBackHistoryAdapter(
				R.layout.activity_feedback_history_my_item, historyList, this);
		adapter.bindToRecyclerView(recyclerView);
		adapter.setEmptyView(R.layout.layout_date_empty_view);
		adapter.setPhotoClickListener(this);
		adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {

			@Override
			public void onLoadMoreRequested() {
				loadHistory();
			}
		}, recyclerView);
		// The presenter is created after the adapter and listeners, and the first request is sent
		// only once both exist, so the reply always finds an adapter to fill.
		recyclerView.setAdapter(adapter);

		historyPresenter = createLogic(new VideoUploadPresenter(
				this));

		initRefreshListener();

		dismissDialog();
		historyPresenter.loadFeedbackHistory(pageIndex);
	}

	@Override
	public void onMessage(Message msg) {
		super.onMessage(msg);
		int what = msg.what;
		if (what == R.id.getHistorySuggestions) {
			swipeLayout.setRefreshing(false);
			if (handleResult(msg)) {
				// The page counter still shows which page was asked for, so 1 means a first load
				// or refresh.
				InfoResult resp = (InfoResult) msg.obj;
				historyList = resp.getRawListData();
				if (pageIndex == 1) {
					showHistory(true, historyList);
				} else {
					showHistory(false, historyList);
				}
			} else {
				// Lets a failed refresh or append be retried by tapping the load-more row.
				adapter.setEnableLoadMore(true);
				adapter.loadMoreFail();
			}
		}
	}

	@Override
	public void onPhotoClick(List<MyPhotoInfo> photoInfos, int position) {
		// The cast expects the list instance itself to be Serializable; any other list type would
		// throw ClassCastException here.
		Intent intent = new Intent(this, PhotoAndVideoActivity.class);
		intent.putExtra("photoInfos", (Serializable) photoInfos);
		intent.putExtra("position", position);
		startActivity(intent);
	}
}
