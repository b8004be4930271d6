package com.brinevan.ccschool.ui.parent.view.dateutil;

import androidx.annotation.NonNull;

import com.chad.library.b.a.f_2;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.comment.timetable.CourseTspanInfo;

import java.util.List;

public class TimeSpanAdapter extends com.chad.library.b.a.c_2<CourseTspanInfo, f_2> {

    /**
     * Defaults to 0, so the first row looks selected until this is set.
     */
    private int selectedPosition;

    public TimeSpanAdapter(int layoutResId, @NonNull List<CourseTspanInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void y(f_2 h, CourseTspanInfo o) {

        // Compared with the layout position, so it must be an index into the adapter list.
        if (selectedPosition == h.getLayoutPosition()) {
            h.l(R.id.time_lay, R.drawable.shape_circle_yellow);
        } else {
            h.l(R.id.time_lay, R.drawable.shape_circle_no_press);
        }

        // Only an isHighlight of exactly 1 counts; any other value is treated as off.
        h.o(R.id.red_tip, o.getIsHighlight() == 1).I(R.id.time_txt, o.getTspanName());
    }

    /**
     * Only stores the value. Rows already bound keep their look until the adapter is notified and
     * rebinds them.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }
}
