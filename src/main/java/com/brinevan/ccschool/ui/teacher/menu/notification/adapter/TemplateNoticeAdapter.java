/*
 * Lists notice templates by binding each TemplateNoticeInfo's content text into the template_txt
 * view of the row layout given to the constructor.
 */
package com.brinevan.ccschool.ui.teacher.menu.notification.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.teacher.template.TemplateNoticeInfo;

import java.util.List;

public class TemplateNoticeAdapter extends BaseQuickAdapter<TemplateNoticeInfo, BaseViewHolder> {
    public TemplateNoticeAdapter(int layoutResId, @NonNull List<TemplateNoticeInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TemplateNoticeInfo item) {
        // Only the content is shown; the layout must provide a template_txt view.
        helper.setText(R.id.template_txt,item.getContent());
    }
}
