/*
 * Renders ClassInfo items as selectable class chips: each row shows the class name and is styled
 * from the item's selected flag, yellow with black text when selected and gray with hint-colored
 * text otherwise. The adapter only reads that flag and never changes it.
 */
package com.brinevan.ccschool.ui.teacher.dynamic.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.comment.ClassInfo;

import java.util.List;

public class ClassSelectAdapter extends BaseQuickAdapter<ClassInfo, BaseViewHolder> {

	public ClassSelectAdapter(int layoutResId, @NonNull List<ClassInfo> data) {
		super(layoutResId, data);
	}
	
	@Override
	protected void convert(BaseViewHolder helper, ClassInfo item) {
		helper.setText(R.id.class_txt, item.getClassName());
		// Both branches set the background and the text color, so a recycled row never keeps the
		// other state's styling.
		if (item.isSelected()) {
			helper.setBackgroundRes(R.id.class_txt, R.drawable.shape_corner_yellow)
					.setTextColor(R.id.class_txt,mContext.getResources().getColor(R.color.black));
		} else {
			helper.setBackgroundRes(R.id.class_txt, R.drawable.shape_corner_gray)
					.setTextColor(R.id.class_txt,mContext.getResources().getColor(R.color.hint_txt));
		}
	}

}
