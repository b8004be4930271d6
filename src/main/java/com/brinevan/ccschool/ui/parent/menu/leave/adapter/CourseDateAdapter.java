/*
 * Binds course dates into a list with one text cell per date, coloured by the item's checked flag:
 * a yellow background when checked and gray otherwise.
 */
package com.brinevan.ccschool.ui.parent.menu.leave.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.parent.news.CourseDateInfo;

import java.util.List;

public class CourseDateAdapter extends BaseQuickAdapter<CourseDateInfo, BaseViewHolder> {
	
	public CourseDateAdapter(int layoutResId, @NonNull List<CourseDateInfo> data) {
		super(layoutResId, data);
	}
	
	@Override
	protected void convert(BaseViewHolder helper, CourseDateInfo item) {
		helper.setText(R.id.time_txt, item.getCourseDate());
		// Both branches set the background, so a recycled cell never keeps the previous item's
		// highlight.
		if (item.isChecked()) {
			helper.setBackgroundRes(R.id.time_txt, R.drawable.shape_corner_yellow);
		} else {
			helper.setBackgroundRes(R.id.time_txt, R.drawable.shape_corner_gray);
		}
	}
}
