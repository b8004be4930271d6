/*
 * Binds a student row that offers the change_leave_txt action, or, once the application has status
 * 3, shows has_leave_lay with the cancle_txt action instead.
 */
package com.brinevan.ccschool.ui.teacher.menu.call.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.teacher.call.CallTheRollStuInfo;

import java.util.List;

public class ChangeLeaveAdapter extends BaseQuickAdapter<CallTheRollStuInfo, BaseViewHolder> {

	public ChangeLeaveAdapter(int layoutResId, @NonNull List<CallTheRollStuInfo> data) {
		super(layoutResId, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, CallTheRollStuInfo item) {
		helper.setText(R.id.stu_name_txt, item.getStudentName())
				.setGone(R.id.change_leave_txt, item.getHasApplication() == 0 || (item.getHasApplication() == 1 && item.getApplicationStatus() != 3))
				.setGone(R.id.has_leave_lay, item.getHasApplication() == 1 && item.getApplicationStatus() == 3)
				.addOnClickListener(R.id.change_leave_txt)
				.addOnClickListener(R.id.cancle_txt);
	}
}
