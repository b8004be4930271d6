/*
 * Shows one lesson period's patrol records as a paged, date-filterable list, and tracks the video
 * uploads that start when a record's detail screen returns. onCreate registers a local broadcast
 * receiver for upload events and sets the layout. onInitView reads the intent extras, builds the
 * list and requests page 1, and onMessage applies each request result to the adapter. Paging
 * shares date and pageIndex across refresh, load-more and date selection. Upload progress is held
 * in uploading, serviceBound, submitInfos and the two counters, which change through
 * onActivityResult, the service connection and the receiver.
 */
package com.brinevan.ccschool.ui.teacher.menu.znxt.common;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.android.baseline.framework.ui.view.CustomDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.api.SchoolApiRequest;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.teacher.znxt.SubmitInfo;
import com.brinevan.ccschool.logic.model.teacher.znxt.ZnxtHistoryInfo;
import com.brinevan.ccschool.logic.model.teacher.znxt.ZnxtVideoInfo;
import com.brinevan.ccschool.ui.parent.view.dateutil.OnDateSelectListener;
import com.brinevan.ccschool.ui.teacher.adapter.ZnxtHistoryAdapter;
import com.brinevan.ccschool.ui.teacher.menu.znxt.service.ZnxtUploadVideoService;

import java.util.ArrayList;
import java.util.List;

public class ZnxtHistoryActivity extends MyBasicActivty {

	@BindView(R.id.toolbar_lay)
	private View toolbarLayout;
	@BindView(R.id.left_lay)
	private View leftLayout;
	@BindView(R.id.date_lay)
	private View dateLayout;
	@BindView(R.id.bb_lay)
	private View broadcastLayout;
	private SchoolApiRequest presenter;
	@BindView(R.id.swipeLayout)
	private SwipeRefreshLayout swipeLayout;
	@BindView(R.id.recyclerview)
	private RecyclerView recyclerView;
	@BindView(R.id.progress_lay)
	private View progressLayout;
	@BindView(R.id.upload_progress_txt)
	private TextView uploadProgressText;
	/**
	 * 视频上传服务相关
	 */
	private ZnxtUploadVideoService uploadService;
	private boolean serviceBound;
	private boolean uploading;
	private int totalCount;
	private int successCount;
	private IntentFilter intentFilter;
	private Bundle uploadExtras;
	private int from;//1. 课前 2. 课中 3.课间 4.课后 5.交接班
	private String schoolId;
	private String classId;
	@BindView(R.id.title_class_txt)
	private TextView titleText;
	private ZnxtHistoryAdapter adapter;
	private String date = "";
	/**
	 * Next page to request: reset to 1 for a fresh list and advanced only in onListLoaded, so a
	 * failed request is retried with the same page.
	 */
	private int pageIndex = 1;
	/**
	 * Role from the extras, defaulting to 0; a value of 1 hides the broadcast entry and disables
	 * long-press delete.
	 */
	private int type;
	/**
	 * Row chosen for deletion, kept until the deleteAiPatrolHall result arrives so onMessage can
	 * remove that row.
	 */
	private int deletePosition;
	private List<ZnxtHistoryInfo> historyList = new ArrayList<>();

	/**
	 * Latest upload batch list received by broadcast, passed on to EvalProgressActivity when the
	 * progress bar is tapped.
	 */
	private ArrayList<SubmitInfo> submitInfos = new ArrayList<>();

