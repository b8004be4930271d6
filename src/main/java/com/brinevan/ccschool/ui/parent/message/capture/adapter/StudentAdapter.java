/*
 * Binds one student per row, showing the head image, name and a gender icon, and highlights the
 * row whose adapter position equals a stored selected index. The index starts at 0, so the first
 * row is highlighted until a caller changes it.
 */
package com.brinevan.ccschool.ui.parent.message.capture.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.logic.model.comment.StudentInfo;

import java.util.List;

public class StudentAdapter extends BaseQuickAdapter<StudentInfo, BaseViewHolder> {

    private int selectedPosition;

    public StudentAdapter(int layoutResId, @NonNull List<StudentInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StudentInfo item) {
        ImageView headImg = helper.getView(R.id.head_img);
        AppUtils.loadHeadImage(mContext, item.getStudentHeadicon(), headImg);
        helper.setBackgroundRes(R.id.item_lay, selectedPosition == helper.getAdapterPosition()
                ? R.drawable.shape_corner_yellow : R.drawable.shape_circle_yellow_stroke)
                .setText(R.id.stu_name_txt, item.getStudentName())
                .setBackgroundRes(R.id.sex_img, item.getStuGender() == 1 ? R.drawable.woman_select_icon : R.drawable.man_select_icon);
    }

    /**
     * Only stores the index. Rows change their highlight when they are next bound, so the caller
     * has to refresh the adapter afterwards.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
