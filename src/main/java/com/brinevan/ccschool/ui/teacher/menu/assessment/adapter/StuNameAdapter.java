/*
 * Renders student name chips whose background and text colour follow each item's checked flag, and
 * tags each row with its layout position for SlideRecyclerView's sliding selection.
 */
package com.brinevan.ccschool.ui.teacher.menu.assessment.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.teacher.assessment.TAssessmentStuInfo;

import java.util.List;

public class StuNameAdapter extends BaseQuickAdapter<TAssessmentStuInfo, BaseViewHolder> {


    public StuNameAdapter(int layoutResId, @Nullable List<TAssessmentStuInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TAssessmentStuInfo item) {
        // Checked items get the yellow background and black text, unchecked ones the gray
        // background and menu text colour; since both are set on every bind, flipping the flag and
        // calling notifyItemChanged is enough to restyle a chip.
        helper.setText(R.id.stu_name_txt,item.getStuName())
                .setBackgroundRes(R.id.stu_name_txt,item.isChecked()?R.drawable.shape_corner_yellow:R.drawable.shape_corner_gray)
                .setTextColor(R.id.stu_name_txt,item.isChecked()? mContext.getResources().getColor(R.color.black):mContext.getResources().getColor(R.color.menu_txt));
        // The position is stored as tag so SlideRecyclerView can report the item under the finger
        helper.setTag(R.id.content_lay,helper.getLayoutPosition());
    }
}
