/*
 * Binds each evaluation record into one row of the history list: its creation date, three rating
 * counts, teacher name and class time.
 */
package com.brinevan.ccschool.ui.parent.menu.assessment.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.parent.assessment.AssessmentInfo;

import java.util.List;

public class AssessmentAdapter extends BaseQuickAdapter<AssessmentInfo, BaseViewHolder>
{

	public AssessmentAdapter(int layoutResId, @NonNull List<AssessmentInfo> data)
	{
		super(layoutResId, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, AssessmentInfo item)
	{
		helper.setText(R.id.create_time_txt, item.getCreateDate());
		helper.setText(R.id.yx_num_txt, item.getExcellentCnt());
		helper.setText(R.id.lh_num_txt, item.getGoodCnt());
		helper.setText(R.id.dy_num_txt, item.getToBeGoodCnt());
		helper.setText(R.id.teacher_name_txt, "教师：" + item.getTeacherName());
		// The course time list loses the brackets of its printed form and its commas become
		// spaces, so elements that print as A and B show as "A  B" with two spaces.
		helper.setText(R.id.class_time_txt, "上课时间：" + item.getCourseDate() + " " + item.getCourseTimeList().toString().replace("[", "").replace("]", "").replace(",", " ").trim());
	}
}
