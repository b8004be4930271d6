package com.brinevan.ccschool.ui.teacher.menu.manage.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.chad.library.b.a.c_2;
import com.chad.library.b.a.f_2;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.Phoenix;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.teacher.manage.StudentManageInfo;

import java.util.List;

/**
 * Student list rows. The group, login and post fields are each hidden when they have no value.
 */
public class StudentManageAdapter extends c_2<StudentManageInfo, f_2> {
    public StudentManageAdapter(int layoutResId, @NonNull List<StudentManageInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void y(f_2 holder, StudentManageInfo item) {
        SimpleDraweeView headImg = holder.getView(R.id.head_img);
        Phoenix.with(headImg).load(item.getStuHeadicon());
        holder.I(R.id.stu_name_txt, item.getStuName());
        // Each optional field is set both ways, so reused rows never show another student's group,
        // login count or post.
        if (TextUtils.isEmpty(item.getStuGroupName())) {
            holder.o(R.id.group_txt, false);
        } else {
            holder.o(R.id.group_txt, true).I(R.id.group_txt, item.getStuGroupName());
        }
        // The monthly login count and the activation tag are shown only for students whose
        // getHasActived() is 1.
        if (item.getHasActived() == 1) {
            holder.o(R.id.month_txt, true).I(R.id.month_txt, "月登录" + item.getMonthLoginCnt()).o(R.id.activat_txt, true);
        } else {
            holder.o(R.id.month_txt, false).o(R.id.activat_txt, false);
        }
        if (TextUtils.isEmpty(item.getStuPostName())) {
            holder.o(R.id.stu_post_name_txt, false);
        } else {
            holder.o(R.id.stu_post_name_txt, true).I(R.id.stu_post_name_txt, item.getStuPostName());
        }
    }
}
