/*
 * Hosts one OfflineHwDetailFragment that is given this activity's intent extras as its arguments.
 * On close it reports RESULT_OK to its caller if a submission happened, either from the starting
 * "isSubmit" extra or from a later result with request code 10016. The back press and the title
 * bar's left button both close through finishWithResult.
 */
package com.brinevan.ccschool.ui.teacher.menu.homework.offline;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;

/**
 * 介绍:作业详情
 */
public class ThwDetailActivity extends MyBasicActivty {

    private boolean isSubmit;

    private String classId;

    private OfflineHwDetailFragment thwDetailFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.t_activity_hw_detail_layout);
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        setTitleBar(true, "任务详情", false);
        classId = getIntent().getExtras().getString("classId");
        isSubmit = getIntent().getExtras().getBoolean("isSubmit");

        FragmentManager fragmentManager = getSupportFragmentManager();
        // Reuses a fragment the manager has already restored into content_view, so recreating the
        // activity does not add a second copy.
        thwDetailFragment = (OfflineHwDetailFragment) fragmentManager.findFragmentById(R.id.content_view);
        if (thwDetailFragment == null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            thwDetailFragment = new OfflineHwDetailFragment();
            thwDetailFragment.setArguments(getIntent().getExtras());
            fragmentTransaction.add(R.id.content_view, thwDetailFragment);
            fragmentTransaction.commit();
        }

        setLeftClickListener(v -> {
            finishWithResult();
        });
    }

    private void finishWithResult() {
        if (isSubmit) {
            setResult(RESULT_OK);
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful 10016 result, the fragment reloads the class with 0. The flag is also
        // written back into the intent so that a later read of the extras in onInitView sees it.
        if (resultCode == RESULT_OK && requestCode == 10016) {
            thwDetailFragment.refreshClass(classId, 0);

            isSubmit = true;
            getIntent().putExtra("isSubmit", true);
        }
    }


    @Override
    public void onBackPressed() {
        finishWithResult();
    }
}
