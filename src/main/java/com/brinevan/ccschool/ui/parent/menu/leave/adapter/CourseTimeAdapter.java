/*
 * Lists course time slots with one text cell each, built as start and end joined by a hyphen, so
 * start "08:00" and end "08:45" show as "08:00-08:45". Checked slots get a yellow background and
 * the others gray.
 */
package com.brinevan.ccschool.ui.parent.menu.leave.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.parent.news.CourseTimeInfo;

import java.util.List;

public class CourseTimeAdapter extends BaseQuickAdapter<CourseTimeInfo, BaseViewHolder> {
	
	public CourseTimeAdapter(int layoutResId, @NonNull List<CourseTimeInfo> data) {
		super(layoutResId, data);
	}
	
	@Override
	protected void convert(BaseViewHolder helper, CourseTimeInfo item) {
		helper.setText(R.id.time_txt, item.getStartTime() + "-" + item.getEndTime());
		if (item.isChecked()) {
			helper.setBackgroundRes(R.id.time_txt, R.drawable.shape_corner_yellow);
		} else {
			helper.setBackgroundRes(R.id.time_txt, R.drawable.shape_corner_gray);
		}
	}
}
