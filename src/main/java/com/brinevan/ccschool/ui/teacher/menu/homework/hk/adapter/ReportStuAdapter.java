package com.brinevan.ccschool.ui.teacher.menu.homework.hk.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.brinevan.ccschool.R;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.logic.model.teacher.hk.HkReportStuInfo;

import java.util.List;

/**
 * Head image and name for one student in a level's grid. Clicks are handled by ReportLevelAdapter.
 */
public class ReportStuAdapter extends com.chad.library.b.a.c_2<HkReportStuInfo, com.chad.library.b.a.f_2> {
    public ReportStuAdapter(int layoutResId, @NonNull List<HkReportStuInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void y(com.chad.library.b.a.f_2 helper, HkReportStuInfo item) {
        ImageView imageView = helper.getView(R.id.stu_head_img);
        AppUtils.loadHeadImage(x, item.getHeadIcon(), imageView);
        helper.I(R.id.stu_name_txt, item.getStudentName());
    }
}
