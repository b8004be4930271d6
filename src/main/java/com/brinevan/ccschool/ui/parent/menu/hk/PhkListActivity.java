/*
 * Lists a parent's class tasks page by page, filtered by the chosen class and an optional date,
 * with pull-to-refresh and load-more. onInitView picks the first class of the sorted list and asks
 * for page 1; every reply arrives in onMessage under R.id.getClassTaskListParent. pageIndex is the
 * next page to request: refresh, a class change and a date change reset it to 1, and each
 * successful reply advances it by one. loadMorePage tags a pending load-more so a reply for an
 * abandoned list can be dropped, and tapping a row opens PhkReportActivity.
 */
package com.brinevan.ccschool.ui.parent.menu.hk;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.android.baseline.keyvalue.KeyValueStore;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.comment.ClassInfo;
import com.brinevan.ccschool.logic.model.parent.hk.PhkListInfo;
import com.brinevan.ccschool.network.api.ParentRequester;
import com.brinevan.ccschool.ui.parent.menu.hk.adapter.PhkListAdapter;
import com.brinevan.ccschool.ui.view.dialog.BottomMenuFragment;
import com.brinevan.ccschool.ui.view.dialog.MenuItem;
import com.brinevan.ccschool.ui.view.menu.MenuItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class PhkListActivity extends MyBasicActivty {

	@BindView(R.id.recyclerview)
	private RecyclerView recyclerView;

	@BindView(R.id.swipeLayout)
	private SwipeRefreshLayout swipeLayout;

	/**
	 * Found in initTitleBar; shows the selected class name.
	 */
	private TextView titleTxt;
	/**
	 * 日期
	 */
	private String date = "";
	/**
	 * 页数
	 */
	private int pageIndex = 1;

	/**
	 * 班级id
	 */
	private String classId;

	private ParentRequester presenter;

	private KeyValueStore preferences;

	/**
	 * Filled from AppUtils.getSortedClassList; the first entry is the default class, so initView
	 * and initTitleBar need it to be non-empty.
	 */
	private List<ClassInfo> classList = new ArrayList<>();

	/**
	 * Rebuilt from classList each time the class menu opens.
	 */
	private List<MenuItem> menuItems = new ArrayList<>();

	private List<PhkListInfo> hkList = new ArrayList<>();

	private PhkListAdapter adapter;

	private List<Integer> guideImageIds = new ArrayList<>();

	private boolean isFirstOpen;

	/**
	 * Page asked for by the pending load-more request, or 0 when none is pending
	 */
	private int loadMorePage;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.p_activity_hk_list);
	}

	/**
	 * pageIndex advances as soon as a reply is shown, so the next load-more asks for the following
	 * page. A replace passes the list to setNewData even when empty; an append skips empty
	 * replies.
	 */
	private void showListData(boolean clearOld, List<PhkListInfo> classClassList) {
		pageIndex++;
		int loadCount = classClassList == null ? 0 : classClassList.size();
		if (clearOld) {
			adapter.setNewData(classClassList);
		} else {
			if (loadCount > 0) {
				adapter.addData(classClassList);
			}
		}
		// A short page ends loading: if defaultPageSize were 10 and 7 rows came back, loadMoreEnd
		// is called; passing clearOld hides the end footer when that short page is the first one.
		if (loadCount < AppUtils.defaultPageSize) {
			adapter.loadMoreEnd(clearOld);
		} else {
			adapter.loadMoreComplete();
		}
	}

	private void setupAdapter() {
		recyclerView.setLayoutManager(new LinearLayoutManager(this));

		adapter = new PhkListAdapter(R.layout.p_activity_hk_list_item, hkList);
		// The empty layout appears whenever the list has no rows.
		adapter.setEmptyView(R.layout.layout_date_empty_view,recyclerView);
		// Load-more asks for whatever pageIndex currently holds.
		adapter.setOnLoadMoreListener(() -> loadData(), recyclerView);
		recyclerView.setAdapter(adapter);

		adapter.setOnItemClickListener((quickAdapter, view, position) -> {
			Intent intent = new Intent(PhkListActivity.this, PhkReportActivity.class);
			intent.putExtra("backWorkTaskId", adapter.getItem(position).getId());
			intent.putExtra("submitType", adapter.getItem(position).getSubmitType());
			intent.putExtra("taskType", adapter.getItem(position).getTaskType());
			intent.putExtra("finishState", adapter.getItem(position).getFinishState());
			intent.putExtra("commentState", adapter.getItem(position).getCommentState());
			intent.putExtra("weekTaskId", adapter.getItem(position).getWeekTaskId());
			startActivity(intent);
		});
	}


	/**
	 * 第一次打开页面显示指引
	 */
	private void showGuideOnFirstOpen() {
		// The flag defaults to true and is stored as false once the guide shows, so later replies
		// and later openings skip it.
		isFirstOpen = preferences.getBoolean("hkFistOpen", true);
		if (isFirstOpen) {
			AppUtils.showShadeMenuDialog(this, guideImageIds);
			preferences.putBoolean("hkFistOpen", false);
		}
	}

	private void initView() {
		classList = AppUtils.getSortedClassList();
		// classId must be set before the first request, and presenter before the refresh listener
		// can fire.
		classId = classList.get(0).getClassId();
		presenter = createLogic(new ParentRequester(this));
		preferences = new KeyValueStore();
		guideImageIds.add(R.drawable.p_hk_list_shade);
		setupRefresh();
		setupAdapter();
	}

	@Override
	protected void onInitView() {
		super.onInitView();

		initView();

		initTitleBar();
		dismissDialog();

		// First request uses page 1 and the empty starting date.
		presenter.getClassTaskListParent(classId, pageIndex, date);
	}


	@Override
	protected int getTitleLayoutId() {
		return R.layout.teacher_layout_select_class_title;
	}

	@Override
	public void onMessage(Message message) {
		super.onMessage(message);
		switch (message.what) {
		case R.id.getClassTaskListParent:
			// A load-more reply that arrives after a refresh, class change or date change belongs
			// to the previous list and is dropped.
			if (loadMorePage > 0 && pageIndex != loadMorePage) {
				loadMorePage = 0;
				break;
			}
			// The marker is cleared before handling so the next reply is not treated as load-more.
			loadMorePage = 0;
			swipeLayout.setRefreshing(false);
			// Page 1 is a fresh list and replaces the data; on a first request 1 → reply shown →
			// pageIndex 2, then load-more sets loadMorePage 2 and its reply matches.
			if (handleResult(message)) {
				InfoResult result = (InfoResult) message.obj;
				hkList = result.getRawListData();
				showListData(pageIndex == 1, hkList);
				showGuideOnFirstOpen();
			} else if (pageIndex == 1) {
				adapter.setEnableLoadMore(true);
			} else {
				adapter.loadMoreFail();
			}
			break;
		default:
			break;
		}

	}


	/**
	 * Each class entry, when picked, stores its id under "classId", updates the title and restarts
	 * the list from page 1.
	 */
	public void showClassMenu() {
		final BottomMenuFragment mSheetDialog = new BottomMenuFragment();
		for (ClassInfo classInfo : classList) {
			MenuItem item = new MenuItem();
			item.setSelected(false);
			item.setSubtitle(classInfo.getClassName());
			item.setTag(classInfo.getClassId());
			item.setListener(new MenuItemClickListener(mSheetDialog, item) {
				@Override
				public void onMenuItemClick(View v, MenuItem item) {
					classId = item.getTag();
					preferences.putString("classId", classId);
					titleTxt.setText(item.getSubtitle());
					// Resetting to 1 makes a pending load-more for a later page no longer match,
					// so its reply is dropped.
					pageIndex = 1;
					dismissDialog();
					presenter.getClassTaskListParent(classId, pageIndex, date);
				}
			});
			menuItems.add(item);
		}
		mSheetDialog.setMenuItems(menuItems);
		mSheetDialog.show(getFragmentManager(), "");
	}

	public void loadData() {
		// Recording the requested page lets onMessage tell whether this reply still belongs to the
		// current list.
		loadMorePage = pageIndex;
		presenter.getClassTaskListParent(classId, pageIndex, date);
	}

	public void setupRefresh() {
		swipeLayout.setOnRefreshListener(() -> {
			pageIndex = 1;
			// Load-more is switched off while refreshing so the footer cannot request a page at
			// the same time.
			adapter.setEnableLoadMore(false);
			presenter.getClassTaskListParent(classId, pageIndex, date);
		});
	}

	public void initTitleBar() {
		View titleV = getTitleView();
		View leftImageClose = titleV.findViewById(R.id.left_arrow_lay);
		View titleLay = titleV.findViewById(R.id.title_lay);
		View rightDate = titleV.findViewById(R.id.date_lay);
		View backTxt = titleV.findViewById(R.id.return_txt);
		backTxt.setVisibility(View.GONE);
		titleTxt = titleV.findViewById(R.id.title_txt);
		// The title starts at the first class, matching the classId chosen in initView.
		titleTxt.setText(classList.get(0).getClassName());
		// Picking a date reloads the current class from page 1 with that date.
		rightDate.setOnClickListener(v -> AppUtils.showBottomDate(PhkListActivity.this, dateStr -> {
			date = dateStr;
			pageIndex = 1;
			dismissDialog();
			presenter.getClassTaskListParent(classId, pageIndex, date);
		}));
		titleLay.setOnClickListener((v) -> {
			// Clearing first keeps items from a previous opening from being added again.
			menuItems.clear();
			showClassMenu();
		});
		leftImageClose.setOnClickListener((v) -> {
			finish();
		});
	}
}
