/*
 * Maps each ScoreDescInfo to a row whose checkbox shows isChecked: 1 is checked, any other value
 * unchecked. No click listeners are registered here, so toggling has to change the item and rebind
 * the row.
 */
package com.brinevan.ccschool.ui.teacher.work.evaluation.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.teacher.ScoreDescInfo;

import java.util.List;

/**
 * One add or minus description per row of the score dialog: its text, its step score and whether
 * it is checked for the student.
 */
public class EvaluationDialogAdapter extends BaseQuickAdapter<ScoreDescInfo, BaseViewHolder> {

    public EvaluationDialogAdapter(int layoutResId, @Nullable List<ScoreDescInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ScoreDescInfo item) {
        // The check is set on every bind, so a recycled row never keeps the previous item's state.
        helper.setText(R.id.desc_txt, item.getDescInfo())
                .setText(R.id.score_txt, String.valueOf(item.getStepScore()))
                .setChecked(R.id.check_box, item.getIsChecked() == 1);
    }
}
