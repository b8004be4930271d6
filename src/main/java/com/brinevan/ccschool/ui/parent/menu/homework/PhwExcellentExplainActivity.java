/*
 * Shows a fixed explanation screen with no data loading: onCreate sets its layout, tapping the
 * back image finishes the activity, and useImmersionBar returns false.
 */
package com.brinevan.ccschool.ui.parent.menu.homework;

import android.os.Bundle;
import android.widget.ImageView;

import com.android.baseline.framework.ui.activity.inject.BindView;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;

public class PhwExcellentExplainActivity extends MyBasicActivty {

    @BindView(R.id.back_img)
    private ImageView backImg;

    @Override
    protected void onInitView() {
        super.onInitView();
        backImg.setOnClickListener(view -> finish());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_activity_hw_excellent_explain);
    }

    @Override
    protected boolean useImmersionBar() {
        return false;
    }

}
