/*
 * Edits an existing student group: it loads the class's students for this group, lets the teacher
 * tick members, pick one leader among them and toggle the enabled switch, then sends everything
 * through createGroup with the current groupId, or dissolves the group through removeGroup. The
 * list selectedStudents is rebuilt from the checked flags of the full student list and shown in a
 * horizontal strip. Both lists hold the same StudentManageInfo objects, so check and leader
 * changes made in either place are what buildStuJson later serializes. A successful save or
 * dissolve returns RESULT_OK and closes the screen, while leaving any other way goes through a
 * confirmation dialog.
 */
package com.brinevan.ccschool.ui.teacher.menu.manage;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.android.baseline.framework.ui.view.CustomDialog;
import com.android.baseline.keyvalue.CacheDirUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.Phoenix;
import com.facebook.fresco.helper.utils.DensityUtil;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.api.SchoolApiRequest;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.teacher.manage.StudentManageInfo;
import com.brinevan.ccschool.ui.teacher.menu.manage.adapter.CheckableStudentAdapter;
import com.brinevan.ccschool.ui.teacher.menu.manage.adapter.SizedStudentAdapter;
import com.brinevan.ccschool.ui.view.SwitchButton;

import java.util.ArrayList;
import java.util.List;

public class EditGroupActivity extends MyBasicActivty {

	@BindView(R.id.student_recyclerView)
	private RecyclerView studentRecyclerView;

	@BindView(R.id.select_recyclerView)
	private RecyclerView selectRecyclerView;

	@BindView(R.id.switch_btn)
	private SwitchButton switchBtn;

	@BindView(R.id.group_name_txt)
	private EditText groupNameEdit;

	@BindView(R.id.select_stu_num_txt)
	private TextView selectCountTxt;

	private String groupName;

	/**
	 * Enabled state passed in by the caller under "isEnable"; it defaults to 0 when the extra is
	 * absent, and seeds both the switch and switchStatus.
	 */
	private int isEnable;

	private SchoolApiRequest presenter;

	private CheckableStudentAdapter studentAdapter;

	private SizedStudentAdapter groupAdapter;

	/**
	 * Checked students in the order they appear in the full list; this instance is handed to
	 * groupAdapter and rebuilt in place by refreshSelectedCount.
	 */
	private List<StudentManageInfo> selectedStudents = new ArrayList<>();

	/**
	 * Replaced wholesale by the server response in onMessage; the empty initial list only feeds
	 * the adapter until then.
	 */
	private List<StudentManageInfo> students = new ArrayList<>();

	private int screenWidth;

	private int itemWidth;

	private String classId;

	private String groupId;

	private String courseType;

