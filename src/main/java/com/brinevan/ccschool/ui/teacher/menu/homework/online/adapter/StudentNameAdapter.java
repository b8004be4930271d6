/*
 * Binds a student row to just a head image and a name; unlike StudentHeadAdapter, it sets no
 * commit time.
 */
package com.brinevan.ccschool.ui.teacher.menu.homework.online.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.logic.model.teacher.homework.online.ThwOnlineStuInfo;

import java.util.List;

public class StudentNameAdapter extends BaseQuickAdapter<ThwOnlineStuInfo, BaseViewHolder> {
    public StudentNameAdapter(int layoutResId, @NonNull List<ThwOnlineStuInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ThwOnlineStuInfo item) {
        ImageView headImg = helper.getView(R.id.stu_head_img);
        // The image comes from the head key through AppUtils.loadHeadImage. The name is set on
        // every bind, so recycled rows never keep an old name.
        AppUtils.loadHeadImage(mContext, item.getHeadKey(), headImg);
        helper.setText(R.id.stu_name_txt, item.getStudentName());
    }
}
