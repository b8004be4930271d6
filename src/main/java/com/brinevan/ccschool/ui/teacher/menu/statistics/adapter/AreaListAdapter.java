package com.brinevan.ccschool.ui.teacher.menu.statistics.adapter;

import androidx.annotation.NonNull;

import com.chad.library.b.a.c_2;
import com.chad.library.b.a.f_2;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.teacher.statistics.AreaListInfo;

import java.util.List;

/**
 * Each row compares its layout position with selectedPosition. The field starts at 0, so the first
 * row is highlighted until another position is set.
 */
public class AreaListAdapter extends c_2<AreaListInfo, f_2> {
    private int selectedPosition;

    public AreaListAdapter(int layoutResId, @NonNull List<AreaListInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void y(f_2 holder, AreaListInfo item) {
        holder.I(R.id.name_txt, item.getAreaName());

        // Highlight the selected row
        if (holder.getLayoutPosition() == selectedPosition) {
            holder.k(R.id.name_txt, x.getResources()
                    .getColor(R.color.white)).J(R.id.name_txt, x.getResources()
                    .getColor(R.color.login_yellow));
        } else {
            holder.k(R.id.name_txt, x.getResources()
                    .getColor(R.color.transparent)).J(R.id.name_txt, x.getResources()
                    .getColor(R.color.black));
        }
    }

    /**
     * Only stores the index. Rows already bound are not redrawn here, so the list must be
     * refreshed before the new highlight appears.
     */
    public void setSelectedPosition(int pos) {
        selectedPosition = pos;
    }
}
