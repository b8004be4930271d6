/*
 * Moves already chosen students from one group to another: the caller supplies the class's groups,
 * the chosen students, their ids as one string and the source group id. The chosen students appear
 * in a horizontal strip and the groups in a vertical list. Tapping a group sends
 * changeStudentGroup and closes with RESULT_OK on success, while tapping the appended entry opens
 * AddGroupActivity with the same students, and a RESULT_OK from there is passed straight back to
 * this screen's caller.
 */
package com.brinevan.ccschool.ui.teacher.menu.manage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.ui.activity.inject.BindView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.api.SchoolApiRequest;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.teacher.manage.GroupManageListInfo;
import com.brinevan.ccschool.logic.model.teacher.manage.GroupManageStuInfo;
import com.brinevan.ccschool.ui.teacher.menu.manage.adapter.GroupListAdapter;
import com.brinevan.ccschool.ui.teacher.menu.manage.adapter.GroupStudentGridAdapter;

import java.util.ArrayList;
import java.util.List;

public class SelectGroupActivity extends MyBasicActivty {

	@BindView(R.id.top_recyclerview)
	private RecyclerView topRecyclerView;

	@BindView(R.id.bottom_recyclerview)
	private RecyclerView bottomRecyclerView;

	private SchoolApiRequest presenter;

	private GroupStudentGridAdapter topAdapter;

	private GroupListAdapter bottomAdapter;

	private List<GroupManageListInfo> groupListInfos = new ArrayList<>();

	private List<GroupManageStuInfo> selectStuInfos = new ArrayList<>();

	private String classId;

	/**
	 * Pre-joined by the caller and sent as is; this screen never rebuilds it from selectStuInfos.
	 */
	private String studentIds;

	private String fromGroupId;

	private String courseType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teacher_activity_select_group);
	}

	@Override
	protected void onInitView() {
		super.onInitView();
		setTitleBar(false, "移动到小组", true);
		// Both lists come from parcelable extras; the group list must be present, since an entry
		// is appended to it below.
		groupListInfos = getIntent().getParcelableArrayListExtra("listInfos");
		selectStuInfos = getIntent().getParcelableArrayListExtra("selectStuInfos");
		studentIds = getIntent().getStringExtra("studentIdStr");
		fromGroupId = getIntent().getStringExtra("fromGroupIdStr");
		classId = getIntent().getStringExtra("classId");
		courseType = getIntent().getStringExtra("courseType");
		// The right button cancels by finishing without setting a result.
		setRightButtonText(R.string.cancle);
		setRightClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Trailing entry without a group id opens the "new group" screen
		GroupManageListInfo lastInfo = new GroupManageListInfo();
		lastInfo.setGroupId("");
		groupListInfos.add(lastInfo);
		presenter = (SchoolApiRequest) createLogic(new SchoolApiRequest(this));
		initAdapter();
	}

	private void initAdapter() {
		LinearLayoutManager topLayoutManager = new LinearLayoutManager(this);
		topLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		topRecyclerView.setLayoutManager(topLayoutManager);
		// The strip only displays the chosen students; no click handling is attached to it.
		topAdapter = new GroupStudentGridAdapter(R.layout.teacher_activity_add_group_top_item, selectStuInfos, this);
		topRecyclerView.setAdapter(topAdapter);
		bottomRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		bottomAdapter = new GroupListAdapter(R.layout.teacher_activity_select_group_item, groupListInfos);
		bottomRecyclerView.setAdapter(bottomAdapter);
		bottomAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				// TextUtils.isEmpty treats null and empty alike, so any entry lacking a group id,
				// not only the appended one, opens the add screen.
				if (TextUtils.isEmpty((bottomAdapter.getItem(position).getGroupId()))) {
					Intent intent = new Intent(SelectGroupActivity.this, AddGroupActivity.class);
					// The cast holds because the list came from getParcelableArrayListExtra, which
					// returns an ArrayList.
					intent.putParcelableArrayListExtra("selectStuInfos", (ArrayList) selectStuInfos);
					intent.putExtra("from", 1);
					intent.putExtra("classId", classId);
					intent.putExtra("courseType", courseType);
					startActivityForResult(intent, 10014);
				} else {
					dismissDialog();
					// Moves the students in studentIds from fromGroupId into the tapped group; the
					// screen stays open until the response arrives.
					presenter.changeStudentGroup(studentIds, classId, fromGroupId, bottomAdapter.getItem(position).getGroupId());
				}
			}
		});
	}

	@Override
	public void onMessage(Message msg) {
		super.onMessage(msg);
		switch (msg.what) {
		case R.id.changeStudentGroup:
			if (handleResult(msg)) {
				// On success RESULT_OK tells the caller to reload.
				setResult(RESULT_OK);
				finish();
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A group created with these students counts as a completed move, so the result is
		// forwarded and this screen closes as well.
		if (resultCode == RESULT_OK && requestCode == 10014) {
			setResult(RESULT_OK);
			finish();
		}
	}

}
