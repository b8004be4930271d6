package com.brinevan.ccschool.ui.teacher.work.work.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.teacher.TempalteWorkDetailInfo;

import java.util.List;

/**
 * One text row per evaluation template entry, showing its item value.
 */
public class TemplateWorkDetailAdapter extends BaseQuickAdapter<TempalteWorkDetailInfo, BaseViewHolder> {

    public TemplateWorkDetailAdapter(int layoutResId, @Nullable List<TempalteWorkDetailInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TempalteWorkDetailInfo item) {
        helper.setText(R.id.template_txt, item.getItemValue());
    }
}
