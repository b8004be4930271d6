/*
 * Binds one accuracy entry per question to a row. The rate picks one of three color pairs for a
 * CircularProgressView and then sets its progress, and the label shows the question index. Colors
 * are passed as color resource ids, not as resolved color values.
 */
package com.brinevan.ccschool.ui.teacher.menu.homework.hk.adapter;

import androidx.annotation.NonNull;

import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.teacher.hk.HkAccuracyReportInfo;
import com.brinevan.ccschool.ui.teacher.menu.homework.hk.chart.CircularProgressView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AccuracyAdapter extends BaseQuickAdapter<HkAccuracyReportInfo, BaseViewHolder> {


    public AccuracyAdapter(int layoutResId, @NonNull List<HkAccuracyReportInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HkAccuracyReportInfo item) {
        CircularProgressView progressView = helper.getView(R.id.progress_view);
        // Rates fall into three bands: below 50 uses the grade E pair, 50 up to but not including
        // 80 uses the grade B pair, and 80 or more uses the grade A pair. A rate of 65 lands in
        // the B band.
        if (item.getRate() < 50) {
            progressView.setProgColor(R.color.grade_e_color);
            progressView.setBackColor(R.color.grade_e_bg_color);
        } else if (item.getRate() >= 50 && item.getRate() < 80) {
            progressView.setProgColor(R.color.grade_b_color);
            progressView.setBackColor(R.color.grade_b_bg_color);
        } else if (item.getRate() >= 80) {
            progressView.setProgColor(R.color.grade_a_color);
            progressView.setBackColor(R.color.grade_a_bg_color);
        }
        progressView.setProgress(item.getRate());
        helper.setText(R.id.question_index_txt, "第" + item.getIndex() + "题");
    }
}
