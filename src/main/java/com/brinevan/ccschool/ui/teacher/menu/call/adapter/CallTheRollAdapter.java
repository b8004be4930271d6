/*
 * Binds each student row of a roll-call list: name, avatar, audition end date, a leave-application
 * label, and a check-in button whose look depends on whether the student has attended. The mode
 * field switches between two layouts of the same row. setMode only stores the value, so rows
 * change when they are next bound. Clicks on the leave label and on the check-in button are
 * registered as child clicks for the hosting screen to handle.
 */
package com.brinevan.ccschool.ui.teacher.menu.call.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.Phoenix;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.teacher.call.CallTheRollStuInfo;

import java.util.List;

public class CallTheRollAdapter extends BaseQuickAdapter<CallTheRollStuInfo, BaseViewHolder> {

	private int mode = 0;

	public CallTheRollAdapter(int layoutResId, @NonNull List<CallTheRollStuInfo> data) {
		super(layoutResId, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, CallTheRollStuInfo item) {
		SimpleDraweeView fresco_iv_photo = helper.getView(R.id.head_img);
		if (TextUtils.isEmpty(item.getStudentHeadicon())) {
			Phoenix.with(fresco_iv_photo).load("");
		} else {
			Phoenix.with(fresco_iv_photo).load(item.getStudentHeadicon());
		}
		helper.setText(R.id.stu_name_txt, item.getStudentName()).setVisible(R.id.audition_img, item.getIsAuditionStudent() == 1)
				.setText(R.id.audition_txt, "至:" + item.getAudtionEndDate()).addOnClickListener(R.id.leave_status_txt)
				.addOnClickListener(R.id.call_the_roll_txt);

		// Application status 0, 1 and 2 are labelled pending, rejected and approved. Any other
		// value clears the text of leave_status_txt here.
		if (item.getApplicationStatus() == 0) {
			helper.setText(R.id.leave_status_txt, "请假待审批 ›").setTextColor(R.id.leave_status_txt,
					mContext.getResources().getColor(R.color.index_bar_color));
		} else if (item.getApplicationStatus() == 1) {
			helper.setText(R.id.leave_status_txt, "请假未通过 ›").setTextColor(R.id.leave_status_txt,
					mContext.getResources().getColor(R.color.red_dark));
		} else if (item.getApplicationStatus() == 2) {
			helper.setText(R.id.leave_status_txt, "请假已通过 ›").setTextColor(R.id.leave_status_txt,
					mContext.getResources().getColor(R.color.green));
		} else {
			helper.setText(R.id.leave_status_txt, "");
		}

		// Here 0 means already signed in: the button is greyed and the oval view is yellow. Any
		// other value shows the active sign-in button with a blue oval.
		if (item.getHasAttend() == 0) {// 已签到
			helper.setText(R.id.call_the_roll_txt, "已签到").setTextColor(R.id.call_the_roll_txt, mContext.getResources().getColor(R.color.hint_txt))
					.setBackgroundRes(R.id.call_the_roll_txt, R.drawable.shape_circle_no_press)
					.setBackgroundRes(R.id.call_oval_view, R.drawable.shape_oval_yellow);
		} else {
			helper.setText(R.id.call_the_roll_txt, "签到").setTextColor(R.id.call_the_roll_txt, mContext.getResources().getColor(R.color.black))
					.setBackgroundRes(R.id.call_the_roll_txt, R.drawable.shape_circle_yellow)
					.setBackgroundRes(R.id.call_oval_view, R.drawable.shape_oval_znxt_blue);

		}

		// setGone shows a view when its flag is true and removes it otherwise. Mode 0 hides the
		// oval view and shows the avatar, the check-in button and the leave label; mode 1 does the
		// reverse. Any other mode hides all four.
		helper.setGone(R.id.call_oval_view, mode == 1).setGone(R.id.head_lay, mode == 0).setGone(R.id.call_the_roll_txt, mode == 0)
				.setGone(R.id.leave_status_txt, mode == 0);
		// In mode 0, setVisible further limits the audition date to audition students and the
		// leave label to students with an application. setVisible hides a view as INVISIBLE, so
		// its space is kept.
		if (mode == 0) {
			helper.
					setVisible(R.id.audition_txt, item.getIsAuditionStudent() == 1)
					.setVisible(R.id.leave_status_txt, item.getHasApplication() == 1);
		} else {
			helper.
					setGone(R.id.audition_txt, false)
					.setGone(R.id.leave_status_txt, false);
		}
	}

	public void setMode(int mode) {
		this.mode = mode;
	}
}
