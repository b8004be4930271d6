/*
 * Binds one row of per-student assessment statistics: an avatar loaded like in StuHeadAdapter, the
 * student's name and three count fields read from the history item.
 */
package com.brinevan.ccschool.ui.teacher.menu.assessment.adapter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.Phoenix;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.teacher.assessment.TAssessmentHistoryInfo;

import java.util.List;

public class StuStatAdapter extends BaseQuickAdapter<TAssessmentHistoryInfo, BaseViewHolder> {

    public StuStatAdapter(int layoutResId, @Nullable List<TAssessmentHistoryInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TAssessmentHistoryInfo item) {
        SimpleDraweeView simpleDraweeView = helper.getView(R.id.head_img);
        // A missing icon still leads to a load with an empty string, so each bind reassigns the
        // recycled drawee view.
        if(TextUtils.isEmpty(item.getStuHeadIcon())){
            Phoenix.with(simpleDraweeView).load("");
        }else {
            Phoenix.with(simpleDraweeView).load(item.getStuHeadIcon());
        }
        // The excellent, good and to-be-good counts fill yx_num, lh_num and dy_num in that order,
        // chained on the same holder.
        helper.setText(R.id.stu_name_txt,item.getStuName())
        .setText(R.id.yx_num,item.getExcellentCnt())
                .setText(R.id.lh_num,item.getGoodCnt())
                .setText(R.id.dy_num,item.getToBeGoodCnt());
    }
}
