package com.brinevan.ccschool.ui.parent.menu.hk.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.b.a.c_2;
import com.chad.library.b.a.f_2;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.logic.model.parent.hk.PhkStudentListInfo;

import java.util.List;

public class PhkStudentAdapter extends c_2<PhkStudentListInfo, f_2> {

    public PhkStudentAdapter(int layoutResId, @NonNull List<PhkStudentListInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void y(f_2 helper, PhkStudentListInfo item) {
        // Binds one student row: the head icon through AppUtils, then the name.
        ImageView headImg = helper.getView(R.id.stu_head_img);
        AppUtils.loadHeadImage(x, item.getHeadIcon(), headImg);
        helper.I(R.id.stu_name_txt, item.getStudentName());
    }
}
