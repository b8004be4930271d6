/*
 * Binds each student into a row: it loads the student's icon into the head image and sets the
 * name. The crown image is visible only on the row at adapter position 0, so the order of the list
 * decides which student gets the crown.
 */
package com.brinevan.ccschool.ui.parent.menu.homework.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.logic.model.teacher.homework.ThwStuInfo;

import java.util.List;

public class ThwStuAdapter extends BaseQuickAdapter<ThwStuInfo, BaseViewHolder> {

    public ThwStuAdapter(int layoutResId, @Nullable List<ThwStuInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ThwStuInfo item) {
        ImageView stuHeadImg = helper.getView(R.id.stu_head_img);
        AppUtils.loadHeadImage(mContext, item.getStudentIcon(), stuHeadImg);
        helper.setVisible(R.id.crown_img, helper.getAdapterPosition() == 0).setText(R.id.stu_name_txt, item.getStudentName());
    }
}
