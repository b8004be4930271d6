/*
 * Shows every group of a class as inflated rows stacked in contentLay, each with its name and
 * member count, a leader block and a grid of the remaining members, followed by an add-group entry
 * when allowed. Data comes from getGroupManageData for the classId and courseType arguments: on
 * first display, when the host calls refreshGroups, and when an edit or add screen started with
 * request code 10014 returns RESULT_OK. Each load also tells the host ClassManageActivity whether
 * to show its right title button, so the fragment has to be attached to that activity.
 */
package com.brinevan.ccschool.ui.teacher.menu.manage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicFragment;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.android.baseline.keyvalue.CacheDirUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.Phoenix;
import com.facebook.fresco.helper.utils.DensityUtil;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.api.SchoolApiRequest;
import com.brinevan.ccschool.logic.model.teacher.manage.GroupManageInfo;
import com.brinevan.ccschool.logic.model.teacher.manage.GroupManageListInfo;
import com.brinevan.ccschool.logic.model.teacher.manage.GroupManageStuInfo;
import com.brinevan.ccschool.ui.teacher.menu.manage.adapter.GroupStudentSizedAdapter;

import java.util.List;

public class GroupManageFragment extends BasicFragment {

	@BindView(R.id.content_lay)
	private LinearLayout contentLay;

	/**
	 * Latest server response; its allow-add flag decides whether the add entry follows the groups.
	 */
	private GroupManageInfo groupManageInfo;

	private SchoolApiRequest presenter;

	private String classId;

	private List<GroupManageListInfo> groupList;

	private int displayWidth;

	/**
	 * Reassigned for each group while rendering; a fresh GridLayoutManager is needed per group
	 * because one layout manager can serve only one RecyclerView.
	 */
	private GridLayoutManager layoutManager;

	private int itemWidth;

	private String courseType;

