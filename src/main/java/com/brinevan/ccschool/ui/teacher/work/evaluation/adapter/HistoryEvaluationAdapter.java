/*
 * Fills each row from a HistoryEvationInfo in convert, turning the medal type into a label through
 * a lookup array indexed by type.
 */
package com.brinevan.ccschool.ui.teacher.work.evaluation.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.teacher.HistoryEvationInfo;

import java.util.List;

/**
 * One past evaluation per row: student name, evaluation time, total score and the medal it won
 * (1 gold, 2 silver, 3 bronze, 4 progress; 0 none, which hides the medal).
 */
public class HistoryEvaluationAdapter extends BaseQuickAdapter<HistoryEvationInfo, BaseViewHolder> {

    public HistoryEvaluationAdapter(int layoutResId, @Nullable List<HistoryEvationInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HistoryEvationInfo item) {
        // Index 0 is empty so that types line up with indexes 1 to 4; the array is rebuilt on
        // every bind.
        String[] medals = {"", "金牌", "银牌", "铜牌", "进步"};
        int medal = item.getStuMedaltype();
        // Any type outside 1 to 4 gets empty text, and setGone with false hides the label; a known
        // type makes it visible again on a recycled row.
        helper.setText(R.id.stu_name_txt, item.getStuName())
                .setText(R.id.time_txt, item.getEvalDatetime())
                .setText(R.id.total_score_txt, String.valueOf(item.getTotalScore()))
                .setText(R.id.medal_txt, medal > 0 && medal < medals.length ? medals[medal] : "")
                .setGone(R.id.medal_txt, medal > 0 && medal < medals.length);
    }
}
