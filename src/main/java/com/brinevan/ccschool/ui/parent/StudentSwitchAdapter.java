/*
 * Binds each StudentInfo to a row. It loads the head image, sets the name and shows a gender icon.
 * The check mark appears only on the student whose id equals the parent student id stored in the
 * current user info.
 */
package com.brinevan.ccschool.ui.parent;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.logic.model.comment.StudentInfo;
import com.brinevan.ccschool.ui.util.droid.MyDroid;

import java.util.List;

public class StudentSwitchAdapter extends BaseQuickAdapter<StudentInfo, BaseViewHolder> {

	public StudentSwitchAdapter(int layoutResId, @NonNull List<StudentInfo> data) {
		super(layoutResId, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, StudentInfo item) {
		ImageView headView = helper.getView(R.id.head_img);
		AppUtils.loadHeadImage(mContext, item.getStudentHeadicon(), headView);
		// The current id is read from the shared user info on every bind, so rows reflect the
		// selection at the time they are drawn. A gender value of 1 picks the woman icon; any
		// other value picks the man icon.
		helper.setVisible(R.id.selected_img, item.getStudentId().equals(MyDroid.getInstance().getUserInfo().getParentStudentId())).setText(R.id.stu_name_txt, item.getStudentName()).setBackgroundRes(R.id.sex_img, item.getStuGender() == 1 ? R.drawable.woman_select_icon : R.drawable.man_select_icon);
	}
}
