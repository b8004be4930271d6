/*
 * Renders one row per student with the name and the score followed by "分", and resolves a side-bar
 * initial to the first row that carries it. It reads the letters that StudentScoreActivity
 * attaches before handing the list over.
 */
package com.brinevan.ccschool.ui.teacher.menu.exam.old;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.teacher.exam.ExamStudentInfo;

import java.util.List;

public class StudentScoreAdapter extends BaseQuickAdapter<ExamStudentInfo, BaseViewHolder> {
	public StudentScoreAdapter(int layoutResId, @NonNull List<ExamStudentInfo> data) {
		super(layoutResId, data);
	}
	
	@Override
	protected void convert(BaseViewHolder helper, ExamStudentInfo item) {
		helper.setText(R.id.stu_name, item.getStudentName()).setText(R.id.score_txt, item.getTestScore() + "分");
	}
	
	// Returns the first position whose index letter matches, or -1.
	public int getPositionForLetter(int letter) {
		// Linear scan in display order; the stored letter is upper-cased before its first char is
		// compared with the given code. For example, 'L' returns the index of the first row tagged
		// "L", and '#' finds the first row tagged with a non-letter.
		for (int i = 0; i < getItemCount(); i++) {
			if (mData.get(i).getLetters().toUpperCase().charAt(0) == letter) {
				return i;
			}
		}
		return -1;
	}
}
