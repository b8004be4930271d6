/*
 * Lists template types as tabs, highlighting the one at selectedPosition with black text on a
 * yellow shape and drawing the rest in the hint colour on grey.
 */
package com.brinevan.ccschool.ui.teacher.menu.notification.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.teacher.template.TemplateTypeInfo;

import java.util.List;

public class TemplateTypeAdapter extends BaseQuickAdapter<TemplateTypeInfo, BaseViewHolder> {
    /**
     * Defaults to 0, which highlights the first type; a new value shows only after the caller
     * refreshes the list.
     */
    private int selectedPosition;

    public TemplateTypeAdapter(int layoutResId, @NonNull List<TemplateTypeInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TemplateTypeInfo item) {
        helper.setText(R.id.notification_type_txt,item.getTemlateType());
        // Compared with the adapter position; both branches set colour and background so recycled
        // rows lose stale highlighting.
        if (selectedPosition==helper.getAdapterPosition()){
            helper.setTextColor(R.id.notification_type_txt,mContext.getResources().getColor(R.color.black))
                    .setBackgroundRes(R.id.notification_type_txt,R.drawable.shape_corner_yellow);
        }else {
            helper.setTextColor(R.id.notification_type_txt,mContext.getResources().getColor(R.color.hint_txt))
                    .setBackgroundRes(R.id.notification_type_txt,R.drawable.shape_corner_gray);
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
