/*
 * Lists homework reminders for a class in the same way: onInitView builds the list and requests
 * page 1. onMessage replaces the list on the first reply and inserts later pages at index 0.
 * Reaching the top of the list requests the next page while loading is false and hasMore is true.
 * Tapping a row opens that homework's detail page with its job id and the class id.
 */
package com.brinevan.ccschool.ui.parent.message;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.parent.msg.UrgeTipInfo;
import com.brinevan.ccschool.network.api.ParentRequester;
import com.brinevan.ccschool.ui.parent.menu.homework.PhwDetailActivity;
import com.brinevan.ccschool.ui.parent.message.adapter.UrgeTipAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 作业催交提醒列表页
 * 
 *
 */
public class UrgeTipActivity extends MyBasicActivty {

	private List<UrgeTipInfo> dataList = new ArrayList<UrgeTipInfo>();

	private UrgeTipAdapter adapter;

	@BindView(R.id.rv)
	private RecyclerView recyclerView;

	private ParentRequester presenter;

	private String classId;

	private int page = 1;

	@BindView(R.id.progress_bar)
	private ProgressBar progressBar;

	/**
	 * Set to false once a page comes back empty, which ends further requests.
	 */
	private boolean hasMore = true;

	private boolean firstLoad = true;

	/**
	 * Guards against duplicate page requests from repeated onScrolled calls at the top; cleared
	 * when the reply arrives, whether it succeeded or not.
	 */
	private boolean loading = false;

	private void initRecyclerView() {
		this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
		this.adapter = new UrgeTipAdapter(R.layout.p_activity_urge_item, dataList);
		this.adapter.bindToRecyclerView(recyclerView);
		this.adapter.setEmptyView(R.layout.layout_date_empty_view);
		this.recyclerView.setAdapter(this.adapter);
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// canScrollVertically(-1) is false only when the list is at its top, which is
				// where older reminders are loaded.
				if (!recyclerView.canScrollVertically(-1)) {
					if (hasMore && !loading) {
						loading = true;
						page++;
						progressBar.setVisibility(View.VISIBLE);
						presenter.getUrgeJobRemindListData(classId, page);
					}
				}
			}
		});
		this.adapter.setOnItemClickListener((quickAdapter, view, position) -> {
			Intent intent = new Intent(UrgeTipActivity.this, PhwDetailActivity.class);
			intent.putExtra("jobId", adapter.getItem(position).getUrgeJobId());
			intent.putExtra("classId", classId);
			startActivity(intent);
		});
	}

	@Override
	protected void onInitView() {
		super.onInitView();
		setTitleBar(true, "任务催交提醒", true);
		setLeftClickListener(view -> goBack());
		presenter = createLogic(new ParentRequester(this));
		classId = getIntent().getStringExtra("classId");
		// The adapter must exist before the first reply arrives, since onMessage calls setNewData
		// or addData on it.
		initRecyclerView();
		dismissDialog();
		loading = true;
		presenter.getUrgeJobRemindListData(classId, page);
	}

	@Override
	public void onMessage(Message message) {
		super.onMessage(message);
		switch (message.what) {
			case R.id.getUrgeJobRemindListData:
				progressBar.setVisibility(View.GONE);
				loading = false;
				if (handleResult(message)) {
					InfoResult<UrgeTipInfo> infoResult = (InfoResult<UrgeTipInfo>) message.obj;
					dataList = infoResult.getRawListData();
					// A missing list is replaced with an empty one so the size checks below work;
					// it then counts as an empty page and ends paging.
					if (dataList == null) {
						dataList = new ArrayList<UrgeTipInfo>();
					}
					if (firstLoad) {
						this.adapter.setNewData(dataList);
						this.adapter.notifyDataSetChanged();
						// Shows the newest reminder, at the bottom, after the first load.
						this.recyclerView.scrollToPosition(dataList.size() - 1);
						firstLoad = false;
					} else {
						// Later pages hold older reminders and go above the rows already shown.
						this.adapter.addData(0, dataList);
					}
					if (dataList.size() <= 0 || dataList == null) {
						hasMore = false;
					}
				}
				break;
		}
	}

	public void goBack() {
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onBackPressed() {
		goBack();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.p_activity_urge);
	}
}
