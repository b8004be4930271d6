package com.brinevan.ccschool.ui.teacher.menu.manage.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.chad.library.b.a.c_2;
import com.chad.library.b.a.f_2;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.Phoenix;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.teacher.manage.StudentManageInfo;

import java.util.List;

/**
 * Student cells that all use one fixed width, given at construction in pixels.
 */
public class SizedStudentAdapter extends c_2<StudentManageInfo, f_2> {

    private int itemWidth;

    public SizedStudentAdapter(int layoutResId, @NonNull List<StudentManageInfo> data, int itemWidth) {
        super(layoutResId, data);
        this.itemWidth = itemWidth;
    }

    @Override
    protected void y(f_2 holder, StudentManageInfo item) {
        View contentView = holder.getView(R.id.content_lay);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        // The width is applied on every bind, because reused cells must not keep a width set
        // elsewhere.
        layoutParams.width = itemWidth;
        contentView.setLayoutParams(layoutParams);
        SimpleDraweeView headImg = holder.getView(R.id.head_img);
        Phoenix.with(headImg).load(item.getStuHeadicon());
        // Both branches set the icon, the colour and the text, so a reused cell never keeps a
        // leader's suffix or colour.
        if (item.getIsHeadman() == 1) {
            holder.o(R.id.group_img, true).J(R.id.stu_name_txt, x.getResources().getColor(R.color.teacher_name_color)).I(R.id.stu_name_txt, item.getStuName() + "  (组长)");
        } else {
            holder.o(R.id.group_img, false).J(R.id.stu_name_txt, x.getResources().getColor(R.color.menu_txt)).I(R.id.stu_name_txt, item.getStuName());
        }
    }
}
