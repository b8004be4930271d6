/*
 * Shows a class schedule screen by inflating its layout and setting the title bar text to "课程表";
 * nothing else is defined here.
 */
package com.brinevan.ccschool.ui.teacher.work.schedule;

import android.os.Bundle;

import com.android.baseline.framework.ui.activity.BasicActivity;
import com.brinevan.ccschool.R;

public class TClassScheduleActivity extends BasicActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacher_activity_class_schedule);
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        setTitleBar(true, "课程表", false);

    }


}
