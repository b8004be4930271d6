/*
 * Popup holding a RecyclerView of lessons. onCreateContentView builds the list view, and
 * setCourseData then fills it, remembering the current index, the type and the listener. The
 * adapter's convert colors the row at selectedIndex and builds its status text from isInplan,
 * isEnable and type. A row tap stores the new index, closes the popup and calls the listener.
 */
package com.brinevan.ccschool.ui.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.teacher.CourseInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * Popup listing a class's lessons (date and weekday) to pick one; the chosen index goes to
 * OnDateSelectListener.onDateSelected and the popup closes. The type given with the data says what
 * the lessons are picked for (0 roll call, 1 lesson evaluation, 2 homework); a lesson whose isEnable
 * is 0 is marked as already done for it, one not in the timetable (isInplan 0) as having no class.
 */
public class WorkDateFragment extends BasePopupWindow {

    /**
     * Indexed by type, so the order must match the type numbers 0, 1 and 2.
     */
    private static final String[] DONE_LABELS = {"已点名", "已评价", "已布置"};

    public interface OnDateSelectListener {
        void onDateSelected(int position);
    }

    private RecyclerView recyclerView;
    /**
     * -1 means no lesson is current, so no row is highlighted and the list is not scrolled.
     */
    private int selectedIndex = -1;
    private int type;
    private OnDateSelectListener listener;

    public WorkDateFragment(Context context) {
        super(context);
    }

    @Override
    public View onCreateContentView() {
        View view = createPopupById(R.layout.layout_work_date_popup);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        return view;
    }

    /**
     * Needs recyclerView from onCreateContentView, so call it once the content view exists. Each
     * call replaces the adapter.
     */
    public void setCourseData(List<CourseInfo> list, int currentIndex, int type, OnDateSelectListener listener) {
        this.selectedIndex = currentIndex;
        this.type = type;
        this.listener = listener;
        BaseQuickAdapter<CourseInfo, BaseViewHolder> adapter =
                new BaseQuickAdapter<CourseInfo, BaseViewHolder>(R.layout.layout_work_date_item, list) {
                    @Override
                    protected void convert(BaseViewHolder helper, CourseInfo item) {
                        int position = helper.getAdapterPosition();
                        String status = "";
                        // A lesson outside the timetable shows the no-class label even when
                        // isEnable is 0, because this check comes first.
                        if (item.getIsInplan() != 1) {
                            status = "无课";
                        } else if (item.getIsEnable() == 0 && WorkDateFragment.this.type >= 0
                                && WorkDateFragment.this.type < DONE_LABELS.length) {
                            status = DONE_LABELS[WorkDateFragment.this.type];
                        }
                        helper.setText(R.id.course_day_txt, item.getCourseDay())
                                .setText(R.id.week_day_txt, item.getCourseWeekDay())
                                .setText(R.id.status_txt, status)
                                .setTextColor(R.id.course_day_txt, position == selectedIndex
                                        ? Color.parseColor("#FF8A00") : Color.parseColor("#333333"));
                    }
                };
        // The list is not refreshed here because the popup closes right away, and the listener
        // runs after dismiss.
        adapter.setOnItemClickListener((a, v, position) -> {
            selectedIndex = position;
            dismiss();
            if (this.listener != null) {
                this.listener.onDateSelected(position);
            }
        });
        recyclerView.setAdapter(adapter);
        if (currentIndex >= 0) {
            recyclerView.scrollToPosition(currentIndex);
        }
    }
}
