package com.brinevan.ccschool.ui.teacher.menu.manage.adapter;

import androidx.annotation.NonNull;

import com.chad.library.b.a.c_2;
import com.chad.library.b.a.f_2;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.Phoenix;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.teacher.manage.StudentManageInfo;

import java.util.List;

/**
 * Student rows with a check state. The headman tag can be turned off for the whole list.
 */
public class CheckableStudentAdapter extends c_2<StudentManageInfo, f_2> {

    private int headmanMode;

    public CheckableStudentAdapter(int layoutResId, @NonNull List<StudentManageInfo> data, int headmanMode) {
        super(layoutResId, data);
        this.headmanMode = headmanMode;
    }

    @Override
    protected void y(f_2 holder, StudentManageInfo item) {
        // A headmanMode of 0 hides the tag on every row. Any other value shows it only where
        // getIsHeadman() is 1.
        if (headmanMode == 0) {
            holder.M(R.id.student_headman_txt, false);
        } else {
            holder.M(R.id.student_headman_txt, item.getIsHeadman() == 1);
        }
        // A row is checked only when getIsChecked() is exactly 1.
        holder.m(R.id.checkbox, item.getIsChecked() == 1).I(R.id.student_name_txt, item.getStuName());
        SimpleDraweeView headImg = holder.getView(R.id.head_img);
        Phoenix.with(headImg).load(item.getStuHeadicon());
    }
}
