/*
 * Binds each ClassInfo to a row that shows its class name in class_txt, always with the light
 * orange rounded background and the teacher name color; unlike ClassSelectAdapter, it never reads
 * the item's selected flag.
 */
package com.brinevan.ccschool.ui.teacher.dynamic.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.comment.ClassInfo;

import java.util.List;

public class ClassNameAdapter extends BaseQuickAdapter<ClassInfo, BaseViewHolder> {

	public ClassNameAdapter(int layoutResId, @NonNull List<ClassInfo> data) {
		super(layoutResId, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, ClassInfo item) {
		helper.setText(R.id.class_txt, item.getClassName());
		helper.setBackgroundRes(R.id.class_txt, R.drawable.shape_corner_orange_light)
				.setTextColor(R.id.class_txt, mContext.getResources().getColor(R.color.teacher_name_color));
	}
}
