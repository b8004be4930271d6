/*
 * Lists students by binding each TemplateBoxStuInfo's student name into the stu_name view of the
 * row layout passed to the constructor.
 */
package com.brinevan.ccschool.ui.teacher.menu.notification.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.teacher.template.TemplateBoxStuInfo;

import java.util.List;

public class StudentAdapter extends BaseQuickAdapter<TemplateBoxStuInfo, BaseViewHolder> {
    public StudentAdapter(int layoutResId, @NonNull List<TemplateBoxStuInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TemplateBoxStuInfo item) {
        // Uses the same stu_name view id as the parent list's rows.
        helper.setText(R.id.stu_name,item.getStuName());
    }
}
