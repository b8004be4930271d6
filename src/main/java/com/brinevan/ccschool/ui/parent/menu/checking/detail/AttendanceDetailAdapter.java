/*
 * Binds one attendance record per row, marking it as absent or normal and labelling its classroom,
 * teacher and course, with one time string shared by every row and set from outside through
 * setTimeText.
 */
package com.brinevan.ccschool.ui.parent.menu.checking.detail;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.parent.attendance.DataDetailInfo;

import java.util.List;

public class AttendanceDetailAdapter extends BaseQuickAdapter<DataDetailInfo, BaseViewHolder> {

    private String timeText;

    public AttendanceDetailAdapter(int layoutResId, @NonNull List<DataDetailInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DataDetailInfo item) {
        // Only an attendance value of 0 gets the red circle; every other value, including
        // unexpected ones, falls into the blue branch.
        if (item.getAttendance() == 0){
            helper.setBackgroundRes(R.id.status_txt, R.drawable.shape_circle_checking_red).setText(R.id.status_txt, "缺勤");
        }else {
            helper.setBackgroundRes(R.id.status_txt, R.drawable.shape_circle_blue).setText(R.id.status_txt, "正常");
        }
        helper.setText(R.id.time_txt, this.timeText).setText(R.id.class_room_txt, "教室：" + item.getClassRoom());
        helper.setText(R.id.teacher_name_txt, "教师：" + item.getTeacherName()).setText(R.id.course_type_txt, "课程：" + item.getCourseType());
    }

    /**
     * Rows that are already bound keep the old time until they are bound again.
     */
    public void setTimeText(String text) {
        timeText = text;
    }

}