	/**
	 * Flag sent as the enabled state on save: 1 when the switch is on, 0 otherwise; onInitView
	 * overwrites the initializer with isEnable.
	 */
	private int switchStatus = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teacher_activity_add_group);
	}

	@Override
	protected void onInitView() {
		super.onInitView();
		setTitleBar(true, "编辑小组信息", true);
		setRightButtonText(R.string.qd_txt);
		// The extra keys read here must match the ones the launching screen puts; groupId goes to
		// the student query, to createGroup and to removeGroup.
		classId = getIntent().getStringExtra("classId");
		isEnable = getIntent().getIntExtra("isEnable", 0);
		groupName = getIntent().getStringExtra("groupName");
		courseType = getIntent().getStringExtra("courseType");
		groupId = getIntent().getStringExtra("groupId");
		// The presenter is created before the listeners and the first request so every handler
		// below can use it; responses come back through onMessage keyed by request id.
		presenter = (SchoolApiRequest) createLogic(new SchoolApiRequest(this));
		screenWidth = DensityUtil.getDisplayWidth(this);
		groupNameEdit.setText(groupName);
		switchBtn.setCurrentStatus(isEnable);
		switchStatus = isEnable;
		setLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showExitDialog();
			}
		});
		setRightClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only a minimum is enforced: names under two characters after trimming are
				// rejected, and the trimmed text is what gets sent.
				if (groupNameEdit.getText().toString().trim().length() < 2) {
					showMessage("小组名称长度为（2-10个字）");
					return;
				}
				if (selectedStudents.size() == 0) {
					showMessage("请选择小组成员");
					return;
				}
				dismissDialog();
				String studentsStr = buildStuJson();
				presenter.createGroup(groupId, classId, groupNameEdit.getText().toString().trim(), studentsStr, switchStatus, courseType);
			}
		});
		switchBtn.setOnSwitchListener(new SwitchButton.OnSwitchListener() {

			@Override
			public void onSwitch() {
				// Maps the switch state to the 0/1 flag the save request sends; any state other
				// than 1 counts as off.
				if (switchBtn.getCurrentStatus() == 1) {
					switchStatus = 1;
				} else {
					switchStatus = 0;
				}
			}
		});
		// Adapters must exist before the student request goes out, because its response calls
		// studentAdapter and refreshSelectedCount.
		initAdapter();
		dismissDialog();
		presenter.getClassStuListData(classId, courseType, groupId);
		// Shows zero at first; the real count is set once the student list arrives.
		selectCountTxt.setText(String.format("已选小组成员（%d）", selectedStudents.size()));
	}

	/**
	 * Footer under the full student list carrying the dissolve action; a tap only opens the
	 * confirmation dialog and sends nothing yet.
	 */
	private View createFooterView() {
		View v = View.inflate(this, R.layout.teacher_activity_add_group_list_foot, null);
		TextView dissolveTxt = v.findViewById(R.id.dissolve_txt);
		dissolveTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDissolveDialog();
			}
		});
		return v;
	}

	// Serializes the selected members as a JSON array of {studentId, isHead}
	private String buildStuJson() {
		// Builds the string by hand: ids are quoted, leader flags are written unquoted, and a
		// comma follows every entry but the last. Example: ids 7 and 9 with 9 as leader give
		// [{"studentId":"7","isHead":0},{"studentId":"9","isHead":1}]; an empty selection would
		// give [], though the save handler stops before that.
		StringBuffer jsonBuffer = new StringBuffer();
		jsonBuffer.append("[");
		for (int i = 0; i < selectedStudents.size(); i++) {
			StudentManageInfo temp = selectedStudents.get(i);
			jsonBuffer.append("{");
			jsonBuffer.append("\"studentId\":");
			jsonBuffer.append("\"" + temp.getStuId() + "\"");
			jsonBuffer.append(",");
			jsonBuffer.append("\"isHead\":");
			jsonBuffer.append(temp.getIsHeadman());
			if (i + 1 == selectedStudents.size()) {
				jsonBuffer.append("}");
			} else {
				jsonBuffer.append("},");
			}
		}
		jsonBuffer.append("]");
		return jsonBuffer.toString();
	}

	private void initAdapter() {
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		selectRecyclerView.setLayoutManager(layoutManager);
		// Six member slots fit across the screen after a 40 dp margin: if the margin comes to 120
		// px on a 1080 px screen, each item is (1080 - 120) / 6 = 160 px, with integer division
		// dropping any remainder.
		itemWidth = (screenWidth - CacheDirUtils.dpToPx(this, 40.0F)) / 6;
		groupAdapter = new SizedStudentAdapter(R.layout.teacher_activity_add_group_top_item, selectedStudents, itemWidth);
		groupAdapter.bindToRecyclerView(selectRecyclerView);
		// Shown in the strip while no member is selected.
		groupAdapter.setEmptyView(R.layout.teacher_activity_add_group_top_empty_item);
		selectRecyclerView.setAdapter(groupAdapter);
		groupAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				// position indexes selectedStudents, so the dialog acts on that member.
				showStudentDialog(position);
			}
		});
		studentRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		studentAdapter = new CheckableStudentAdapter(R.layout.teacher_activity_add_group_item, students, 1);

		// The footer follows the last student row.
		studentAdapter.addFooterView(createFooterView());
		studentRecyclerView.setAdapter(studentAdapter);
		studentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				StudentManageInfo infoInfo = studentAdapter.getItem(position);
				// Unchecking a member also drops the group leader role
				if (infoInfo.getIsChecked() == 1) {
					infoInfo.setIsHeadman(0);
					studentAdapter.getItem(position).setIsChecked(0);
				} else {
					studentAdapter.getItem(position).setIsChecked(1);
				}
				// Redraw the row, then rebuild the selection so the strip and the count follow the
				// new check state.
				studentAdapter.notifyItemChanged(position);
				refreshSelectedCount();
			}
		});
	}

	private void refreshSelectedCount() {
		// Rebuilt from scratch on every change, so the order always follows the full list and an
		// unchecked student drops out together with the leader flag the click handler cleared.
		selectedStudents.clear();
		for (StudentManageInfo info : studentAdapter.getData()) {
			if (info.getIsChecked() == 1) {
				selectedStudents.add(info);
			}
		}
		groupAdapter.setNewData(selectedStudents);
		selectCountTxt.setText(String.format("已选小组成员（%d）", selectedStudents.size()));
	}

	@Override
	public void onMessage(Message msg) {
		super.onMessage(msg);
		switch (msg.what) {
		case R.id.getClassStuListData:
			if (handleResult(msg)) {
				InfoResult result = (InfoResult) msg.obj;
				// The server list decides initial membership through each student's isChecked
				// flag; the selection is recomputed only for a non-empty list, otherwise the
				// previous selection and count stay as they were.
				students = result.getRawListData();
				studentAdapter.setNewData(students);
				if (students != null && students.size() > 0) {
					refreshSelectedCount();
				}
			}
			break;
		// Save and dissolve both end with RESULT_OK so the caller can reload its groups.
		case R.id.createGroup:
			if (handleResult(msg)) {
				showMessage("编辑小组成功");
				setResult(RESULT_OK);
				finish();
			}
			break;
		case R.id.removeGroup:
			if (handleResult(msg)) {
				showMessage("解散小组成功");
				setResult(RESULT_OK);
				finish();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Back and the title-bar left button both land here; confirming finishes without saving,
	 * cancelling keeps the edits.
	 */
	public void showExitDialog() {
		CustomDialog dialog = new CustomDialog(this).setContentLayout(R.layout.layout_dialog_two_btn).setWidthScale(0.7f).setHeightScale(0.4f)
				.setViewClickListener(R.id.ok_btn_cancle, new CustomDialog.OnDialogClickListener() {
			@Override
			public void onClick(Window window, Dialog dialog) {
				dialog.dismiss();
			}
		}).setViewClickListener(R.id.ok_btn, new CustomDialog.OnDialogClickListener() {
			@Override
			public void onClick(Window window, Dialog dialog) {
				dialog.dismiss();
				finish();
			}
		}).build();
		dialog.showDialog();
		TextView txt = dialog.findView(R.id.dialog_txt);
		Button sureBtn = dialog.findView(R.id.ok_btn);
		sureBtn.setText("确定");
		txt.setText("编辑内容还未保存，是否退出？");
	}

	/**
	 * Confirming sends removeGroup for this groupId; the activity closes only when the removeGroup
	 * response succeeds.
	 */
	public void showDissolveDialog() {
		CustomDialog dialog = new CustomDialog(this).setContentLayout(R.layout.layout_dialog_two_btn).setWidthScale(0.7f).setHeightScale(0.4f)
				.setViewClickListener(R.id.ok_btn_cancle, new CustomDialog.OnDialogClickListener() {
			@Override
			public void onClick(Window window, Dialog dialog) {
				dialog.dismiss();
			}
		}).setViewClickListener(R.id.ok_btn, new CustomDialog.OnDialogClickListener() {
			@Override
			public void onClick(Window window, Dialog dialog) {
				dialog.dismiss();
				dismissDialog();
				presenter.removeGroup(groupId);
			}
		}).build();
		dialog.showDialog();
		TextView txt = dialog.findView(R.id.dialog_txt);
		Button sureBtn = dialog.findView(R.id.ok_btn);
		sureBtn.setText("确定");
		txt.setText("是否确认解散该组？");
	}

	public void showStudentDialog(final int position) {
		// stuInfo is the same object held in the full student list, so leader changes made here
		// also reach buildStuJson.
		final StudentManageInfo stuInfo = groupAdapter.getItem(position);
		CustomDialog dialog = new CustomDialog(this).setContentLayout(R.layout.layout_student_manage_dialog).setWidthScale(0.7f).setHeightScale(0.5f)
				.setViewClickListener(R.id.dialog_btn, new CustomDialog.OnDialogClickListener() {
			@Override
			public void onClick(Window window, Dialog dialog) {
				dialog.dismiss();
				// Only one group leader: demote the current one before promoting
				if (stuInfo.getIsHeadman() != 1) {
					// The loop stops at the first leader found, which is enough while the
					// one-leader rule holds, and redraws that old leader's slot through setData.
					for (int i = 0; i < groupAdapter.getData().size(); i++) {
						StudentManageInfo temp = groupAdapter.getData().get(i);
						if (temp.getIsHeadman() == 1) {
							temp.setIsHeadman(0);
							groupAdapter.setData(i, temp);
							break;
						}
					}
					stuInfo.setIsHeadman(1);
				} else {
					stuInfo.setIsHeadman(0);
				}
				// Redraw the chosen member's slot after its flag changes.
				groupAdapter.setData(position, stuInfo);
			}
		}).build();
		dialog.showDialog();
		TextView dialogBtn = dialog.findView(R.id.dialog_btn);
		SimpleDraweeView headImg = dialog.findView(R.id.head_img);
		TextView stuNameTxt = dialog.findView(R.id.stu_name_txt);
		View xxWyLay = dialog.findView(R.id.xx_wy_lay);
		View groupLay = dialog.findView(R.id.group_lay);
		Phoenix.with(headImg).load((stuInfo.getStuHeadicon()));
		stuNameTxt.setText(stuInfo.getStuName());
		// The button label follows the current role, so the same button promotes or demotes;
		// groupLay is visible only for the leader and xxWyLay is always hidden here.
		if (stuInfo.getIsHeadman() == 1) {
			groupLay.setVisibility(View.VISIBLE);
			dialogBtn.setText("取消组长身份");
		} else {
			groupLay.setVisibility(View.GONE);
			dialogBtn.setText("设为组长");
		}
		xxWyLay.setVisibility(View.GONE);
	}

	@Override
	public void onBackPressed() {
		// super is not called, so the back key never closes the screen directly and always goes
		// through the exit confirmation.
		showExitDialog();
	}
}
