/*
 * Fills each row of a student list with the student's avatar and name.
 */
package com.brinevan.ccschool.ui.parent.menu.hk.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.logic.model.parent.hk.PhkStudentListInfo;

import java.util.List;

public class PhkStudentAdapter extends BaseQuickAdapter<PhkStudentListInfo, BaseViewHolder> {

    public PhkStudentAdapter(int layoutResId, @NonNull List<PhkStudentListInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PhkStudentListInfo item) {
        ImageView headImg = helper.getView(R.id.stu_head_img);
        // Avatar loading is delegated to AppUtils.loadHeadImage with the adapter's context, the
        // icon value from the item and the target view.
        AppUtils.loadHeadImage(mContext, item.getHeadIcon(), headImg);
        // The name is written as given, with no fallback for an empty value.
        helper.setText(R.id.stu_name_txt, item.getStudentName());
    }
}
