/*
 * Lists ZnxtHistoryInfo entries for a school and class in pages, fetched with
 * getPatrollHallList(0, "", page, schoolId, classId). Tapping an entry opens ZnxtDetailActivity.
 * The page field is shared by the first load, load-more, pull-to-refresh and the reload after the
 * detail screen returns OK. handleLoadResult advances it after each successful page, and onMessage
 * chooses between replacing and appending by checking whether it is still 1. Leaving through the
 * title bar or Back reports RESULT_OK.
 */
package com.brinevan.ccschool.ui.teacher.message;

import android.app.Activity;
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
import com.brinevan.ccschool.api.SchoolApiRequest;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.teacher.znxt.ZnxtHistoryInfo;
import com.brinevan.ccschool.ui.teacher.menu.znxt.common.ZnxtDetailActivity;
import com.brinevan.ccschool.ui.teacher.message.adapter.ZnxtHistoryAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 智能巡堂播报
 */
public class TeacherZnxtHistoryActivity extends MyBasicActivty {

	private final static String CLASS_KEY = "classId";
	private final static String SCHOOL_KEY = "schoolId";

	@BindView(R.id.swipeLayout)
	private SwipeRefreshLayout swipeLayout;

	@BindView(R.id.recyclerview)
	private RecyclerView recyclerView;
	private ZnxtHistoryAdapter adapter;

	private String classId;
	private String schoolId;
	private SchoolApiRequest messageLogic;

	private List<ZnxtHistoryInfo> histories = new ArrayList<ZnxtHistoryInfo>();

	/**
	 * Next page to request. It is 1 before any load and is incremented by handleLoadResult on each
	 * success.
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teacher_activity_msg_znxt_histroy);
	}

	private void finishWithResult() {
		setResult(Activity.RESULT_OK);
		finish();
	}

	/**
	 * A page-1 response replaces the data; a later page is appended only if non-empty. A null list
	 * counts as 0. A page shorter than AppUtils.defaultPageSize ends loading and, when first is
	 * true, hides the footer. A full page re-arms load-more.
	 */
	private void handleLoadResult(boolean first, List<ZnxtHistoryInfo> list) {
		page++;
		int size = list == null ? 0 : list.size();
		if (first) {
			adapter.setNewData(list);
		} else {
			if (size > 0) {
				adapter.addData(list);
			}
		}

		if (size < AppUtils.defaultPageSize) {
			adapter.loadMoreEnd(first);
		} else {
			adapter.loadMoreComplete();
		}
	}

	private void initAdapter() {
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		adapter = new ZnxtHistoryAdapter(
				R.layout.teacher_activity_before_class_history_item, histories);
		// setEmptyView with a layout id needs the adapter bound to the RecyclerView first, so this
		// order is required.
		adapter.bindToRecyclerView(recyclerView);
		adapter.setEmptyView(R.layout.layout_date_empty_view);
		adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {

			@Override
			public void onLoadMoreRequested() {
				requestHistory();
			}
		}, recyclerView);
		recyclerView.setAdapter(adapter);
		adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view,
                          int position) {
				Intent intent = new Intent(TeacherZnxtHistoryActivity.this, ZnxtDetailActivity.class);
				// The detail screen gets the entry's getPatrolHallId, its getAphType under "from",
				// and type 1. Request code 10012 lets onActivityResult recognise its result.
				intent.putExtra("patrolHallId", TeacherZnxtHistoryActivity.this.adapter.getItem(position).getPatrolHallId());
				intent.putExtra("from", TeacherZnxtHistoryActivity.this.adapter.getItem(position).getAphType());
				intent.putExtra("type", 1);
				startActivityForResult(intent, 10012);
			}
		});
	}

	@Override
	protected void onInitView() {
		super.onInitView();
		setTitleBar(true, "智能巡堂播报", false);
		messageLogic = (SchoolApiRequest) createLogic(new SchoolApiRequest(this));

		classId = getIntent().getStringExtra(CLASS_KEY);
		schoolId = getIntent().getStringExtra(SCHOOL_KEY);
		setLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishWithResult();
			}
		});
		initAdapter();
		initRefresh();

		dismissDialog();
		messageLogic.getPatrollHallList(0, "", page, schoolId, classId);

	}

	@SuppressWarnings("unchecked")
	@Override
	public void onMessage(Message msg) {
		super.onMessage(msg);
		switch (msg.what) {
		case R.id.getPatrollHallList:
			swipeLayout.setRefreshing(false);
			// page still holds the number just requested, so page == 1 means a first load or a
			// refresh.
			if (handleResult(msg)) {
				InfoResult<ZnxtHistoryInfo> infoResult = (InfoResult<ZnxtHistoryInfo>) msg.obj;
				histories = infoResult.getRawListData();
				if (page == 1) {
					handleLoadResult(true, histories);
				} else {
					handleLoadResult(false, histories);
				}
			} else if (page == 1) {
				adapter.setEnableLoadMore(true);
			} else {
				adapter.loadMoreFail();
			}
			break;
		}
	}

	/**
	 * Called by load-more with the current page, which handleLoadResult has already advanced past
	 * the last page received.
	 */
	public void requestHistory() {
		messageLogic.getPatrollHallList(0, "", page, schoolId, classId);
	}

	public void initRefresh() {
		swipeLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// A load-more request still in flight would be answered as a refresh, so wait for it.
						if (adapter.isLoading()) {
							swipeLayout.setRefreshing(false);
							return;
						}
						page = 1;
						adapter.setEnableLoadMore(false);
						messageLogic.getPatrollHallList(0, "", page,
								schoolId, classId);
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (resultCode == Activity.RESULT_OK && requestCode == 10012) {
			// Resets page before requesting so the response is handled as a first page and
			// replaces the list.
			page = 1;
			dismissDialog();
			messageLogic.getPatrollHallList(0, "", page, schoolId, classId);
		}
	}

	@Override
	public void onBackPressed() {
		finishWithResult();
	}
}
