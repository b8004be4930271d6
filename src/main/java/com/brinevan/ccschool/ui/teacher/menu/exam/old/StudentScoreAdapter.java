package com.brinevan.ccschool.ui.teacher.menu.exam.old;

import androidx.annotation.NonNull;

import com.chad.library.b.a.c_2;
import com.chad.library.b.a.f_2;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.teacher.exam.ExamStudentInfo;

import java.util.List;

/**
 * Each row shows the student name and the score with "分" appended, so 95 shows as "95分".
 */
public class StudentScoreAdapter extends c_2<ExamStudentInfo, f_2> {
	public StudentScoreAdapter(int layoutResId, @NonNull List<ExamStudentInfo> data) {
		super(layoutResId, data);
	}
	
	@Override
	protected void y(f_2 helper, ExamStudentInfo item) {
		helper.I(R.id.stu_name, item.getStudentName()).I(R.id.score_txt, item.getTestScore() + "分");
	}
	
	// Returns the first position whose index letter matches, or -1.
	public int getPositionForLetter(int letter) {
		for (int i = 0; i < getItemCount(); i++) {
			// Every item needs a letter tag from attachLetters. Only its upper-cased first
			// character is compared.
			if (A.get(i).getLetters().toUpperCase().charAt(0) == letter) {
				return i;
			}
		}
		return -1;
	}
}
