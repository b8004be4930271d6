/*
 * Binds each CourseTspanInfo in a BaseQuickAdapter list to one row. The row has a status badge,
 * coloured and labelled from getHasGotit, and a label that joins the time-span name with the
 * course type name.
 */
package com.brinevan.ccschool.ui.teacher.menu.timetable.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.comment.timetable.CourseTspanInfo;

import java.util.List;

public class CourseTspanAdapter extends BaseQuickAdapter<CourseTspanInfo, BaseViewHolder> {

    public CourseTspanAdapter(int layoutResId, @NonNull List<CourseTspanInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseTspanInfo item) {
        // Only a getHasGotit of exactly 0 counts as not yet held, giving the yellow badge with 未上.
        // Any other value, such as 1 or 2, gives the blue badge with 已上.
        helper.setBackgroundRes(R.id.is_end_txt, item.getHasGotit() == 0 ? R.drawable.shape_circle_yellow : R.drawable.shape_circle_blue)
                .setText(R.id.is_end_txt, item.getHasGotit() == 0 ? "未上" : "已上")
                .setText(R.id.time_name_txt, item.getTspanName() + "    " + item.getCourseTypeName())

        ;

    }
}
