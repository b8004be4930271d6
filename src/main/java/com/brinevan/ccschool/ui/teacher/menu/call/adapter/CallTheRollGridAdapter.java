package com.brinevan.ccschool.ui.teacher.menu.call.adapter;

import androidx.annotation.NonNull;

import com.chad.library.b.a.c_2;
import com.chad.library.b.a.f_2;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.teacher.call.CallTheRollStuInfo;

import java.util.List;

/**
 * One page per student in roll call, with the student's place shown as N/total.
 */
public class CallTheRollGridAdapter extends c_2<CallTheRollStuInfo, f_2> {

	public CallTheRollGridAdapter(int layoutResId, @NonNull List<CallTheRollStuInfo> data) {
		super(layoutResId, data);
	}

	@Override
	protected void y(f_2 helper, CallTheRollStuInfo item) {
		// Only hasAttend 0 and 1 are styled. Within 1, isChecked changes only the colours of
		// wd_txt.
		if (item.getHasAttend() == 0) {
			helper.
					l(R.id.yd_txt, R.drawable.shape_circle_gray60)
					.J(R.id.yd_txt, x.getResources().getColor(R.color.hint_txt))
					.J(R.id.wd_txt, x.getResources().getColor(R.color.black))
					.l(R.id.wd_txt, R.drawable.shape_circle_dark_blue);
		} else if (item.getHasAttend() == 1) {
			if (item.isChecked()) {
				helper.l(R.id.yd_txt, R.drawable.shape_circle_yellow).J(R.id.yd_txt, x.getResources().getColor(R.color.black))
						.J(R.id.wd_txt, x.getResources().getColor(R.color.hint_txt))
						.l(R.id.wd_txt, R.drawable.shape_circle_gray60);
			} else {
				helper.l(R.id.yd_txt, R.drawable.shape_circle_yellow).J(R.id.yd_txt, x.getResources().getColor(R.color.black))
						.J(R.id.wd_txt, x.getResources().getColor(R.color.black))
						.l(R.id.wd_txt, R.drawable.shape_circle_dark_blue);
			}
		}
		// The page number is the adapter position plus 1. With 30 students the first page reads
		// "1" and "/30".
		helper.c(R.id.yd_txt).c(R.id.wd_txt).c(R.id.leave_status_txt)
				.I(R.id.stu_name_txt, item.getStudentName())
				.I(R.id.pager_num_txt, String.valueOf(helper.getAdapterPosition() + 1))
				.I(R.id.total_stu_num_txt, String.format("/%d", getData().size()))
				.I(R.id.tel_txt, item.getTel());
		// The audition case wins over a leave application. An audition student with a leave
		// request shows only the audition end date.
		if (item.getIsAuditionStudent() == 1) {
			helper.o(R.id.leave_status_txt, true)
					.I(R.id.leave_status_txt, String.format("试听至:%s", item.getAudtionEndDate()))
					.l(R.id.leave_status_txt, 0)
					.J(R.id.leave_status_txt, x.getResources().getColor(R.color.menu_txt));
		} else if (item.getHasApplication() == 1) {
			helper.o(R.id.leave_status_txt, true);
			// A status outside 0..2 hides the label.
			if (item.getApplicationStatus() == 0) {
				helper.I(R.id.leave_status_txt, "请假待审批")
						.l(R.id.leave_status_txt, R.drawable.shape_corner_blue)
						.J(R.id.leave_status_txt, x.getResources().getColor(R.color.index_bar_color));
			} else if (item.getApplicationStatus() == 1) {
				helper.I(R.id.leave_status_txt, "请假未通过")
						.l(R.id.leave_status_txt, R.drawable.shape_corner_red_5)
						.J(R.id.leave_status_txt, x.getResources().getColor(R.color.red_dark));
			} else if (item.getApplicationStatus() == 2) {
				helper.I(R.id.leave_status_txt, "请假已通过")
						.l(R.id.leave_status_txt, R.drawable.shape_corner_green)
						.J(R.id.leave_status_txt, x.getResources().getColor(R.color.green));
			} else {
				helper.o(R.id.leave_status_txt, false);
			}
		} else {
			helper.o(R.id.leave_status_txt, false);
		}
	}
}
