/*
 * Binds history records into rows whose visible parts depend on the record and on two mode fields
 * set from outside, both starting at 0. With role 1, the operator name goes into the teacher row
 * and jw_lay is hidden. With any other role, the teacher row shows the class teacher and jw_lay
 * shows the operator.
 */
package com.brinevan.ccschool.ui.teacher.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.teacher.znxt.ZnxtHistoryInfo;

import java.util.List;

public class ZnxtHistoryAdapter extends BaseQuickAdapter<ZnxtHistoryInfo, BaseViewHolder> {

	/**
	 * Only 1 shows a checkbox bound to the record's select flag; any other value, including the
	 * default 0, hides it.
	 */
	private int selectable;
	
	/**
	 * Rows already bound keep their layout until they are rebound, so set this before the data is
	 * shown.
	 */
	private int role;

	public void setRole(int role) {
		this.role = role;
	}

	public void setSelectable(int selectable) {
		this.selectable = selectable;
	}

	public ZnxtHistoryAdapter(int layoutResId, @NonNull List<ZnxtHistoryInfo> data) {
		super(layoutResId, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, ZnxtHistoryInfo item) {
		// Only type 2 shows the class-duration row.
		if (item.getAphType() == 2) {
			helper.setGone(R.id.pre_time_lay, true)
					.setText(R.id.pre_time_txt, "上课时间：" + item.getClassDuration());
		} else {
			helper.setGone(R.id.pre_time_lay, false);
		}
		// With no class name, the place becomes the row title and the place row is hidden. The
		// teacher row then appears only for role 1, showing the operator.
		if (TextUtils.isEmpty(item.getClassName())) {
			helper.setText(R.id.class_name_txt, item.getPlace())
					.setGone(R.id.place_lay, false)
					.setGone(R.id.teacher_lay, role == 1);
			if (role == 1) {
				helper.setText(R.id.teacher_name_txt, "巡堂教务：" + item.getOperateUser());
			}
		} else {
			helper.setText(R.id.class_name_txt, item.getClassName())
					.setText(R.id.place_txt, "地点：" + item.getPlace())
					.setGone(R.id.place_lay, true)
					.setGone(R.id.teacher_lay, true);
			if (role == 1) {
				helper.setText(R.id.teacher_name_txt, "巡堂教务：" + item.getOperateUser());
			} else {
				helper.setText(R.id.teacher_name_txt, "老师：" + item.getClassTeacher());
			}
		}
		if (role == 1) {
			helper.setGone(R.id.jw_lay,false);
		}else {
			helper.setGone(R.id.jw_lay,true);
			helper.setText(R.id.exception_txt,"巡堂教务：" + item.getOperateUser());
		}
		helper.setText(R.id.create_time_txt, item.getOperateDate());
		if (selectable == 1) {
			helper.setGone(R.id.checkbox, true).setChecked(R.id.checkbox, item.isSelect());
		} else {
			helper.setGone(R.id.checkbox, false);
		}
	}
}
