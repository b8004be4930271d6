/*
 * Picks one explanation text by the "intType" extra and shows it under the title bar. The layout
 * is set in onCreate and the text is filled in onInitView, where the bound text view is used.
 */
package com.brinevan.ccschool.ui.teacher.menu.statistics;

import android.os.Bundle;
import android.widget.TextView;

import com.android.baseline.framework.ui.activity.inject.BindView;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;

/**
 * 统计说明: what the columns of one statistics kind ("intType", 1 to 8, as on the detail screen)
 * count.
 */
public class StatisticsSmActivity extends MyBasicActivty {

    /**
     * Indexed directly by the type, so entry 0 is an unused empty slot and types 1 to 8 use
     * entries 1 to 8. A new type needs its text appended at the matching index.
     */
    private static final String[] EXPLAINS = {
            "",
            "班级照片数：统计时段内各班级在班级圈发布的照片总数。\n班级人数：班级在读学生人数。\n发布次数：发布照片的次数。",
            "班级视频数：统计时段内各班级在班级圈发布的视频总数。\n班级人数：班级在读学生人数。\n发布次数：发布视频的次数。",
            "个人照片数：统计时段内发布到学生个人相册的照片。\n有照片学生占比：有照片的学生人数/班级人数。\n人均照片数：照片总数/班级人数。",
            "个人视频数：统计时段内发布到学生个人相册的视频。\n有视频学生占比：有视频的学生人数/班级人数。\n人均视频数：视频总数/班级人数。",
            "留言回复统计：统计时段内家长留言与老师回复。\n回复/留言（人数）：得到回复的家长人数/留言的家长人数。\n回复/留言（条数）：回复条数/留言条数。",
            "任务布置统计：统计时段内的上课次数与布置任务的次数。",
            "课堂评价统计：统计时段内的上课次数与课堂评价的次数。",
            "通知发布统计：统计时段内发布的通知。\n通知总数：班级通知数与个人通知数之和。"
    };

    @BindView(R.id.explain_txt)
    private TextView explainTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacher_activity_statistics_sm);
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        setTitleBar(true, "统计说明", false);
        int statType = getIntent().getIntExtra("intType", 0);
        // A missing extra, which reads as 0, or any type outside 1 to 8 shows empty text instead
        // of throwing.
        explainTxt.setText(statType > 0 && statType < EXPLAINS.length ? EXPLAINS[statType] : "");
    }
}
