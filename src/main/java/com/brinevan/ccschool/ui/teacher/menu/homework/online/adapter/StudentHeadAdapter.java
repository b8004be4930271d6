/*
 * Binds a student row with only a head image, a name and a commit time; this adapter leaves every
 * other view in the layout untouched.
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

public class StudentHeadAdapter extends BaseQuickAdapter<ThwOnlineStuInfo, BaseViewHolder> {
    public StudentHeadAdapter(int layoutResId, @NonNull List<ThwOnlineStuInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ThwOnlineStuInfo item) {
        ImageView headImg = helper.getView(R.id.stu_head_img);
        // The head key goes to AppUtils.loadHeadImage together with the adapter's context and the
        // target view; this adapter does no image work itself.
        AppUtils.loadHeadImage(mContext, item.getHeadKey(), headImg);
        helper.setText(R.id.stu_name_txt, item.getStudentName())
                .setText(R.id.publish_time_txt, item.getCommitTime());
    }
}
