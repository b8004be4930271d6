/*
 * Shows template labels as checkable chips (view type 0) plus an add entry (view type 1). Taps on
 * either are reported through the base adapter's child-click listener, and the chip whose position
 * equals selectedPosition is drawn checked.
 */
package com.brinevan.ccschool.ui.teacher.menu.notification.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.teacher.template.TemplateTypeInfo;

import java.util.List;

public class TemplateLabelAdapter extends BaseMultiItemQuickAdapter<TemplateTypeInfo, BaseViewHolder> {
    /**
     * Defaults to 0, so the first row is checked until the caller sets another; a new value takes
     * effect only on the next bind.
     */
    private int selectedPosition;
    public TemplateLabelAdapter(List<TemplateTypeInfo> data) {
        super(data);
        addItemType(0, R.layout.teacher_activity_template_label_item);
        addItemType(1, R.layout.teacher_activity_template_label_add_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, TemplateTypeInfo item) {
        int itemViewType = helper.getItemViewType();
        switch (itemViewType) {
            case 0:
                // The checked state is set both ways because holders are recycled.
                if (selectedPosition == helper.getLayoutPosition()) {
                    helper.setChecked(R.id.checkbox,true);
                }else {
                    helper.setChecked(R.id.checkbox,false);
                }
                helper.setText(R.id.checkbox,item.getTemlateType()).addOnClickListener(R.id.checkbox);
                break;
            case 1:
                helper.addOnClickListener(R.id.add_lable_lay);
                break;
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
