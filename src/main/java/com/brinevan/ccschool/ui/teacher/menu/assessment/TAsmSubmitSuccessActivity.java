/*
 * Confirms a successful evaluation submit and offers a link to the submitted results. It reads
 * classId, courseTimes, courseDate and courseType from the intent. Tapping the detail area
 * forwards them, plus a from value of 0, to TAsmHistoryStuListActivity. It then finishes this
 * screen, so going back from the list does not return here.
 */
package com.brinevan.ccschool.ui.teacher.menu.assessment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.baseline.framework.ui.activity.inject.BindView;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;

public class TAsmSubmitSuccessActivity extends MyBasicActivty {

    @BindView(R.id.detail_lay)
    private View detailLay;
    /**
     * These values are only held so they can be passed on unchanged when the detail area is
     * tapped.
     */
    private String classId;
    private String courseTimes;
    private String courseDate;
    private String courseType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacher_activity_evaluation_success);
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        // The title means the review was submitted successfully.
        setTitleBar(true, "点评成功", false);
        classId = getIntent().getStringExtra("classId");
        courseTimes = getIntent().getStringExtra("courseTimes");
        courseDate = getIntent().getStringExtra("courseDate");
        courseType = getIntent().getStringExtra("courseType");
        detailLay.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(TAsmSubmitSuccessActivity.this,
                                TAsmHistoryStuListActivity.class);
                        intent.putExtra("courseTimes", courseTimes);
                        intent.putExtra("courseDate", courseDate);
                        intent.putExtra("classId",classId);
                        intent.putExtra("courseType",courseType);
                        intent.putExtra("from",0);
                        startActivity(intent);
                        finish();
                    }
                }
        );
    }
}