	private void initAdapter() {
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		adapter = new ZnxtHistoryAdapter(R.layout.teacher_activity_before_class_history_item, historyList);
		adapter.bindToRecyclerView(recyclerView);
		adapter.setEmptyView(R.layout.layout_date_empty_view);
		// Load-more calls loadMore, which requests the current pageIndex with the same date and
		// filters.
		adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
			@Override
			public void onLoadMoreRequested() {
				loadMore();
			}
		}, recyclerView);
		recyclerView.setAdapter(adapter);
		adapter.setRole(type);
		adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(BaseQuickAdapter baseAdapter, View view, int position) {
				// Only roles other than 1 get the delete dialog; the handler returns true either
				// way, so the press is consumed.
				if (type != 1) {
					showDeleteDialog("确认删除这条巡堂记录吗?", position);
				}
				return true;
			}
		});
		adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
				Intent detailIntent = new Intent(ZnxtHistoryActivity.this, ZnxtDetailActivity.class);
				detailIntent.putExtra("patrolHallId", adapter.getItem(position).getPatrolHallId());
				detailIntent.putExtra("from", from);
				detailIntent.putExtra("type", type);
				// Request code 10012 is matched in onActivityResult, where the detail screen's
				// result either starts or queues an upload.
				startActivityForResult(detailIntent, 10012);
			}
		});
	}

	private void initView() {
		if (type == 1) {
			broadcastLayout.setVisibility(View.GONE);
		} else {
			broadcastLayout.setVisibility(View.VISIBLE);
		}
		leftLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		dateLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppUtils.showBottomDate(ZnxtHistoryActivity.this, new OnDateSelectListener() {
					@Override
					public void onDateSelected(String curDate) {
						// Picking a date restarts paging at page 1 under the new filter.
						date = curDate;
						pageIndex = 1;
						dismissDialog();
						presenter.getPatrollHallList(from, date, pageIndex, schoolId, classId);
					}
				});
			}
		});
		progressLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ZnxtHistoryActivity.this, EvalProgressActivity.class);
				intent.putParcelableArrayListExtra("submitInfos", submitInfos);
				startActivity(intent);
			}
		});
		broadcastLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A broadcast is offered only when at least one record has loaded.
				if (adapter.getData().size() > 0) {
					Intent intent = new Intent(ZnxtHistoryActivity.this, SelectBroadcastListActivity.class);
					intent.putExtra("from", from);
					startActivity(intent);
				} else {
					showMessage("没有巡堂记录，无法生成播报！");
				}
			}
		});
		// Sends the first-page request once the listeners are set.
		dismissDialog();
		presenter.getPatrollHallList(from, date, pageIndex, schoolId, classId);
	}

	@Override
	protected void onInitView() {
		super.onInitView();
		AppUtils.setRelativeHeightWithStatusBar(toolbarLayout, this);
		presenter = createLogic(new SchoolApiRequest(this));
		// The extras must be read before initAdapter and initView, which use type, from, schoolId
		// and classId.
		from = getIntent().getIntExtra("from", 1);
		schoolId = getIntent().getStringExtra("schoolId");
		classId = getIntent().getStringExtra("classId");
		type = getIntent().getIntExtra("type", 0);
		// A from value outside 1 to 5 leaves the title as the layout defines it.
		switch (from) {
			case 1:
				titleText.setText("课前巡堂记录");
				break;
			case 2:
				titleText.setText("课中巡堂记录");
				break;
			case 3:
				titleText.setText("课间巡堂记录");
				break;
			case 4:
				titleText.setText("课后巡堂记录");
				break;
			case 5:
				titleText.setText("交接班巡堂记录");
				break;
		}
		initAdapter();
		initRefresh();
		initView();
	}

	@Override
	public void onMessage(Message message) {
		super.onMessage(message);
		switch (message.what) {
			case R.id.deleteAiPatrolHall:
				// The row is removed only when the delete succeeds.
				if (handleResult(message)) {
					adapter.remove(deletePosition);
				}
				break;
			case R.id.getPatrollHallList:
				swipeLayout.setRefreshing(false);
				if (handleResult(message)) {
					InfoResult info = (InfoResult) message.obj;
					// Page 1 replaces the adapter data and any later page is appended.
					historyList = info.getRawListData();
					if (pageIndex == 1) {
						onListLoaded(true, historyList);
					} else {
						onListLoaded(false, historyList);
					}
				} else if (pageIndex == 1) {
					adapter.setEnableLoadMore(true);
				} else {
					adapter.loadMoreFail();
				}
				break;
		}
	}

	public void showDeleteDialog(String title, final int position) {
		CustomDialog customDialog = new CustomDialog(ZnxtHistoryActivity.this).setContentLayout(R.layout.layout_dialog_two_btn).setWidthRatio(0.7f).setDimAmount(0.4f)
				.setClickListener(R.id.ok_btn_cancle, new CustomDialog.OnDialogClickListener() {
					@Override
					public void onClick(Window window, Dialog dialog) {
						dialog.dismiss();
					}
				}).setClickListener(R.id.ok_btn, new CustomDialog.OnDialogClickListener() {
					@Override
					public void onClick(Window window, Dialog dialog) {
						dialog.dismiss();
						dismissDialog();
						// The position is stored before the request so that the result handler
						// knows which row to drop.
						deletePosition = position;
						presenter.deleteAiPatrolHall(adapter.getItem(position).getPatrolHallId());
					}
				}).create();
		customDialog.show();
		TextView message = customDialog.getView(R.id.dialog_txt);
		Button okBtn = customDialog.getView(R.id.ok_btn);
		okBtn.setText("确定");
		message.setText(title);
	}

	public void loadMore() {
		presenter.getPatrollHallList(from, date, pageIndex, schoolId, classId);
	}

	public void initRefresh() {
		// Pull-to-refresh restarts at page 1 and turns off load-more so both requests cannot run
		// at once.
		swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				pageIndex = 1;
				adapter.setEnableLoadMore(false);
				presenter.getPatrollHallList(from, date, pageIndex, schoolId, classId);
			}
		});
	}

	/**
	 * 列表数据加载后处理
	 *
	 * @param isRefresh 是否是刷新
	 * @param retObject 返回的数据
	 */
	private void onListLoaded(boolean isRefresh, List retObject) {
		// pageIndex advances even when the page is empty or null. With a page size of 10, a page
		// of 7 items gives 7 < 10 and ends loading, while 10 items completes the load and the next
		// scroll asks for the next page.
		pageIndex++;
		int sise = retObject == null ? 0 : retObject.size();
		// 刷新的标志位
		if (isRefresh) {
			adapter.setNewData(retObject);
		} else {
			if (sise > 0) {
				adapter.addData(retObject);
			}
		}
		// 判断是否全部加载完毕
		if (sise < AppUtils.defaultPageSize) {
			// The flag hides the end-of-list footer after a refresh and shows it after an appended
			// page.
			adapter.loadMoreEnd(isRefresh);// 加载完毕
		} else {
			adapter.loadMoreComplete();
		}
	}

	/**
	 * On connection the service is handed the pending uploadExtras, so these must be set before
	 * bindService is called.
	 */
	private ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder iBinder) {
			serviceBound = true;
			ZnxtUploadVideoService.LocalBinder binder = (ZnxtUploadVideoService.LocalBinder) iBinder;
			uploadService = binder.getService();
			uploadService.addSubmitInfo(uploadExtras);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			serviceBound = false;
		}
	};

	/**
	 * Turns upload broadcasts into the done/total text, the visibility of the progress bar, and
	 * the uploading flag.
	 */
	private BroadcastReceiver uploadReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("BROADCAST_ZNXT_UPLOAD_VIDEO_PROGRESS")) {
				submitInfos = intent.getParcelableArrayListExtra("submitInfos");
				// While the bar is already visible, a progress event only marks uploading.
				// Otherwise every video in every batch is counted, and a video counts as done
				// whether it succeeded or failed.
				if (progressLayout.getVisibility() == View.VISIBLE) {
					uploading = true;
				} else {
					totalCount = 0;
					successCount = 0;
					for (int i = 0; i < submitInfos.size(); i++) {
						SubmitInfo submitInfo = submitInfos.get(i);
						// For example, batches of 3 and 2 videos with 2 succeeded and 1 errored
						// show "3/5".
						totalCount = totalCount + submitInfo.getZnxtVideoInfos().size();
						for (ZnxtVideoInfo videoInfo : submitInfo.getZnxtVideoInfos()) {
							if (videoInfo.isSuccess() || videoInfo.isError()) {
								successCount++;
							}
						}
					}
					uploadProgressText.setText(successCount + "/" + totalCount);
					progressLayout.setVisibility(View.VISIBLE);
				}
			} else if (intent.getAction().equals("BROADCAST_ZNXT_UPLOAD_VIDEO_SUCCESS") || intent.getAction().equals("BROADCAST_ZNXT_UPLOAD_VIDEO_ERROR")) {
				// Success and error events always recount from zero and show the bar.
				totalCount = 0;
				successCount = 0;
				submitInfos = intent.getParcelableArrayListExtra("submitInfos");
				for (int i = 0; i < submitInfos.size(); i++) {
					SubmitInfo submitInfo = submitInfos.get(i);
					totalCount = totalCount + submitInfo.getZnxtVideoInfos().size();
					for (ZnxtVideoInfo videoInfo : submitInfo.getZnxtVideoInfos()) {
						if (videoInfo.isSuccess() || videoInfo.isError()) {
							successCount++;
						}
					}
				}
				uploadProgressText.setText(successCount + "/" + totalCount);
				progressLayout.setVisibility(View.VISIBLE);
			} else if (intent.getAction().equals("BROADCAST_ZNXT_UPLOAD_VIDEO_ALL_SUCCESS")) {
				// When every upload is finished, the service is unbound if it was bound, the bar
				// is hidden and uploading is cleared, so the next returned record starts the
				// service again.
				if (serviceBound) {
					unbindService(serviceConnection);
				}
				serviceBound = false;
				progressLayout.setVisibility(View.GONE);
				uploading = false;
			} else if (intent.getAction().equals("BROADCAST_ZNXTK_SUBMIT_SUCCESS")) {
				// A completed submission reloads the list from page 1.
				pageIndex = 1;
				dismissDialog();
				presenter.getPatrollHallList(from, date, pageIndex, schoolId, classId);
			}
		}
	};

	@Override
	protected boolean useImmersionBar() {
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result from the detail screen opened with request code 10012 is handled here.
		if (resultCode == RESULT_OK && requestCode == 10012) {
			if (data != null) {
				uploadExtras = data.getExtras();
				// During an upload, a bound service gets the new submission queued directly, and
				// an unbound one is bound first so that onServiceConnected can queue it.
				if (uploading) {
					if (serviceBound) {
						//添加到执行队列
						uploadService.addSubmitInfo(uploadExtras);
					} else {
						//绑定服务
						serviceBound = true;
						bindService(new Intent(this, ZnxtUploadVideoService.class), serviceConnection, Context.BIND_AUTO_CREATE);
					}
				} else {
					// With no upload running, the counters and batch list are reset and the
					// service is started with the returned extras.
					totalCount = 0;
					successCount = 0;
					submitInfos.clear();
					uploading = true;
					Intent serviceIntent = new Intent(this, ZnxtUploadVideoService.class);
					serviceIntent.putExtras(uploadExtras);
					startService(serviceIntent);
				}
			} else {
				// An OK result without data only reloads the list from the first page.
				pageIndex = 1;
				dismissDialog();
				presenter.getPatrollHallList(from, date, pageIndex, schoolId, classId);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// All five upload and submit actions handled by uploadReceiver are registered here, before
		// the layout is set.
		intentFilter = new IntentFilter();
		intentFilter.addAction("BROADCAST_ZNXT_UPLOAD_VIDEO_SUCCESS");
		intentFilter.addAction("BROADCAST_ZNXT_UPLOAD_VIDEO_ALL_SUCCESS");
		intentFilter.addAction("BROADCAST_ZNXT_UPLOAD_VIDEO_PROGRESS");
		intentFilter.addAction("BROADCAST_ZNXTK_SUBMIT_SUCCESS");
		intentFilter.addAction("BROADCAST_ZNXT_UPLOAD_VIDEO_ERROR");
		LocalBroadcastManager.getInstance(this).registerReceiver(uploadReceiver, intentFilter);
		setContentView(R.layout.teacher_activity_znxt_manage_histroy);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registration in onCreate, so the receiver stays active for the activity's
		// whole lifetime.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(uploadReceiver);
	}
}
