package com.brinevan.ccschool.ui.teacher.menu.call.adapter;

import androidx.annotation.NonNull;

import com.chad.library.b.a.c_2;
import com.chad.library.b.a.f_2;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.teacher.call.CallTheRollStuInfo;

import java.util.List;

public class ChangeLeaveAdapter extends c_2<CallTheRollStuInfo, f_2> {

	public ChangeLeaveAdapter(int layoutResId, @NonNull List<CallTheRollStuInfo> data) {
		super(layoutResId, data);
	}

	@Override
	protected void y(f_2 helper, CallTheRollStuInfo item) {
		// For hasApplication 0 or 1, exactly one of change_leave_txt and has_leave_lay gets true.
		// has_leave_lay gets it only for an application with status 3, and any other
		// hasApplication value gives false to both.
		helper.I(R.id.stu_name_txt, item.getStudentName())
				.o(R.id.change_leave_txt, item.getHasApplication() == 0 || (item.getHasApplication() == 1 && item.getApplicationStatus() != 3))
				.o(R.id.has_leave_lay, item.getHasApplication() == 1 && item.getApplicationStatus() == 3)
				.c(R.id.change_leave_txt)
				.c(R.id.cancle_txt);
	}
}