	private ClassManageActivity classManageActivity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return createView(inflater, container, R.layout.teacher_fragment_group_manage, this);
	}

	@Override
	protected void onRootViewReady(View rootView) {
		super.onRootViewReady(rootView);
		presenter = (SchoolApiRequest) createLogic(new SchoolApiRequest(this));
		// The arguments must carry classId and courseType; both go unchanged into every group
		// request and into the edit and add screens.
		classId = getArguments().getString("classId");
		courseType = getArguments().getString("courseType");
		displayWidth = DensityUtil.getDisplayWidth(getActivity());
		showLoading();
		presenter.getGroupManageData(classId, courseType);
	}

	@Override
	public void onMessage(Message msg) {
		super.onMessage(msg);
		switch (msg.what) {
		case R.id.getGroupManageData:
			if (handleResult(msg)) {
				InfoResult result = (InfoResult) msg.obj;
				groupManageInfo = (GroupManageInfo) result.getData();
				groupList = groupManageInfo.getItems();
				if (groupList == null || groupList.size() == 0) {
					// The host's right button is hidden while the class has no groups.
					classManageActivity.setRightVisibility(View.INVISIBLE);
				} else {
					classManageActivity.setRightVisibility(View.VISIBLE);
				}
				renderGroups();
			}
			break;
		default:
			break;
		}
	}

	private void renderGroups() {
		// Clears the previous rendering so reloads don't stack duplicate rows.
		contentLay.removeAllViews();
		// With no groups only the add entry is shown, whatever the allow-add flag says.
		if (groupList == null || groupList.size() <= 0) {
			showAddButton();
			return;
		}
		for (final GroupManageListInfo groupInfo : groupList) {
			List<GroupManageStuInfo> stuInfos = groupInfo.getGroupStuItems();
			View view = View.inflate(getActivity(), R.layout.teacher_fragment_group_manage_item, null);
			TextView groupNameTxt = view.findViewById(R.id.group_name_txt);
			ImageView groupMoreImg = view.findViewById(R.id.group_more_img);
			View headmanLay = view.findViewById(R.id.headman_lay);
			SimpleDraweeView headImg = view.findViewById(R.id.head_img);
			TextView headmanNameTxt = view.findViewById(R.id.headman_name_txt);
			RecyclerView recyclerView = view.findViewById(R.id.recyclerview);
			// The count is the server's getGroupStuCnt rather than the list size, so it still
			// includes the leader removed below.
			groupNameTxt.setText(String.format("%s  (%d)", groupInfo.getGroupName(), groupInfo.getGroupStuCnt()));
			groupMoreImg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), EditGroupActivity.class);
					// These keys match what EditGroupActivity reads; request code 10014 brings a
					// successful edit or dissolve back to onActivityResult for a reload.
					intent.putExtra("groupId", groupInfo.getGroupId());
					intent.putExtra("classId", classId);
					intent.putExtra("isEnable", groupInfo.getIsEnabled());
					intent.putExtra("groupName", groupInfo.getGroupName());
					intent.putExtra("courseType", courseType);
					startActivityForResult(intent, 10014);
				}
			});
			// The leader, if any, comes first and is shown apart from the member grid
			if (stuInfos.size() > 0 && stuInfos.get(0).getIsHeadman() == 1) {
				headmanLay.setVisibility(View.VISIBLE);
				Phoenix.with(headImg).load((stuInfos.get(0).getStuHeadicon()));
				headmanNameTxt.setText(stuInfos.get(0).getStuName());
				// The leader is removed from the model list itself so the grid shows only the
				// others; renderGroups runs only on freshly fetched data, so no list loses a
				// second member this way.
				stuInfos.remove(stuInfos.get(0));
				// With the leader block beside it, the grid has four columns after a 165 dp
				// margin: if that margin is 495 px on a 1080 px screen, each item is (1080 - 495)
				// / 4 = 146 px after integer division.
				layoutManager = new GridLayoutManager(getActivity(), 4);
				itemWidth = (displayWidth - CacheDirUtils.dpToPx(getActivity(), 165.0F)) / 4;
			} else {
				// Without a leader, six columns share the width after a 60 dp margin, for example
				// (1080 - 180) / 6 = 150 px when 60 dp is 180 px.
				layoutManager = new GridLayoutManager(getActivity(), 6);
				itemWidth = (displayWidth - CacheDirUtils.dpToPx(getActivity(), 60.0F)) / 6;
				headmanLay.setVisibility(View.GONE);
			}
			// A group with no remaining members gets no adapter, so its grid stays empty.
			if (stuInfos.size() > 0) {
				recyclerView.setLayoutManager(layoutManager);
				recyclerView.setNestedScrollingEnabled(false);
				GroupStudentSizedAdapter adapter = new GroupStudentSizedAdapter(R.layout.teacher_fragment_group_manage_stu_item, stuInfos, itemWidth);
				recyclerView.setAdapter(adapter);
			}
			contentLay.addView(view);
		}
		// Once groups exist, the add entry depends on the server's allow-add flag.
		if (groupManageInfo.getIsallowAdd() == 1) {
			showAddButton();
		}
	}

	/**
	 * Reflects the last loaded list; false before any data arrives.
	 */
	public boolean hasGroups() {
		if (groupList == null || groupList.size() == 0) {
			return false;
		} else {
			return true;
		}
	}

	public void refreshGroups() {
		showLoading();
		presenter.getGroupManageData(classId, courseType);
	}

	public void showAddButton() {
		// Appended after whatever rows are already in contentLay; it uses the same request code,
		// so a created group also triggers a reload.
		View view = View.inflate(getActivity(), R.layout.teacher_fragment_group_manage_add_item, null);
		contentLay.addView(view);
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), AddGroupActivity.class);
				intent.putExtra("classId", classId);
				intent.putExtra("courseType", courseType);
				startActivityForResult(intent, 10014);
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK && requestCode == 10014) {
			showLoading();
			presenter.getGroupManageData(classId, courseType);
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Any other host would throw ClassCastException here; the reference is used each time
		// group data arrives.
		classManageActivity = (ClassManageActivity) context;
	}
}
