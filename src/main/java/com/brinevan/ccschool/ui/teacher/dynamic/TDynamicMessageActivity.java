/*
 * Shows the teacher's list of post messages. onInitView sets up the list and its adapter, then
 * requests the data. onMessage swaps the returned list into the adapter, and tapping a row opens
 * TDynamicDetailActivity for that post. Leaving by back or the title button always returns
 * RESULT_OK with "from" = 0.
 */
package com.brinevan.ccschool.ui.teacher.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.teacher.dynamic.DynamicMessageInfo;
import com.brinevan.ccschool.api.SchoolApiRequest;
import com.brinevan.ccschool.ui.teacher.dynamic.adapter.DynamicMessageAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 老师消息列表
 *
 */
public class TDynamicMessageActivity extends MyBasicActivty {

	@BindView(value = R.id.recyclerview)
	private RecyclerView recyclerView;

	private SchoolApiRequest presenter;

	// 学校id
	private String schoolId;

	private DynamicMessageAdapter adapter;

	/**
	 * Starts empty so the adapter has a list and shows the empty layout until data arrives.
	 */
	private List<DynamicMessageInfo> messages = new ArrayList<DynamicMessageInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teacher_dynamic_message);
	}

	@Override
	protected void onInitView() {
		super.onInitView();
		setTitleBar(true, "消息", false);
		schoolId = getIntent().getStringExtra("schoolId");
		setLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeWithResult();
			}
		});
		recyclerView
				.setLayoutManager(new LinearLayoutManager(
						TDynamicMessageActivity.this));
		presenter = (SchoolApiRequest) createLogic(new SchoolApiRequest(this));
		// The adapter is built before the request so it exists when onMessage delivers the data.
		initAdapter();
		dismissDialog();
		presenter.getDynamicMessageData();
	}

	@Override
	public void onMessage(Message message) {
		super.onMessage(message);
		switch (message.what) {
		case R.id.getDynamicMessageData:
			InfoResult<DynamicMessageInfo> resultInfo = (InfoResult<DynamicMessageInfo>) message.obj;
			// Replaces the whole list with the raw list from the reply. No handleResult check is
			// made here.
			messages = resultInfo.getRawListData();
			adapter.setNewData(messages);
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		closeWithResult();
	}

	/**
	 * Unlike the detail screen, this sets a result on every exit.
	 */
	public void closeWithResult() {
		Intent resultIntent = new Intent();
		resultIntent.putExtra("from", 0);
		setResult(RESULT_OK, resultIntent);
		finish();
	}

	public void initAdapter() {
		adapter = new DynamicMessageAdapter(
				R.layout.teacher_dynamic_message_item, messages);
		// The adapter is bound to the list before setEmptyView so the empty layout can be inflated
		// against the list.
		adapter.bindToRecyclerView(recyclerView);
		adapter.setEmptyView(R.layout.layout_date_empty_view);
		recyclerView.setAdapter(adapter);
		adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

			@Override
			public void onItemClick(BaseQuickAdapter adapter,
						  View view, int position) {
				Intent intent = new Intent(TDynamicMessageActivity.this,
						TDynamicDetailActivity.class);
				intent.putExtra("dynamicId", TDynamicMessageActivity.this.adapter
						.getItem(position).getDynamicId());
				// The detail screen reads this as fileType, where 2 selects the video fields.
				// startActivity is used, so no result from the detail screen comes back here.
				intent.putExtra("fileType", TDynamicMessageActivity.this.adapter
						.getItem(position).getIsonlyTxt());
				intent.putExtra("schoolId", schoolId);
				startActivity(intent);
			}
		});
	}
}
