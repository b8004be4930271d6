/*
 * Shows the class-reminder screen by inflating its layout on create and setting its title bar in
 * onInitView.
 */
package com.brinevan.ccschool.ui.teacher.message;

import android.os.Bundle;

import com.android.baseline.framework.ui.activity.BasicActivity;
import com.brinevan.ccschool.R;

public class GiveClassActivity extends BasicActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacher_activity_give_class);
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        // The title reads 上课提醒, meaning class reminder.
        setTitleBar(true, "上课提醒",false);
    }

}
