/*
 * Shows the class schedule layout under a title bar set in onInitView, with no logic beyond
 * setting its content view and title.
 */
package com.brinevan.ccschool.ui.parent.menu.schedule;

import android.os.Bundle;

import com.android.baseline.framework.ui.activity.BasicActivity;
import com.brinevan.ccschool.R;

public class ClassScheduleActivity extends BasicActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_schedule);
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        setTitleBar(true,"课程表",false);

    }
}
