/*
 * Lets a parent pick which of their linked students is active. The list comes from the sub-student
 * list in the shared user info. When there is more than one student, tapping any row asks the
 * server for that student's school data. When the reply reaches onMessage, the cached user info is
 * rewritten with the new student id, accid, name and school list, LogoutHelper.logout() runs, and
 * the screen finishes with RESULT_OK. The student-file button opens StudentFileActivity and
 * rebuilds the list when that screen returns OK.
 */
package com.brinevan.ccschool.ui.parent;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.comment.StudentInfo;
import com.brinevan.ccschool.logic.model.comment.UserInfo;
import com.brinevan.ccschool.network.api.ParentRequester;
import com.brinevan.ccschool.ui.parent.my.StudentFileActivity;
import com.brinevan.ccschool.ui.util.droid.MyDroid;
import com.brinevan.ccschool.ui.yx.tool.LogoutHelper;

import java.util.List;

public class SelectStudentActivity extends MyBasicActivty {

	/**
	 * The same list object is handed to the adapter, so item clicks check its size while the
	 * adapter reads its rows from it.
	 */
	private List<StudentInfo> students;
	private StudentSwitchAdapter studentAdapter;

	// 返回
	@BindView(R.id.left_finsh_img)
	private ImageView leftFinishImg;
	// 列表
	@BindView(R.id.recyclerview)
	private RecyclerView recyclerView;

	// 学生档案按钮
	@BindView(R.id.student_file_btn)
	private TextView studentFileBtn;

	/**
	 * Its replies come back through onMessage, keyed by the request's id.
	 */
	private ParentRequester studentPresenter;

	/**
	 * These three values are captured on a row tap and stay null until then, which is why
	 * onMessage only copies the ones that are non-empty.
	 */
	private String selectedStudentId;
	private String selectedAccid;
	private String selectedStudentName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_student);
	}

	/**
	 * Rereads the sub-student list from the shared user info on every call and builds a fresh
	 * adapter, so calling it again after the student-file screen returns shows any changes made
	 * there.
	 */
	private void initStudentList() {
		students = MyDroid.getInstance().getUserInfo().getSubStudentList();
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		studentAdapter = new StudentSwitchAdapter(R.layout.activity_select_student_item, students);
		recyclerView.setAdapter(studentAdapter);
		studentAdapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
			// With a single student there is nothing to switch to, so a tap just closes the
			// screen; with several, even the already-selected row starts a switch.
			if (students.size() > 1) {
				selectedStudentId = studentAdapter.getItem(i).getStudentId();
				selectedAccid = studentAdapter.getItem(i).getAccid();
				selectedStudentName = studentAdapter.getItem(i).getStudentName();
				dismissDialog();
				// The outcome is handled in onMessage under R.id.getSwitchStudentSchoolData.
				studentPresenter.getSwitchStudentSchoolData(selectedStudentId);
			} else {
				finish();
			}
		});
	}

	@Override
	protected void onInitView() {
		super.onInitView();
		AppUtils.setRelativeHeightWithStatusBar(leftFinishImg, this);
		// Created before the list is built so that row taps have a requester to call.
		studentPresenter = createLogic(new ParentRequester(this));
		initStudentList();
		studentFileBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SelectStudentActivity.this, StudentFileActivity.class);
				// The request code 10021 is matched in onActivityResult to rebuild the list.
				startActivityForResult(intent, 10021);
			}
		});
		leftFinishImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_OK);
				finish();
			}
		});
	}

	@Override
	public void onMessage(Message message) {
		super.onMessage(message);
		if (message.what == R.id.getSwitchStudentSchoolData) {
			InfoResult infoResult = (InfoResult) message.obj;
			// Raw list from the reply; it becomes the user's school list unchanged.
			List schoolInfos = infoResult.getRawListData();
			UserInfo info = MyDroid.getInstance().getUserInfo();
			// A check fails only if no row was tapped before this reply, and in that case the
			// stored value is kept.
			if (!TextUtils.isEmpty(selectedStudentId)) {
				// 替换学生id
				info.setParentStudentId(selectedStudentId);
			}
			if (!TextUtils.isEmpty(selectedAccid)) {
				// 替换accid
				info.setAccid(selectedAccid);
			}
			if (!TextUtils.isEmpty(selectedStudentName)) {
				// 替换学生名
				info.setUserName(selectedStudentName);
			}
			// 替换学校信息
			info.setSchoolInfoList(schoolInfos);
			// Saves the modified user info back before logout runs, so the new student's data is
			// already stored when logout starts.
			MyDroid.getInstance().setUserInfo(info);

			// 退出登录
			LogoutHelper.logout();
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	protected boolean useImmersionBar() {
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both the result code and the request code must match, so a cancelled student-file screen
		// leaves the list as it was.
		if (resultCode == RESULT_OK && requestCode == 10021) {
			initStudentList();
		}
	}

	/*
	 * 点击返回键
	 */
	@Override
	public void onBackPressed() {
		// Back always reports RESULT_OK, the same as the back image, whether or not a switch
		// happened.
		setResult(RESULT_OK);
		finish();
	}

}
