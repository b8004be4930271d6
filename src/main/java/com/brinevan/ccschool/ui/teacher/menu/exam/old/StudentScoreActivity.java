/*
 * Shows each student's score on one test paper and lets the teacher flip the server-side sort
 * order, jump by name initial and open one student's answers. The paper id, name and time arrive
 * as intent extras and drive the score request. Each response is tagged with pinyin initials by
 * attachLetters before it replaces the adapter data, and WaveSideBar letters are mapped to rows
 * through StudentScoreAdapter.getPositionForLetter.
 */
package com.brinevan.ccschool.ui.teacher.menu.exam.old;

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
import com.brinevan.ccschool.util.PinyinComparator;
import com.brinevan.ccschool.util.PinyinUtils;
import com.brinevan.ccschool.api.SchoolApiRequest;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.teacher.exam.ExamStudentInfo;
import com.brinevan.ccschool.ui.parent.menu.report.PaperDetailActivity;
import com.brinevan.ccschool.ui.view.WaveSideBar;

import java.util.ArrayList;
import java.util.List;

public class StudentScoreActivity extends MyBasicActivty {
	@BindView(R.id.rv)
	private RecyclerView recyclerView;
	@BindView(R.id.sideBar)
	private WaveSideBar sideBar;
	
	private LinearLayoutManager layoutManager;
	
	private SchoolApiRequest presenter;
	private StudentScoreAdapter adapter;
	private String paperId;
	private String paperName;
	private String paperTime;
	/**
	 * Sort order sent with every score request; it is only ever "DESC" or "ASC", and the
	 * right-hand title icon is kept in step with it.
	 */
	private String sortOrder = "DESC";
	/**
	 * Replaced wholesale by each score response; the same list object is first handed to the
	 * adapter before any data arrives.
	 */
	private List<ExamStudentInfo> scoreList = new ArrayList<>();
	private PinyinComparator pinyinComparator;
	
	// Tags each student with the upper-case first pinyin letter of the name, or "#" if it is not a letter.
	private List<ExamStudentInfo> attachLetters(List<ExamStudentInfo> infos) {
		for (int i = 0; i < infos.size(); i++) {
			ExamStudentInfo info = infos.get(i);
			// For example, a name whose full pinyin begins "zh" gets "Z", and one that begins with
			// a digit gets "#". The list order is left as the server returned it, so letters are
			// not grouped.
			String letter = PinyinUtils.getFullPinyin(info.getStudentName()).substring(0, 1).toUpperCase();
			if (letter.matches("[A-Z]")) {
				info.setLetters(letter.toUpperCase());
			} else {
				info.setLetters("#");
			}
		}
		return infos;
	}
	
	@Override
	protected void onInitView() {
		super.onInitView();
		setTitleBar(true, "学生分数", true);
		setRightButtonIconSize(R.drawable.desc_icon, 50, 50);
		setRightClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap flips the order, asks the server again and swaps the icon; starting
				// from DESC, the first tap requests ASC and shows the ascending icon.
				if (sortOrder.equals("DESC")) {
					dismissDialog();
					sortOrder = "ASC";
					presenter.getTestPaperStudentScore(paperId, sortOrder);
					setRightButtonIconSize(R.drawable.asc_icon, 50, 50);
				} else {
					dismissDialog();
					sortOrder = "DESC";
					presenter.getTestPaperStudentScore(paperId, sortOrder);
					setRightButtonIconSize(R.drawable.desc_icon, 50, 50);
				}
			}
		});
		Intent intent = getIntent();
		paperId = intent.getStringExtra("paperId");
		paperName = intent.getStringExtra("paperName");
		paperTime = intent.getStringExtra("paperTime");
		pinyinComparator = new PinyinComparator();
		
		// The presenter must exist before the first request; the result comes back through
		// onMessage under R.id.getTestPaperStudentScore.
		presenter = (SchoolApiRequest) createLogic(new SchoolApiRequest(this));
		dismissDialog();
		presenter.getTestPaperStudentScore(paperId, sortOrder);
		layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);
		sideBar.setOnTouchLetterChangeListener(new WaveSideBar.OnLetterChangeListener() {
			@Override
			public void onLetterChange(String letter) {
				// -1 means no student carries that initial, so the list does not move; otherwise
				// the first matching row is scrolled to the top.
				int position = adapter.getPositionForLetter(letter.charAt(0));
				if (position != -1) {
					layoutManager.scrollToPositionWithOffset(position, 0);
				}
			}
		});
		adapter = new StudentScoreAdapter(R.layout.teacher_activity_student_score_item, scoreList);
		recyclerView.setAdapter(adapter);
		recyclerView.setHasFixedSize(true);
		adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
				// Opens the per-student paper view with the paper id as testPaperDetailId, plus
				// the chosen student's id, head icon and name taken from the adapter at the
				// clicked position.
				Intent intent = new Intent(StudentScoreActivity.this, PaperDetailActivity.class);
				intent.putExtra("testPaperDetailId", paperId);
				intent.putExtra("paperName", paperName);
				intent.putExtra("paperTime", paperTime);
				intent.putExtra("userId", adapter.getItem(i).getStudentId());
				intent.putExtra("from", 1);
				intent.putExtra("userHead", adapter.getItem(i).getHeadIcon());
				intent.putExtra("userName", adapter.getItem(i).getStudentName());
				startActivity(intent);
			}
		});
	}
	
	@Override
	public void onMessage(Message message) {
		super.onMessage(message);
		if (message.what == R.id.getTestPaperStudentScore) {
			// Only a result accepted by handleResult replaces the list; on failure the rows
			// already shown stay as they are.
			if (handleResult(message)) {
				InfoResult<ExamStudentInfo> result = (InfoResult<ExamStudentInfo>) message.obj;
				List<ExamStudentInfo> list = result.getRawListData();
				// Letters are attached before setNewData so the side bar lookup can read them from
				// the adapter's data.
				scoreList = attachLetters(list);
				adapter.setNewData(scoreList);
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teacher_activity_student_score);
	}
}
