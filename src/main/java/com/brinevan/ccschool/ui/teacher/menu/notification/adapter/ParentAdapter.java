/*
 * Lists a student's parents by binding each TemplateBoxStuInfo.ParentInfo's name into the stu_name
 * view of the row layout given to the constructor.
 */
package com.brinevan.ccschool.ui.teacher.menu.notification.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.teacher.template.TemplateBoxStuInfo;

import java.util.List;

public class ParentAdapter extends BaseQuickAdapter<TemplateBoxStuInfo.ParentInfo, BaseViewHolder> {
    public ParentAdapter(int layoutResId, @NonNull List<TemplateBoxStuInfo.ParentInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TemplateBoxStuInfo.ParentInfo item) {
        // The layout passed in must contain a stu_name view.
        helper.setText(R.id.stu_name,item.getParentName());
    }
}
