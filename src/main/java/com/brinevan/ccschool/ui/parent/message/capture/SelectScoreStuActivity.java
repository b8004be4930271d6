/*
 * Lets a parent choose which of their students receives a score card. setupList shows the students
 * from the cached user info with one row selected, and submitting calls useScoreCard with the card
 * id and that student's id. On success, the returned total score is written into the CardInfo,
 * which is passed with the student to BindScoreSuccessActivity. When that page returns RESULT_OK,
 * this one returns RESULT_OK and finishes too.
 */
package com.brinevan.ccschool.ui.parent.message.capture;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.android.baseline.keyvalue.CacheDirUtils;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.comment.StudentInfo;
import com.brinevan.ccschool.logic.model.parent.msg.CardInfo;
import com.brinevan.ccschool.network.api.ParentRequester;
import com.brinevan.ccschool.ui.parent.message.capture.adapter.StudentAdapter;
import com.brinevan.ccschool.ui.util.droid.MyDroid;

import java.util.List;

/**
 * 
 * 描述：选择积分卡分给哪个学生的界面
 *
 */
public class SelectScoreStuActivity extends MyBasicActivty {

	@BindView(R.id.recyclerview)
	private RecyclerView recyclerView;

	@BindView(R.id.submit_txt)
	private TextView submitButton;

	private StudentAdapter adapter;

	private List<StudentInfo> students;

	private ParentRequester presenter;

	private CardInfo cardInfo;

	private String cardId;

	/**
	 * Index of the selected row in students; it starts at 0 and is read again when the submit
	 * reply arrives, to pick the student passed on.
	 */
	private int selectedIndex = 0;

	private void setupList() {
		students = MyDroid.getInstance().getUserInfo().getSubStudentList();
		if (students.size() > 0) {
			if (students.get(0).getStudentId().equals(MyDroid.getInstance().getUserInfo().getParentStudentId())) {
				selectedIndex = 0;
			}
		}
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		adapter = new StudentAdapter(R.layout.activity_select_score_student_item, students);
		adapter.setSelectedPosition(selectedIndex);
		recyclerView.setAdapter(adapter);
		adapter.setOnItemClickListener((quickAdapter, v, p) -> {
			// Tapping a row that is already checked changes nothing; any other row becomes the
			// single selection.
			if (adapter.getItem(p).isCheck()) {
				return;
			}
			selectedIndex = p;
			adapter.setSelectedPosition(p);
			adapter.notifyDataSetChanged();
		});

		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissDialog();
				// The card goes to the student at selectedIndex at the moment of the tap.
				presenter.useScoreCard(cardId, adapter.getItem(selectedIndex).getStudentId());
			}
		});
	}

	@Override
	protected void onInitView() {
		super.onInitView();
		setTitleBar(true, "选择需要积分的学生", false);
		setLeftButtonIconSize(R.drawable.left_finsh, CacheDirUtils.dpToPx(this, 16), CacheDirUtils.dpToPx(this, 16));
		presenter = createLogic(new ParentRequester(this));
		cardInfo = getIntent().getParcelableExtra("cardInfo");
		cardId = getIntent().getStringExtra("cardId");
		setupList();
	}

	@Override
	public void onMessage(Message message) {
		super.onMessage(message);
		switch (message.what) {
			case R.id.useScoreCard:
				if (handleResult(message)) {
					// The reply's data is the student's new total score, which
					// BindScoreSuccessActivity shows.
					String score = ((InfoResult<String>) message.obj).getData();
					cardInfo.setStuTotalScore(score);
					Intent intent = new Intent(this, BindScoreSuccessActivity.class);
					intent.putExtra("cardInfo", cardInfo);
					intent.putExtra("studentInfo", (Parcelable) adapter.getItem(selectedIndex));
					// Request code 10001 is matched in onActivityResult, so closing the success
					// page with RESULT_OK also closes this one; finishing it any other way leaves
					// this page open.
					startActivityForResult(intent, 10001);
				}
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == 10001) {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_score_student);
	}

}
