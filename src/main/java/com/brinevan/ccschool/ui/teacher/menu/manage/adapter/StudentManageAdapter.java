/*
 * Binds one student row: avatar, name, and three optional parts that are each hidden when their
 * data is absent. These are the group name, the monthly login count with an activated tag, and the
 * post name.
 */
package com.brinevan.ccschool.ui.teacher.menu.manage.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.Phoenix;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.teacher.manage.StudentManageInfo;

import java.util.List;

public class StudentManageAdapter extends BaseQuickAdapter<StudentManageInfo, BaseViewHolder> {
    public StudentManageAdapter(int layoutResId, @NonNull List<StudentManageInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, StudentManageInfo item) {
        SimpleDraweeView headImg = holder.getView(R.id.head_img);
        Phoenix.with(headImg).load(item.getStuHeadicon());
        holder.setText(R.id.stu_name_txt, item.getStuName());
        // An empty or null group name hides the label, since TextUtils.isEmpty covers both cases.
        if (TextUtils.isEmpty(item.getStuGroupName())) {
            holder.setGone(R.id.group_txt, false);
        } else {
            holder.setGone(R.id.group_txt, true).setText(R.id.group_txt, item.getStuGroupName());
        }
        // Only activated students (hasActived 1) show the monthly login label, with the count
        // appended to it; a count of 4 ends the text in 4. Any other value hides both the login
        // label and the activated tag.
        if (item.getHasActived() == 1) {
            holder.setGone(R.id.month_txt, true).setText(R.id.month_txt, "月登录" + item.getMonthLoginCnt()).setGone(R.id.activat_txt, true);
        } else {
            holder.setGone(R.id.month_txt, false).setGone(R.id.activat_txt, false);
        }
        // As with the group name, an empty or null post name hides its label.
        if (TextUtils.isEmpty(item.getStuPostName())) {
            holder.setGone(R.id.stu_post_name_txt, false);
        } else {
            holder.setGone(R.id.stu_post_name_txt, true).setText(R.id.stu_post_name_txt, item.getStuPostName());
        }
    }
}
