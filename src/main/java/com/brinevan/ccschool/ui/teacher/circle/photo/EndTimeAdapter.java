/*
 * Shows each EndTimeInfo's end time in a text cell, marking the cell at selectedPosition with a
 * yellow background and black text and every other cell with a gray background and the hint color.
 * A caller sets the chosen index and then refreshes the list so the marking moves.
 */
package com.brinevan.ccschool.ui.teacher.circle.photo;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.teacher.photo.EndTimeInfo;

import java.util.List;

public class EndTimeAdapter extends BaseQuickAdapter<EndTimeInfo, BaseViewHolder> {

    /**
     * Compared with getAdapterPosition when binding; starts at 0, so the first time is marked
     * until a caller changes it.
     */
    private int selectedPosition;

    public EndTimeAdapter(int layoutResId, @Nullable List<EndTimeInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, EndTimeInfo item) {
        // The background and the text color test the same condition, so they always change
        // together; both are set on every bind so recycled cells lose a previous highlight.
        helper.setText(R.id.time_txt,item.getEndTime())
                .setBackgroundRes(R.id.time_txt,selectedPosition == helper.getAdapterPosition() ?
                        R.drawable.shape_corner_yellow : R.drawable.shape_corner_gray)
                .setTextColor(R.id.time_txt,selectedPosition == helper.getAdapterPosition() ?
                ContextCompat.getColor(mContext,R.color.black) : ContextCompat.getColor(mContext,R.color.hint_txt));
    }

    /**
     * Has no visible effect until the adapter is notified and the rows are bound again.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

}
