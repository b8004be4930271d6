/*
 * Binds routine options into list rows and tracks one selected position. convert shows each
 * option's text and writes the selection into the model: 1 for the row at selectedPosition, 0 for
 * every other row.
 */
package com.brinevan.ccschool.ui.teacher.menu.znxt.popwindow;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.teacher.znxt.RoutineOptionInfo;

import java.util.List;

public class RoutineOptionAdapter extends BaseQuickAdapter<RoutineOptionInfo, BaseViewHolder> {

    /**
     * Defaults to 0, so the first option is flagged until setSelectedPosition is called; after
     * setSelectedPosition(2) and a refresh, only item 2 gets 1.
     */
    private int selectedPosition;

    public RoutineOptionAdapter(int layoutResId, @Nullable List<RoutineOptionInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RoutineOptionInfo item) {

        helper.setText(R.id.option_txt, item.getOpt());
        if (helper.getLayoutPosition() == selectedPosition) {
            item.setIsSelected(1);
        } else {
            item.setIsSelected(0);
        }

    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }
}
