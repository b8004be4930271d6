/*
 * Binds one row per student, showing the avatar through AppUtils.loadHeadImage and the student
 * name.
 */
package com.brinevan.ccschool.ui.teacher.menu.homework.offline.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.logic.model.teacher.homework.ThwStuInfo;

import java.util.List;

public class StuListAdapter extends BaseQuickAdapter<ThwStuInfo, BaseViewHolder> {

    public StuListAdapter(int layoutResId, @NonNull List<ThwStuInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helperRight, ThwStuInfo item) {
        ImageView imageView = helperRight.getView(R.id.stu_head_img);
        // Here the item is the student info itself, so icon and name are read directly rather than
        // through getStuInfo as in the correction and evaluation lists.
        AppUtils.loadHeadImage(mContext, item.getStudentIcon(), imageView);
        helperRight.setText(R.id.stu_name_txt, item.getStudentName());
    }
}
