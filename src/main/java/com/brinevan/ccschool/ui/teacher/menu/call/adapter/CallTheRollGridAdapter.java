/*
 * Binds the page-style roll-call card for each student: the yd_txt and wd_txt buttons, name,
 * phone, a page counter and one tag. The tag shows either the audition end date or the
 * leave-application state. Clicks on both buttons and on the tag go to the hosting screen as child
 * clicks. The item's checked flag only affects the card when hasAttend is 1.
 */
package com.brinevan.ccschool.ui.teacher.menu.call.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.teacher.call.CallTheRollStuInfo;

import java.util.List;

public class CallTheRollGridAdapter extends BaseQuickAdapter<CallTheRollStuInfo, BaseViewHolder> {

	public CallTheRollGridAdapter(int layoutResId, @NonNull List<CallTheRollStuInfo> data) {
		super(layoutResId, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, CallTheRollStuInfo item) {
		// hasAttend 0 greys yd_txt and keeps wd_txt active. With 1, yd_txt is active and wd_txt is
		// greyed only when the item is checked. Any other value sets neither, so a recycled view
		// keeps its earlier colours.
		if (item.getHasAttend() == 0) {
			helper.
					setBackgroundRes(R.id.yd_txt, R.drawable.shape_circle_gray60)
					.setTextColor(R.id.yd_txt, mContext.getResources().getColor(R.color.hint_txt))
					.setTextColor(R.id.wd_txt, mContext.getResources().getColor(R.color.black))
					.setBackgroundRes(R.id.wd_txt, R.drawable.shape_circle_dark_blue);
		} else if (item.getHasAttend() == 1) {
			if (item.isChecked()) {
				helper.setBackgroundRes(R.id.yd_txt, R.drawable.shape_circle_yellow).setTextColor(R.id.yd_txt, mContext.getResources().getColor(R.color.black))
						.setTextColor(R.id.wd_txt, mContext.getResources().getColor(R.color.hint_txt))
						.setBackgroundRes(R.id.wd_txt, R.drawable.shape_circle_gray60);
			} else {
				helper.setBackgroundRes(R.id.yd_txt, R.drawable.shape_circle_yellow).setTextColor(R.id.yd_txt, mContext.getResources().getColor(R.color.black))
						.setTextColor(R.id.wd_txt, mContext.getResources().getColor(R.color.black))
						.setBackgroundRes(R.id.wd_txt, R.drawable.shape_circle_dark_blue);
			}
		}
		// The adapter position is 0-based, so one is added, and the total is the current data
		// size. For example, the third of 20 students reads 3 and /20.
		helper.addOnClickListener(R.id.yd_txt).addOnClickListener(R.id.wd_txt).addOnClickListener(R.id.leave_status_txt)
				.setText(R.id.stu_name_txt, item.getStudentName())
				.setText(R.id.pager_num_txt, String.valueOf(helper.getAdapterPosition() + 1))
				.setText(R.id.total_stu_num_txt, String.format("/%d", getData().size()))
				.setText(R.id.tel_txt, item.getTel());
		// An audition student's tag always shows the end date with no background, even when the
		// student has a leave application. Leave state is shown only for other students with
		// hasApplication 1.
		if (item.getIsAuditionStudent() == 1) {
			helper.setGone(R.id.leave_status_txt, true)
					.setText(R.id.leave_status_txt, String.format("试听至:%s", item.getAudtionEndDate()))
					.setBackgroundRes(R.id.leave_status_txt, 0)
					.setTextColor(R.id.leave_status_txt, mContext.getResources().getColor(R.color.menu_txt));
		} else if (item.getHasApplication() == 1) {
			helper.setGone(R.id.leave_status_txt, true);
			// A status outside 0..2 hides the label.
			if (item.getApplicationStatus() == 0) {
				helper.setText(R.id.leave_status_txt, "请假待审批")
						.setBackgroundRes(R.id.leave_status_txt, R.drawable.shape_corner_blue)
						.setTextColor(R.id.leave_status_txt, mContext.getResources().getColor(R.color.index_bar_color));
			} else if (item.getApplicationStatus() == 1) {
				helper.setText(R.id.leave_status_txt, "请假未通过")
						.setBackgroundRes(R.id.leave_status_txt, R.drawable.shape_corner_red_5)
						.setTextColor(R.id.leave_status_txt, mContext.getResources().getColor(R.color.red_dark));
			} else if (item.getApplicationStatus() == 2) {
				helper.setText(R.id.leave_status_txt, "请假已通过")
						.setBackgroundRes(R.id.leave_status_txt, R.drawable.shape_corner_green)
						.setTextColor(R.id.leave_status_txt, mContext.getResources().getColor(R.color.green));
			} else {
				helper.setGone(R.id.leave_status_txt, false);
			}
		} else {
			helper.setGone(R.id.leave_status_txt, false);
		}
	}
}
