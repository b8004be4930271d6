/*
 * Binds area entries into list rows that show the area name, and highlights the one row whose
 * layout position equals the stored selected position. That row gets a white background with
 * yellow text, and every other row gets a transparent background with black text.
 * setSelectedPosition only stores the index and does not redraw anything, so the caller must
 * refresh the rows for the highlight to move.
 */
package com.brinevan.ccschool.ui.teacher.menu.statistics.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.teacher.statistics.AreaListInfo;

import java.util.List;

public class AreaListAdapter extends BaseQuickAdapter<AreaListInfo, BaseViewHolder> {
    /**
     * Defaults to 0, so the first row is highlighted until a caller sets another position.
     */
    private int selectedPosition;

    public AreaListAdapter(int layoutResId, @NonNull List<AreaListInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, AreaListInfo item) {
        holder.setText(R.id.name_txt, item.getAreaName());

        // Highlight the selected row
        if (holder.getLayoutPosition() == selectedPosition) {
            holder.setBackgroundColor(R.id.name_txt, mContext.getResources()
                    .getColor(R.color.white)).setTextColor(R.id.name_txt, mContext.getResources()
                    .getColor(R.color.login_yellow));
        } else {
            holder.setBackgroundColor(R.id.name_txt, mContext.getResources()
                    .getColor(R.color.transparent)).setTextColor(R.id.name_txt, mContext.getResources()
                    .getColor(R.color.black));
        }
    }

    public void setSelectedPosition(int pos) {
        selectedPosition = pos;
    }
}
