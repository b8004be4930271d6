package com.brinevan.ccschool.ui.parent.menu.checking.detail;

import androidx.annotation.NonNull;

import com.chad.library.b.a.c_2;
import com.chad.library.b.a.f_2;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.parent.attendance.DataDetailInfo;

import java.util.List;

/**
 * Rows of attendance detail. Every row shows the same time text, set once through setTimeText
 * instead of read from each item.
 */
public class AttendanceDetailAdapter extends c_2<DataDetailInfo, f_2> {

    private String timeText;

    public AttendanceDetailAdapter(int layoutResId, @NonNull List<DataDetailInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void y(f_2 helper, DataDetailInfo item) {
        // Only an attendance value of exactly 0 shows the red circle and "缺勤"; every other value
        // shows the blue circle and "正常".
        if (item.getAttendance() == 0){
            helper.l(R.id.status_txt, R.drawable.shape_circle_checking_red).I(R.id.status_txt, "缺勤");
        }else {
            helper.l(R.id.status_txt, R.drawable.shape_circle_blue).I(R.id.status_txt, "正常");
        }
        helper.I(R.id.time_txt, this.timeText).I(R.id.class_room_txt, "教室：" + item.getClassRoom());
        helper.I(R.id.teacher_name_txt, "教师：" + item.getTeacherName()).I(R.id.course_type_txt, "课程：" + item.getCourseType());
    }

    public void setTimeText(String text) {
        timeText = text;
    }

}
