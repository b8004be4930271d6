/*
 * A static explanation screen: its layout is inflated in onCreate, and once views are bound in
 * onInitView the back image closes the activity; it loads and returns no data.
 */
package com.brinevan.ccschool.ui.teacher.menu.homework.offline;

import android.os.Bundle;
import android.widget.ImageView;

import com.android.baseline.framework.ui.activity.inject.BindView;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;

public class ThwExcellentExplainActivity extends MyBasicActivty {

    @BindView(R.id.back_img)
    private ImageView backImg;

    @Override
    protected boolean useImmersionBar() {
        return false;
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        backImg.setOnClickListener((v) -> {
            finish();
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.t_activity_hw_excellent_explain);
    }

}
