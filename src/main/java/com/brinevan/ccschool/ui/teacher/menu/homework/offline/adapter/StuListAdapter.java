package com.brinevan.ccschool.ui.teacher.menu.homework.offline.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.b.a.c_2;
import com.chad.library.b.a.f_2;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.logic.model.teacher.homework.ThwStuInfo;

import java.util.List;

public class StuListAdapter extends c_2<ThwStuInfo, f_2> {

    public StuListAdapter(int layoutResId, @NonNull List<ThwStuInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void y(f_2 helperRight, ThwStuInfo item) {
        ImageView imageView = (ImageView) helperRight.getView(R.id.stu_head_img);
        // Only the avatar and name are bound, and getStudentIcon goes to AppUtils.loadHeadImage
        // unchecked.
        AppUtils.loadHeadImage(x, item.getStudentIcon(), imageView);
        helperRight.I(R.id.stu_name_txt, item.getStudentName());
    }
}
