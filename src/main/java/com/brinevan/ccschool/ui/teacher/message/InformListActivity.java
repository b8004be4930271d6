/*
 * Shows a class's message entries in a RecyclerView and opens TMessageBoardActivity for the
 * student of a tapped entry. The entries are fetched with getClassMessage using the classId from
 * the starting intent. The response arrives in onMessage, which replaces the adapter's data and
 * switches between the list and an empty image. Pull-to-refresh and an OK result from the opened
 * board both send the same request again, so the list reloads after a conversation. Leaving
 * through the title bar's left button or Back sets RESULT_OK for the caller.
 */
package com.brinevan.ccschool.ui.teacher.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.android.baseline.framework.ui.adapter.recyclerview.RecyclerItemClickListener;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.api.SchoolApiRequest;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.teacher.msg.TMessageInfo;
import com.brinevan.ccschool.ui.teacher.message.adapter.TMessageAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 留言板
 */
public class InformListActivity extends MyBasicActivty {

	private final static String CLASS_ID_KEY = "classId";

	@BindView(R.id.recyclerview)
	private RecyclerView recyclerView;

	@BindView(R.id.swipeLayout)
	private SwipeRefreshLayout swipeLayout;

	@BindView(R.id.empty_img)
	private ImageView emptyImgView;
	/**
	 * Given to the adapter at construction. onMessage then points this field at each response's
	 * list, which is also passed to setNewData, so the click listener reads the same items that
	 * are on screen.
	 */
	private List<TMessageInfo> messageLists = new ArrayList<TMessageInfo>();

	private TMessageAdapter adapter;

	private String classId;
	private SchoolApiRequest messageLogic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teacher_activity_inform_list);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		messageLists.clear();
	}

	@Override
	protected void onInitView() {
		super.onInitView();
		setTitleBar(true, "留言板", false);
		setLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishWithResult();
			}
		});
		messageLogic = (SchoolApiRequest) createLogic(new SchoolApiRequest(this));

		classId = getIntent().getStringExtra(CLASS_ID_KEY);
		initRefreshListener();
		dismissDialog();
		messageLogic.getClassMessage(classId);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		adapter = new TMessageAdapter(R.layout.teacher_activity_inform_item,
				messageLists);
		adapter.openLoadAnimation(1);
		recyclerView.setAdapter(adapter);

		// Each position indexes messageLists directly. Request code 10006 lets onActivityResult
		// recognise the board's result.
		recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this) {
			@Override
			protected void onItemClick(View view, int position) {
				Intent intent = new Intent(InformListActivity.this,
						TMessageBoardActivity.class);
				intent.putExtra("classId", classId);
				intent.putExtra("studentId",
						messageLists.get(position).getStudentId());
				intent.putExtra("studentName",
						messageLists.get(position).getUserName());
				startActivityForResult(intent, 10006);
			}
		});

	}

	@Override
	public void onMessage(Message msg) {
		super.onMessage(msg);
		switch (msg.what) {
		case R.id.getClassMessage:
			// Stops the refresh spinner whether or not the request succeeded. On failure the
			// previous items stay on screen.
			swipeLayout.setRefreshing(false);
			if (handleResult(msg)) {
				InfoResult<TMessageInfo> pageResult = (InfoResult<TMessageInfo>) msg.obj;
				messageLists = pageResult.getRawListData();
				// A null or empty response hides the list and shows the empty image. For example,
				// a class with zero messages shows only the image, and setNewData still receives
				// that empty or null list.
				if (messageLists == null || messageLists.size() == 0) {
					emptyImgView.setVisibility(View.VISIBLE);
					recyclerView.setVisibility(View.GONE);
				} else {
					emptyImgView.setVisibility(View.GONE);
					recyclerView.setVisibility(View.VISIBLE);
				}
				adapter.setNewData(messageLists);
			}
			break;
		}
	}

	/**
	 * Shared by the title bar's left button and onBackPressed, so both exits report RESULT_OK.
	 */
	public void finishWithResult() {
		setResult(Activity.RESULT_OK);
		finish();
	}

	private void initRefreshListener() {
		swipeLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						messageLogic.getClassMessage(classId);
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Reloads only when the board opened with 10006 returns OK. Any other code or result
		// leaves the list unchanged.
		if (resultCode == Activity.RESULT_OK && requestCode == 10006) {
			dismissDialog();
			messageLogic.getClassMessage(classId);
		}
	}

	@Override
	public void onBackPressed() {
		finishWithResult();
		super.onBackPressed();
	}
}
