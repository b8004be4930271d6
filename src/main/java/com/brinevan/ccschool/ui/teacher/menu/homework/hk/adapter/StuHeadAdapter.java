package com.brinevan.ccschool.ui.teacher.menu.homework.hk.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.brinevan.ccschool.R;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.logic.model.teacher.hk.HkStuInfo;

import java.util.List;

/**
 * Shows a head image and name for each student.
 */
public class StuHeadAdapter extends com.chad.library.b.a.c_2<HkStuInfo, com.chad.library.b.a.f_2> {
    public StuHeadAdapter(int layoutResId, @NonNull List<HkStuInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void y(com.chad.library.b.a.f_2 helper, HkStuInfo item) {
        ImageView imageView = helper.getView(R.id.stu_head_img);
        AppUtils.loadHeadImage(x, item.getHeadIcon(), imageView);
        helper.I(R.id.stu_name_txt, item.getStudentName());
    }
}
