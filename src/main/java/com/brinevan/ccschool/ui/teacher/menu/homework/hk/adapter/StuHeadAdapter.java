/*
 * Binds one student per row: a head image loaded through AppUtils.loadHeadImage, plus the student
 * name. The adapter keeps no state, so each row depends only on the HkStuInfo passed in.
 */
package com.brinevan.ccschool.ui.teacher.menu.homework.hk.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.brinevan.ccschool.R;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.logic.model.teacher.hk.HkStuInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class StuHeadAdapter extends BaseQuickAdapter<HkStuInfo, BaseViewHolder> {
    public StuHeadAdapter(int layoutResId, @NonNull List<HkStuInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HkStuInfo item) {
        ImageView imageView = helper.getView(R.id.stu_head_img);
        AppUtils.loadHeadImage(mContext, item.getHeadIcon(), imageView);
        helper.setText(R.id.stu_name_txt, item.getStudentName());
    }
}
