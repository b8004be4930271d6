/*
 * Binds CourseTspanInfo rows to a list, showing each span's name, a red tip tied to its highlight
 * flag, and a yellow background on the selected row. setSelectedPosition stores the index that
 * convert compares against each row's layout position.
 */
package com.brinevan.ccschool.ui.parent.view.dateutil;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.comment.timetable.CourseTspanInfo;

import java.util.List;

public class TimeSpanAdapter extends BaseQuickAdapter<CourseTspanInfo, BaseViewHolder> {

    /**
     * Defaults to 0, so the first row shows as selected until another position is set.
     */
    private int selectedPosition;

    public TimeSpanAdapter(int layoutResId, @NonNull List<CourseTspanInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseTspanInfo item) {

        if (selectedPosition == helper.getLayoutPosition()) {
            helper.setBackgroundRes(R.id.time_lay, R.drawable.shape_circle_yellow);
        } else {
            helper.setBackgroundRes(R.id.time_lay, R.drawable.shape_circle_no_press);
        }

        // The red tip's visibility is passed to setGone as the result of getIsHighlight() == 1.
        helper.setGone(R.id.red_tip, item.getIsHighlight() == 1).setText(R.id.time_txt, item.getTspanName());
    }

    /**
     * Only stores the index. Rows already on screen are restyled only when convert binds them
     * again.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }
}
