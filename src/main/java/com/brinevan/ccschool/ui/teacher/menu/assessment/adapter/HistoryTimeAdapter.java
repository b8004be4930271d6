/*
 * Binds one history entry per row into three labelled text fields, plus a course-name view that is
 * collapsed when the entry has no course name; the base quick adapter calls convert for each bound
 * row.
 */
package com.brinevan.ccschool.ui.teacher.menu.assessment.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.teacher.assessment.HistoryTimeInfo;

import java.util.List;

public class HistoryTimeAdapter extends BaseQuickAdapter<HistoryTimeInfo, BaseViewHolder> {

    public HistoryTimeAdapter(int layoutResId, @Nullable List<HistoryTimeInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HistoryTimeInfo item) {
        helper.setText(R.id.sk_time_txt, "上课时间：" + item.getDate())
                .setText(R.id.teacher_name_txt, "发布人：" + item.getTeacher())
                .setText(R.id.time_txt, "发布时间：" + item.getCreateTime());

        TextView txt = helper.getView(R.id.type_txt);
        // TextUtils.isEmpty treats null and "" alike, so either one hides the view with GONE; the
        // VISIBLE branch is needed because a recycled row may still carry GONE from an earlier
        // item.
        if (TextUtils.isEmpty(item.getCourseName())) {
            txt.setVisibility(View.GONE);
        } else {
            txt.setVisibility(View.VISIBLE);
        }
        txt.setText(item.getCourseName());
    }
}
