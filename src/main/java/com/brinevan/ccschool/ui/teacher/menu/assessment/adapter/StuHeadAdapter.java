/*
 * Shows a student's avatar and name per row, loading the avatar through the Phoenix helper into a
 * Fresco drawee view each time the base adapter binds a row.
 */
package com.brinevan.ccschool.ui.teacher.menu.assessment.adapter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.Phoenix;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.teacher.assessment.TAssessmentStuInfo;

import java.util.List;

public class StuHeadAdapter extends BaseQuickAdapter<TAssessmentStuInfo, BaseViewHolder> {

    public StuHeadAdapter(int layoutResId, @Nullable List<TAssessmentStuInfo> data) {
        super(layoutResId, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, TAssessmentStuInfo item) {
        SimpleDraweeView simpleDraweeView = helper.getView(R.id.head_view);
        // A null or empty icon URL is swapped for an empty-string load, so the recycled drawee
        // view is still given a load call on every bind instead of being skipped.
        if(TextUtils.isEmpty(item.getStuHeadIcon())){
            Phoenix.with(simpleDraweeView).load("");
        }else {
            Phoenix.with(simpleDraweeView).load(item.getStuHeadIcon());
        }
        helper.setText(R.id.stuName_txt,item.getStuName());
    }

}
