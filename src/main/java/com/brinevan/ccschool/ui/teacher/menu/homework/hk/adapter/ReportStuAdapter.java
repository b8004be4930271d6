/*
 * Binds one student cell: a head image loaded through AppUtils.loadHeadImage, plus the student
 * name. ReportLevelAdapter uses it for each level's nested student grid. The adapter keeps no
 * state of its own, so a cell depends only on the HkReportStuInfo it is given.
 */
package com.brinevan.ccschool.ui.teacher.menu.homework.hk.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.brinevan.ccschool.R;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.logic.model.teacher.hk.HkReportStuInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ReportStuAdapter extends BaseQuickAdapter<HkReportStuInfo, BaseViewHolder> {
    public ReportStuAdapter(int layoutResId, @NonNull List<HkReportStuInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HkReportStuInfo item) {
        ImageView imageView = helper.getView(R.id.stu_head_img);
        AppUtils.loadHeadImage(mContext, item.getHeadIcon(), imageView);
        helper.setText(R.id.stu_name_txt, item.getStudentName());
    }
}
