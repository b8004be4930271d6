/*
 * Shows course dates in two kinds of cell chosen by each item's type: type 0 uses the date-item
 * layout and shows the date, and type 1 uses the add layout.
 */
package com.brinevan.ccschool.ui.parent.menu.leave.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.parent.news.CourseDateInfo;

import java.util.List;

public class CourseDateMultiAdapter extends BaseMultiItemQuickAdapter<CourseDateInfo, BaseViewHolder> {
	
	public CourseDateMultiAdapter(List<CourseDateInfo> data) {
		super(data);
		addItemType(0, R.layout.activity_leave_course_item);
		addItemType(1, R.layout.activity_leave_course_item_add);
	}
	
	@Override
	protected void convert(BaseViewHolder helper, CourseDateInfo item) {
		// Type 1 cells get no binding and show their layout as inflated.
		if (helper.getItemViewType() == 0) {
			helper.setText(R.id.time_txt, item.getCourseDate());
		}
	}
}
