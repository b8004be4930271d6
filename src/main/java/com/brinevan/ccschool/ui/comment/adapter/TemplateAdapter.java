/*
 * Lists homework template detail entries by setting each entry's item value as the text of
 * template_txt in the row layout given to the constructor, while BaseQuickAdapter handles the list
 * data and click plumbing.
 */
package com.brinevan.ccschool.ui.comment.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.teacher.homework.ThwTempalteDetailInfo;

import java.util.List;

public class TemplateAdapter extends
        BaseQuickAdapter<ThwTempalteDetailInfo, BaseViewHolder> {

    public TemplateAdapter(int layoutResId, @Nullable List<ThwTempalteDetailInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ThwTempalteDetailInfo item) {
        helper.setText(R.id.template_txt, item.getItemValue());
    }
}
