package com.brinevan.ccschool.ui.parent.message.capture.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.b.a.c_2;
import com.chad.library.b.a.f_2;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.logic.model.comment.StudentInfo;

import java.util.List;

/**
 * Highlights the row whose adapter position equals selectedPosition; every other row gets the
 * stroke-only shape.
 */
public class StudentAdapter extends c_2<StudentInfo, f_2> {

    /**
     * Defaults to 0, so the first row is highlighted until the setter is called.
     */
    private int selectedPosition;

    public StudentAdapter(int layoutResId, @NonNull List<StudentInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void y(f_2 helper, StudentInfo item) {
        ImageView headImg = (ImageView) helper.getView(R.id.head_img);
        AppUtils.loadHeadImage(x, item.getStudentHeadicon(), headImg);
        helper.l(R.id.item_lay, selectedPosition == helper.getAdapterPosition()
                ? R.drawable.shape_corner_yellow : R.drawable.shape_circle_yellow_stroke)
                .I(R.id.stu_name_txt, item.getStudentName())
                .l(R.id.sex_img, item.getStuGender() == 1 ? R.drawable.woman_select_icon : R.drawable.man_select_icon);
    }

    /**
     * Only stores the value; rows already bound keep their look until they are bound again.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
